/*
 * Handles two buttons on the transactions screen: mode 0 opens a search bottom sheet and any other
 * mode reloads the listing fragment.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.content.Context;
import android.view.View;

import com.orderkuota.app.R;
import com.w38s.TransactionsActivity;

import app.ui.DialogShowListener;

public final class TransactionsClickListener implements View.OnClickListener {
    public final TransactionsActivity activity;

    public final int mode;

    public TransactionsClickListener(TransactionsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        TransactionsActivity transactionsActivity = this.activity;
        switch (mode) {
            case 0:
                boolean reloadPending = TransactionsActivity.isReloadPending;
                int layoutId = R.layout.transactions_search_dialog;
                Context context = transactionsActivity.activity;
                // The layout is inflated without a parent so it can become the sheet's content
                // view. The same view instance goes to DialogShowListener, tagged 16, which is set
                // before show() so it runs for this showing.
                View customView = View.inflate(context, layoutId, null);
                BottomSheetDialog sheetDialog = new BottomSheetDialog(context);
                sheetDialog.setContentView(customView);
                sheetDialog.setOnShowListener(new DialogShowListener(transactionsActivity, customView, 16));
                sheetDialog.show();
                return;
            default:
                boolean reloadPending2 = TransactionsActivity.isReloadPending;
                transactionsActivity.getListingFragment().reload();
                return;
        }
    }
}
