package app.listeners;

import app.progress.ProgressDialog;
import app.model3.PromoInfo;
import app.network.AppToast;
import app.network.ResultCallback;

import com.w38s.RekapTransaksiActivity;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a server reply for one transaction row.
 */
public final class TransactionResponseHandler2
implements ResultCallback {
    public final Object dialog;
    public final Object item;
    public final Serializable data;
    public int index;
    public final Object host;

    public TransactionResponseHandler2(RekapTransaksiActivity rekapTransaksiActivity, ProgressDialog progressDialog, PromoInfo promoInfo, String string, int n) {
        this.dialog = progressDialog;
        this.item = promoInfo;
        this.data = string;
        this.index = n;
        this.host = rekapTransaksiActivity;
    }

    /**
     * This callback only shows the text as an error. The JSON reply is parsed in onFailure2.
     */
    @Override
    public void onSuccess2(String string) {
        ((ProgressDialog)this.dialog).dismiss();
        AppToast.showError(((RekapTransaksiActivity)this.host).context, string);
    }

    @Override
    public void onFailure2(String string) {
        PromoInfo promoInfo = (PromoInfo)this.item;
        RekapTransaksiActivity rekapTransaksiActivity = (RekapTransaksiActivity)this.host;
        ((ProgressDialog)this.dialog).dismiss();
        try {
            JSONObject jSONObject = new JSONObject(string);
            if (jSONObject.getBoolean("success")) {
                // data must hold the new end time as a decimal string.
                promoInfo.endTime = Long.parseLong((String)this.data);
                // For example, start 1000 and end 4600 give remaining 3600.
                promoInfo.remaining = promoInfo.endTime - promoInfo.startTime;
                int n = this.index;
                // Replaces and redraws only the row at the constructor's index, then reloads the
                // summary.
                rekapTransaksiActivity.adapter.items.set(n, promoInfo);
                rekapTransaksiActivity.adapter.notifyItemChanged(n);
                RekapTransaksiActivity.fetchSummary(rekapTransaksiActivity);
                // An empty message shows no toast. A missing "message" key throws JSONException,
                // which is shown as an error.
                if (!jSONObject.getString("message").isEmpty()) {
                    AppToast.showSuccess(rekapTransaksiActivity.context, jSONObject.getString("message"));
                }
            } else if (!jSONObject.getString("message").isEmpty()) {
                AppToast.showError(rekapTransaksiActivity.context, jSONObject.getString("message"));
            }
        }
        catch (JSONException jSONException) {
            AppToast.showError(rekapTransaksiActivity.context, jSONException.getMessage());
        }
    }

    // The depth-first edge ordering that shared these fields was a copy of
    // androidx.gridlayout GridLayout.Axis.topologicalSort (GridLayout.Arc/Axis are package-private);
    // GridLayout runs its own, so it is left to the library.
}
