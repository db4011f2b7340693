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
                // data must hold the new selling price as a decimal string.
                promoInfo.sellingPrice = Long.parseLong((String)this.data);
                // For example, bought for 10900 and sold for 12500 gives a profit of 1600.
                promoInfo.profit = promoInfo.sellingPrice - promoInfo.purchasePrice;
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

    /* androidx.gridlayout GridLayout.Axis.topologicalSort copy (GridLayout.Arc/Axis are package-private):
    // Depth-first visit; each node's outgoing edges are written from the end of the result array.
    public void visit(int n) {
        // States: 0 unvisited, 1 in progress, 2 finished. A node that is not 0 is never entered
        // again, so cycles cannot recurse forever.
        int[] states = (int[])this.data;
        if (states[n] != 0) {
            return;
        }
        states[n] = 1;
        for (q1.e_2 edge : ((q1.e_2[][])this.item)[n]) {
            // Each edge is placed after its target's subtree, one slot lower, so it comes before
            // every edge placed during that subtree.
            this.visit(edge.a.b);
            ((q1.e_2[])this.dialog)[this.index--] = edge;
        }
        states[n] = 2;
    }

    public TransactionResponseHandler2(q1.g_2 graph, q1.e_2[] edges) {
        this.host = graph;
        int n = edges.length;
        this.dialog = new q1.e_2[n];
        this.index = n - 1;
        // Arrays are sized f() + 1, so any source id from 0 to f() is a valid index.
        int n2 = graph.f() + 1;
        q1.e_2[][] edgesByNode = new q1.e_2[n2][];
        int[] counts = new int[n2];
        int n3 = edges.length;
        // Counts edges per source, sizes each list exactly, then reuses counts as fill cursors.
        // For example, sources {0, 2, 0} give counts [2, 0, 1].
        for (int i = 0; i < n3; ++i) {
            counts[edges[i].a.a]++;
        }
        for (int i = 0; i < n2; ++i) {
            edgesByNode[i] = new q1.e_2[counts[i]];
        }
        Arrays.fill(counts, 0);
        for (q1.e_2 edge : edges) {
            int from = edge.a.a;
            edgesByNode[from][counts[from]++] = edge;
        }
        this.item = edgesByNode;
        this.data = new int[((q1.g_2)this.host).f() + 1];
    }
    */
    // The depth-first edge ordering that shared these fields was a copy of
    // androidx.gridlayout GridLayout.Axis.topologicalSort (GridLayout.Arc/Axis are package-private);
    // GridLayout runs its own, so it is left to the library.
}
