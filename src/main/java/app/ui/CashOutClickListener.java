/*
 * Handles clicks on the cash-out screen; the variant set at construction picks the action. Variant
 * 0 opens a search bottom sheet, 1 performs a back press through the activity's dispatcher, and
 * any other value toggles the balance text. The toggle needs the balance TextView's tag to hold
 * the other text as a String before the first click.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orderkuota.app.R;
import com.w38s.madera.CashOutActivity;

public final class CashOutClickListener implements View.OnClickListener {
    public final int variant;
    public final CashOutActivity activity;

    public CashOutClickListener(CashOutActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                int i = CashOutActivity.DEFAULT_FLAG;
                CashOutActivity cashOutActivity = this.activity;
                View inflate = View.inflate(cashOutActivity.activity, R.layout.madera_topup_search_dialog, null);
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(cashOutActivity.activity);
                bottomSheetDialog.setContentView(inflate);
                // The show listener is attached before show(), so it runs on the first display;
                // code 0 is passed through to DialogShowListener.
                bottomSheetDialog.setOnShowListener(new DialogShowListener(cashOutActivity, inflate, 0));
                bottomSheetDialog.show();
                return;
            case 1:
                int i2 = CashOutActivity.DEFAULT_FLAG;
                this.activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                // Swaps the shown balance with the one kept in the tag (masked / visible)
                CashOutActivity cashOutActivity2 = this.activity;
                // The end icon is chosen from the text shown before the swap: text with an
                // asterisk gets the visibility_off drawable, and anything else gets the visibility
                // one.
                if (cashOutActivity2.balanceText.getText().toString().contains("*")) {
                    cashOutActivity2.balanceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.outline_visibility_off_24, 0);
                } else {
                    cashOutActivity2.balanceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.outline_visibility_24, 0);
                }
                // The current text is read before setText so it can become the new tag; a tag that
                // is not a String throws ClassCastException at the cast below.
                String charSequence = cashOutActivity2.balanceText.getText().toString();
                TextView textView = cashOutActivity2.balanceText;
                textView.setText((String) textView.getTag());
                cashOutActivity2.balanceText.setTag(charSequence);
                return;
        }
    }
}
