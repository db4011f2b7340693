/*
 * Connects a bottom-sheet dismissal and a refresh request to the madera HistoryActivity:
 * dismissing closes the sheet and then leaves the screen, and refreshing reloads the history.
 */
package app.ui;

import app.callbacks2.ProfileCallback;
import app.result.ResultCallback;

import com.w38s.madera.HistoryActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class HistoryCallback implements ProfileCallback, ResultCallback {
    public final HistoryActivity activity;

    @Override
    public void onDismiss(BottomSheetDialog dialog) {
        int defaultFlag = HistoryActivity.DEFAULT_FLAG;
        HistoryActivity historyActivity = activity;
        // The sheet is closed before the back press is dispatched, so leaving never starts with
        // the sheet still showing.
        dialog.dismiss();
        historyActivity.getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onRefresh() {
        int defaultFlag = HistoryActivity.DEFAULT_FLAG;
        activity.loadHistory();
    }

    public HistoryCallback(HistoryActivity activity) {
        this.activity = activity;
    }
}
