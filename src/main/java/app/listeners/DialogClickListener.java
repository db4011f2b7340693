/*
 * Checks the testimonial typed into a dialog and, when it has at least two characters, dismisses
 * the dialog and passes the text to the transaction details screen to send. The kind code is
 * stored, but both branches run the same check and send.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.TransactionDetailsActivity;

public final class DialogClickListener implements View.OnClickListener {

    /**
     * Screen that formats the error text and sends the testimonial.
     */
    public final TransactionDetailsActivity activity;
    public final TextInputEditText input;
    /**
     * Dialog holding the input; it is closed only after the text passes the length check.
     */
    public final DialogInterface dialog;
    public final int kind;

    public DialogClickListener(TransactionDetailsActivity transactionDetailsActivity, TextInputEditText textInputEditText, DialogInterface dialogInterface, int i) {
        this.kind = i;
        this.activity = transactionDetailsActivity;
        this.input = textInputEditText;
        this.dialog = dialogInterface;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        DialogInterface dialogInterface = this.dialog;
        TextInputEditText textInputEditText = this.input;
        TransactionDetailsActivity transactionDetailsActivity = this.activity;
        switch (i) {
            case 0:
                // Null or one-character text, e.g. "a", fails: the error is set on the
                // TextInputLayout two parents up, since Material nests the edit text in an inner
                // FrameLayout, and the dialog stays open for another try.
                if (textInputEditText.getText() == null || textInputEditText.getText().length() < 2) {
                    TextInputLayout textInputLayout = (TextInputLayout) textInputEditText.getParent().getParent();
                    textInputLayout.setError(transactionDetailsActivity.formatMessage(transactionDetailsActivity.getString(R.string.error_testimonial_message)));
                    textInputLayout.setErrorEnabled(true);
                    return;
                }
                // The dialog closes before the send starts, so it is gone whatever the send's
                // outcome.
                dialogInterface.dismiss();
                transactionDetailsActivity.sendTestimonial(textInputEditText.getText().toString());
                return;
            default:
                if (textInputEditText.getText() == null || textInputEditText.getText().length() < 2) {
                    TextInputLayout textInputLayout2 = (TextInputLayout) textInputEditText.getParent().getParent();
                    textInputLayout2.setError(transactionDetailsActivity.formatMessage(transactionDetailsActivity.getString(R.string.error_testimonial_message)));
                    textInputLayout2.setErrorEnabled(true);
                    return;
                }
                dialogInterface.dismiss();
                transactionDetailsActivity.sendTestimonial(textInputEditText.getText().toString());
        }
    }
}
