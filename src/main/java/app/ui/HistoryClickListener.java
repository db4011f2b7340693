package app.ui;

import android.view.View;

import com.orderkuota.app.R;
import com.w38s.madera.HistoryActivity;

/**
 * kind 0 calls l().c() on the history screen. Any other kind opens the filter bottom sheet.
 */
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
                historyActivity.l().c();
                return;
            }
            default: {
                int defaultFlag = HistoryActivity.DEFAULT_FLAG;
                // The filter view is inflated fresh on each click, so no earlier sheet's state
                // carries over.
                View filterView = View.inflate(historyActivity.activity, R.layout.madera_history_filter_dialog, null);
                d6.i_2 dialog = new d6.i_2(historyActivity.activity);
                dialog.setContentView(filterView);
                dialog.setOnShowListener(new DialogShowListener(historyActivity, filterView, 2));
                dialog.show();
                return;
            }
        }
    }
}
