/*
 * Shows the sheet with its progress bar and posts the details request in the constructor. The
 * answer later comes back through either showCashoutDetails, which fills label-value rows, or
 * showMessage, which closes the sheet and raises an error toast on the owning activity.
 */
package db;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orderkuota.app.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.callback.ResponseCallback;
import app.model2.Transaction;
import app.model3.AppStore;
import app.network.ApiClient;
import app.network.AppToast;

/**
 * Details sheet of one e-wallet cash withdrawal (madera CashOutActivity history): opens with a
 * progress bar, asks for madera_cashout_details and shows the answer through ResponseCallback
 * kind 6; a failure closes it with the message.
 */
public final class ActionClickListener extends BottomSheetDialog {
    /**
     * Kept so the static showMessage can still toast on the screen after the sheet is dismissed,
     * and so addRow can inflate rows.
     */
    public final Activity activity;
    public final View view;

    public ActionClickListener(Activity activity, Transaction transaction) {
        super(activity);
        this.activity = activity;
        // Kept as a field because showCashoutDetails later looks up the progress bar and the
        // content layout inside it.
        view = View.inflate(activity, R.layout.madera_cashout_details_dialog, null);
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        setContentView(view);
        // Shown before the request goes out, so the progress bar is visible while the answer is
        // awaited.
        show();
        HashMap<String, String> params = AppStore.instanceFromActivity(activity).getRequestHeaders();
        // The uid is preferred when it has text. For example, a null or empty uid with id 42 sends
        // "42".
        params.put("requests[madera_cashout_details][id]",
                transaction.uid != null && !transaction.uid.isEmpty() ? transaction.uid : String.valueOf(transaction.id));
        new ApiClient(activity).postForm(AppStore.apiUrl("get"), params, new ResponseCallback(this, 6));
    }

    public static void showMessage(ActionClickListener dialog, String message) {
        // The sheet may already be closed through its close button, so it is dismissed only while
        // still showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        AppToast.showError(dialog.activity, message);
    }

    private void addRow(LinearLayout content, String label, String value) {
        // Null or empty values add no row, so missing fields leave no blank lines in the sheet.
        if (value == null || value.isEmpty()) {
            return;
        }
        View row = View.inflate(activity, R.layout.madera_cashout_details_row, null);
        ((TextView) row.findViewById(R.id.label)).setText(label);
        ((TextView) row.findViewById(R.id.value)).setText(value);
        content.addView(row);
    }

    public void showCashoutDetails(Transaction transaction, JSONObject guide) {
        view.findViewById(R.id.progressBar).setVisibility(View.GONE);
        LinearLayout content = view.findViewById(R.id.content);
        // Clearing first means a repeated answer replaces the rows instead of appending
        // duplicates.
        content.removeAllViews();
        addRow(content, "Bank", transaction.bankName);
        addRow(content, "Nominal", transaction.amount);
        addRow(content, "Biaya", transaction.fee);
        addRow(content, "Total", transaction.total);
        addRow(content, "Status", transaction.status);
        addRow(content, "Keterangan", transaction.description);
        addRow(content, "Tanggal", transaction.date);
        if (guide != null) {
            // Each guide key becomes a row label in the object's iteration order. Values that
            // optString yields empty are dropped by addRow.
            Iterator<String> keys = guide.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                addRow(content, key, guide.optString(key));
            }
        }
    }
}
