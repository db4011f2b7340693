/*
 * Handles the two menu items of the send-money details screen, chosen by the action code. Code 0
 * reuses the print/share dialog layout as an edit form for the amount and note, hides the
 * unrelated fields, and stores the amount views on the activity. Every other code loads the
 * transaction image behind a progress dialog and hands the result to a dispatcher along with a
 * zoomable view. Both branches return true, so the menu click counts as consumed.
 */
package app.listeners;

import com.squareup.picasso.Picasso;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.SendMoneyDetailsActivity;

import app.bluetooth.MaterialAlertBuilder;
import app.flow.ActionDispatcher;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.ui.AmountTextWatcher2;
import app.ui.DialogActionListener;
import app.ui.DialogDismissListener2;
import app.util.ViewUtils;

public final class SendMoneyMenuListener implements MenuItem.OnMenuItemClickListener {

    public final int action;
    public final SendMoneyDetailsActivity activity;

    public SendMoneyMenuListener(SendMoneyDetailsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (action) {
            case 0 -> {
                final int i = SendMoneyDetailsActivity.NO_ID;
                final SendMoneyDetailsActivity detailsActivity = this.activity;
                View view = View.inflate(detailsActivity.activity, R.layout.print_share_dialog, null);

                ((TextView) view.findViewById(R.id.title)).setText(R.string.edit);
                ImageView icon = view.findViewById(R.id.icon);
                icon.setImageDrawable(ContextCompat.getDrawable(detailsActivity.activity, R.drawable.ic_baseline_edit_24));

                // The amount field and its layout are kept on the activity so that the text
                // watcher and the save listener can reach them after this method returns.
                detailsActivity.amountInput = view.findViewById(R.id.price);
                // A TextInputEditText sits inside a frame inside its TextInputLayout, so two
                // getParent calls reach the layout that owns the hint and the error state.
                detailsActivity.inputLayout = (TextInputLayout) detailsActivity.amountInput.getParent().getParent();
                detailsActivity.amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                detailsActivity.amountInput.addTextChangedListener(new AmountTextWatcher2(detailsActivity, 2));
                // Prefilled with the sum of amount and fee, e.g. 50000 and 2500 give 52500.
                // Select-all-on-focus lets the first keystroke replace the whole value.
                detailsActivity.amountInput.setText(String.valueOf(detailsActivity.transaction.amount + detailsActivity.transaction.fee));
                detailsActivity.amountInput.setSelectAllOnFocus(true);
                detailsActivity.inputLayout.setHint(detailsActivity.getString(R.string.fee_service));

                // The print-only fields (paper size, footer, save checkbox) are hidden so that
                // only the amount and the note remain.
                TextInputLayout paperSizeLayout = (TextInputLayout) view.findViewById(R.id.paperSize).getParent().getParent();
                paperSizeLayout.setVisibility(View.GONE);

                TextInputEditText headerInput = view.findViewById(R.id.header);
                String note = detailsActivity.transaction.note;
                if (note != null) headerInput.setText(note);

                // The header field is repurposed as the note input, with its own hint and helper
                // text. The existing note is shown only when it is not null.
                TextInputLayout headerLayout = (TextInputLayout) headerInput.getParent().getParent();
                headerLayout.setHint(R.string.keterangan);
                headerLayout.setHelperText("Contoh: Bayar Hutang");
                headerLayout.setHelperTextEnabled(true);
                headerLayout.setVisibility(View.VISIBLE);

                TextInputLayout footerLayout = (TextInputLayout) view.findViewById(R.id.footer).getParent().getParent();
                footerLayout.setVisibility(View.GONE);
                view.findViewById(R.id.checkbox).setVisibility(View.GONE);

                MaterialAlertBuilder builder = new MaterialAlertBuilder(detailsActivity.activity);
                builder.setCancelable(true);
                builder.setView(view);
                builder.setNegativeButton(R.string.cancel, new DialogDismissListener2(8));
                // The save listener (mode 3) receives only the note field. The amount is reached
                // through the activity's stored input.
                builder.setPositiveButton(R.string.save, new DialogActionListener(detailsActivity, headerInput, 3));
                builder.show();
                return true;
            }
            default -> {
                final int i = SendMoneyDetailsActivity.NO_ID;
                final SendMoneyDetailsActivity detailsActivity = this.activity;

                ProgressDialogBuilder progressBuilder = new ProgressDialogBuilder(detailsActivity.activity);
                progressBuilder.message = detailsActivity.getString(R.string.please_wait_);
                progressBuilder.cancelable = false;
                // The dialog is non-cancelable and is handed to the dispatcher below, which is the
                // only code holding it after this point.
                ProgressDialog progressDialog = ViewUtils.createProgressDialog(progressBuilder);

                // A zoomable view sized MATCH_PARENT in both directions (the -1 values), built up
                // front and passed to the dispatcher with the image.
                SubsamplingScaleImageView scaleImageView = new SubsamplingScaleImageView(detailsActivity.activity);
                scaleImageView.setZoomEnabled(true);
                scaleImageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

                // This ImageView is never attached to a layout. It only receives Picasso's
                // download, and the dispatcher (mode 12) gets it through the load callback.
                ImageView imageView = new ImageView(detailsActivity.activity);
                Picasso.get()
                        .load(detailsActivity.transaction.imageUrl)
                        .into((ImageView) imageView, new ActionDispatcher(detailsActivity, progressDialog, scaleImageView, imageView, 12));
                return true;
            }
        }
    }
}
