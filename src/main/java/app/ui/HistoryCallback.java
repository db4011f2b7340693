package app.ui;

import app.callbacks2.ProfileCallback;
import app.result.ResultCallback;

import com.w38s.madera.HistoryActivity;

public final class HistoryCallback implements ProfileCallback, ResultCallback {
    public final HistoryActivity activity;

    @Override
    public void onFilterDismissed(d6.i_2 dialog) {
        int defaultFlag = HistoryActivity.DEFAULT_FLAG;
        HistoryActivity historyActivity = activity;
        dialog.dismiss();
        historyActivity.l().c();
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
