/*
 * Shows the product choices of a transaction in a bottom sheet built in code, then posts the
 * picked choice back to the server. show() turns each entry of the data's items array into a
 * RequestArgs: id goes to key, name to action, price to label and description to value. It lists
 * them with a MixedListAdapter, and DialogShowListener3 wires the sheet's buttons once it shows.
 * onChoiceSelected opens a blocking progress dialog and calls dispatch. dispatch posts the
 * transaction id, the chosen key and the reference to the given url, with an ActionDispatcher that
 * holds this object as the reply handler.
 */
package app.callbacks2;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;
import com.w38s.TransactionDetailsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.adapter.MixedListAdapter;
import app.bluetooth.RequestArgs;
import app.flow.ActionDispatcher;
import app.listeners.DialogShowListener3;
import app.listeners.MultiCallback;
import app.network.ApiClient;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.util.ViewUtils;

/**
 * Product choices of a transaction (the "product_choices" object of the transaction details
 * reply, opened by the details screen's list button). The sheet lists the items (id, name, price,
 * description); its second button sends the selected one to the choices' "url"
 * (DispatchClickListener 14 -> onChoiceSelected). The reply is handled by ActionDispatcher, which
 * polls again through dispatch until it names a transaction, a URL or a message.
 */
public final class ChoiceDialog {
    public final TransactionDetailsActivity activity;
    public final int transactionId;
    /**
     * data is stored as Object and show() casts it back to the JSONObject passed to the
     * constructor.
     */
    public final Object data;
    public final String reference;
    /**
     * progressDialog stays null until onChoiceSelected opens the progress dialog.
     */
    public Object progressDialog;
    public BottomSheetDialog sheetDialog;

    public ChoiceDialog(TransactionDetailsActivity activity, int transactionId, JSONObject data, String reference) {
        this.activity = activity;
        this.transactionId = transactionId;
        this.data = data;
        this.reference = reference;
    }

    public final void show() throws JSONException {
        JSONObject choices = (JSONObject) this.data;
        ArrayList items = new ArrayList();
        // getJSONArray and getString throw JSONException when items is missing or an item lacks id
        // or name, and then no sheet is shown. optString gives an empty string for a missing price
        // or description.
        JSONArray array = choices.getJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            RequestArgs args = new RequestArgs();
            args.key = item.getString("id");
            args.action = item.getString("name");
            args.label = item.optString("price");
            args.value = item.optString("description");
            items.add(args);
        }
        MixedListAdapter adapter = new MixedListAdapter();
        adapter.items = items;
        adapter.listener = new MultiCallback(adapter, 0);

        LinearLayout layout = new LinearLayout(this.activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The 16dp padding is converted to pixels. For example, at density 2.0 it becomes 32 px,
        // and the int cast drops any fraction.
        int padding = (int) (16 * this.activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this.activity);
        title.setText(choices.optString("title"));
        layout.addView(title);
        RecyclerView recyclerView = new RecyclerView(this.activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        recyclerView.setAdapter(adapter);
        layout.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(this.activity);
        MaterialButton closeButton = new MaterialButton(this.activity);
        closeButton.setText(R.string.close);
        MaterialButton sendButton = new MaterialButton(this.activity);
        // The send label comes from button.submit and falls back to OK when submit is missing or
        // there is no button key. If button is present but is not an object, getJSONObject throws.
        sendButton.setText(choices.has("button") ? choices.getJSONObject("button").optString("submit", "OK") : "OK");
        // A zero width with weight 1 on both buttons gives each one half of the row.
        buttons.addView(closeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(sendButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        layout.addView(buttons);

        BottomSheetDialog dialog = new BottomSheetDialog(this.activity);
        dialog.setContentView(layout);
        dialog.setOnShowListener(new DialogShowListener3(this, layout, closeButton, sendButton, adapter, 3));
        // The sheet is kept in a field so that code holding this object can close it later.
        this.sheetDialog = dialog;
        dialog.show();
    }

    public final void onChoiceSelected(String url, RequestArgs args) {
        ProgressDialogBuilder builder = new ProgressDialogBuilder(this.activity);
        builder.message = this.activity.getString(R.string.please_wait_);
        // The progress dialog is not cancelable, so the user cannot dismiss it while the request
        // runs.
        builder.cancelable = false;
        this.progressDialog = ViewUtils.showProgress(builder);
        // dispatch opens no progress dialog of its own, so further calls to it reuse the one
        // opened here.
        dispatch(url, args);
    }

    public final void dispatch(String url, RequestArgs args) {
        HashMap params = this.activity.appStore.defaultParams();
        // put replaces any value that defaultParams already holds under these keys. For example, a
        // transactionId of 42 is sent as the string "42".
        params.put("transaction_id", String.valueOf(this.transactionId));
        params.put("id", args.key);
        params.put("ref", this.reference);
        new ApiClient(this.activity).postForm(url, params, new ActionDispatcher(this, url, this.activity.appStore, args, 27));
    }
}
