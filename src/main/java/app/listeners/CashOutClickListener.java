/*
 * Each of the cash-out screen's buttons gets its own instance, with kind naming the action. Clicks
 * act on the screen's printer, transaction and back dispatcher.
 */
package app.listeners;

import android.view.View;

import androidx.core.text.HtmlCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.orderkuota.app.R;
import com.w38s.CashOutDetailsActivity;

/**
 * Clicks of the cash-out details screen; kind: 0 toolbar back, 1 print the receipt, 2 show the
 * payment guide (the transaction's info text).
 */
public final class CashOutClickListener implements View.OnClickListener {
    public final CashOutDetailsActivity activity;
    public final int kind;

    public CashOutClickListener(CashOutDetailsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // kind 0 and any unlisted kind fall through to the back action.
        switch (kind) {
            case 1:
                activity.printer.print();
                return;
            case 2:
                // The info text is rendered as HTML. The Close button has no listener of its own,
                // so it only dismisses the dialog.
                new MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.cashout_guide)
                        .setMessage(HtmlCompat.fromHtml(activity.transaction.info, HtmlCompat.FROM_HTML_MODE_LEGACY))
                        .setPositiveButton(R.string.close, null)
                        .show();
                return;
            default:
                // Going through the dispatcher runs the screen's registered back callback, which
                // closes an open drawer before it finishes the screen.
                activity.getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
