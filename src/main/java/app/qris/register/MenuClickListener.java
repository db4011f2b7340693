package app.qris.register;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orderkuota.app.R;
import com.w38s.qris.HistoryActivity;

import app.ui.DialogShowListener;

/**
 * Clicks of the QRIS mutations screen. Kind 0 (search item): opens the filter sheet, which
 * app.ui.DialogShowListener kind 18 fills and wires. Kind 1 (toolbar): back.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final HistoryActivity activity;
    public final int kind;

    public MenuClickListener(HistoryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            activity.getOnBackPressedDispatcher().onBackPressed();
            return;
        }
        View sheet = View.inflate(activity, R.layout.qris_history_filter_dialog, null);
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(sheet);
        dialog.setOnShowListener(new DialogShowListener(activity, sheet, 18));
        dialog.show();
    }
}
