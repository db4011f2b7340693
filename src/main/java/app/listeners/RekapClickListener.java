/*
 * Serves three click actions for the transaction recap screen, picked by mode. Mode 0 sends a back
 * press through the activity's dispatcher, mode 1 opens a filter bottom sheet, and any other value
 * opens the activity's download link.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.View;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.orderkuota.app.R;
import com.w38s.RekapTransaksiActivity;

public final class RekapClickListener implements View.OnClickListener {
    public final int mode;
    public final RekapTransaksiActivity activity;

    public RekapClickListener(RekapTransaksiActivity a, int m) {
        this.mode = m;
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case 1: {
                RekapTransaksiActivity a = activity;
                View filterView = View.inflate(a.activity, R.layout.balance_filter_dialog, null);
                MaterialCheckBox cb = filterView.findViewById(R.id.checkbox);
                // The filter layout's checkbox is made visible here, then both the checkbox and
                // the layout go to DialogShowListener4 so it can wire them once the sheet shows.
                cb.setVisibility(View.VISIBLE);
                BottomSheetDialog bd = new BottomSheetDialog(a.activity);
                bd.setContentView(filterView);
                bd.setOnShowListener(new DialogShowListener4(a, filterView, cb,1));
                bd.show();
                break;
            }
            default: {
                // A null or empty downloadUrl makes the click do nothing.
                if (activity.downloadUrl != null && !activity.downloadUrl.isEmpty())
                    activity.prefs.openUrl(activity.downloadUrl);
                break;
            }
        }
    }
}
