/*
 * Handles two buttons on the madera history screen, chosen by kind: 0 acts as a back press, and
 * any other value opens the history filter form in a bottom sheet.
 */
package app.ui;

import android.view.View;

import com.orderkuota.app.R;
import com.w38s.madera.HistoryActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class HistoryClickListener implements View.OnClickListener {
    public final int kind;
    public final HistoryActivity activity;

    public HistoryClickListener(HistoryActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        HistoryActivity historyActivity = this.activity;
        switch (kind) {
            case 0: {
                int defaultFlag = HistoryActivity.DEFAULT_FLAG;
                historyActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            default: {
                int defaultFlag = HistoryActivity.DEFAULT_FLAG;
                // The filter layout is inflated without a parent because the bottom sheet becomes
                // its container. DialogShowListener receives the activity, this view and selector
                // 2, and it is set before show() so it runs when the sheet appears.
                View filterView = View.inflate(historyActivity.activity, R.layout.madera_history_filter_dialog, null);
                BottomSheetDialog dialog = new BottomSheetDialog(historyActivity.activity);
                dialog.setContentView(filterView);
                dialog.setOnShowListener(new DialogShowListener(historyActivity, filterView, 2));
                dialog.show();
                return;
            }
        }
    }
}
