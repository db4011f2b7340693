/*
 * Handles two clicks on the OK top-up screen: variant 0 performs a back press, and any other
 * variant opens a search bottom sheet.
 */
package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orderkuota.app.R;
import com.w38s.madera.TopUpOKActivity;

public final class TopUpOKClickListener implements View.OnClickListener {
    public final int variant;
    public final TopUpOKActivity activity;

    public TopUpOKClickListener(TopUpOKActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                int i = TopUpOKActivity.DEFAULT_VALUE;
                this.activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                int i2 = TopUpOKActivity.DEFAULT_VALUE;
                TopUpOKActivity topUpOKActivity = this.activity;
                // The sheet is inflated with a null root and hosted on the activity's activity
                // field. Its show listener is attached before show(), so it runs on the first
                // display and passes code 6 to DialogShowListener.
                View inflate = View.inflate(topUpOKActivity.activity, R.layout.madera_topup_search_dialog, null);
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(topUpOKActivity.activity);
                bottomSheetDialog.setContentView(inflate);
                bottomSheetDialog.setOnShowListener(new DialogShowListener(topUpOKActivity, inflate, 6));
                bottomSheetDialog.show();
                return;
        }
    }
}
