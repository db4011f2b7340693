/*
 * Routes a tapped row to one of three actions, chosen by the constructor used: picking a region
 * from a JSON list on the registration screen, opening or loading a deposit invoice, or choosing a
 * payment method in a payment form. Each constructor stores its arguments in the untyped fields
 * and fixes kind. onClick then casts the fields back according to kind, so the fields and kind
 * must stay paired exactly as the constructors set them. The adapter passed in supplies the host
 * object (its source or callback) that each action works on.
 */
package app.qris.register;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import app.adapter.MultiViewAdapter;
import app.model3.AppStore;
import app.model3.Invoice;
import app.model3.PaymentInfo;
import app.listing.PaymentItemHolder;
import app.bluetooth.PaymentForm;

import com.orderkuota.app.R;
import com.w38s.DepositDetailsActivity;
import com.w38s.qris.RegisterActivity;

import deposit.DepositFragment;
import deposit.DepositRefreshListener;

import app.requests.RequestCallback;

import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;

import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public final class DepositClickListener implements View.OnClickListener {
    /**
     * Holds a PaymentItemHolder, a JSONArray or a TextView, depending on kind. onClick casts it
     * back to that type.
     */
    public final Object view;
    public final Object data;
    public final RecyclerView.Adapter owner;
    public final int position;
    /**
     * The first constructor sets 1 (invoice), the second 0 (region) and the third 2 (payment
     * method). onClick treats every value other than 0 or 1 as the payment-method case.
     */
    public final int kind;

    public DepositClickListener(final MultiViewAdapter owner, final int position, final Invoice data, final PaymentItemHolder view) {
        this.kind = 1;
        this.owner = owner;
        this.position = position;
        this.data = data;
        this.view = view;
    }

    public DepositClickListener(final MultiTypeAdapter owner, final RegionSelectedCallback data, final JSONArray view, final int position) {
        this.kind = 0;
        this.owner = owner;
        this.data = data;
        this.view = view;
        this.position = position;
    }

    public DepositClickListener(final MultiTypeAdapter owner, final ArrayList<PaymentInfo> data, final int position, final TextView view) {
        this.kind = 2;
        this.owner = owner;
        this.data = data;
        this.position = position;
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0: {
                final MultiTypeAdapter adapter = (MultiTypeAdapter) owner;
                final RegionSelectedCallback regionSelectedCallback = (RegionSelectedCallback) data;
                final JSONArray jsonArray = (JSONArray) view;
                // In this case the adapter's source must be the RegisterActivity, otherwise the
                // cast throws a ClassCastException.
                final RegisterActivity activity = (RegisterActivity) adapter.source;
                // The dialog is dismissed before the entry is parsed, so it closes even if the
                // entry turns out to be unreadable.
                activity.alertDialog.dismiss();
                try {
                    // Reads the id and name of the entry at position and title-cases the name
                    // through RegisterActivity. If either field is missing or has the wrong type,
                    // the JSONException is swallowed and no selection is reported.
                    regionSelectedCallback.onRegionSelected(jsonArray.getJSONObject(position).getInt("id"), RegisterActivity.toTitleCase(activity, jsonArray.getJSONObject(position).getString("name")));
                } catch (JSONException ex) {
                }
                return;
            }
            case 1: {
                final MultiViewAdapter multiViewAdapter = (MultiViewAdapter) owner;
                final Invoice invoice = (Invoice) data;
                final View itemView = ((PaymentItemHolder) view).container;
                // When the adapter has no callback, control goes to the outer else branch, which
                // opens the details screen with only the invoice id.
                final DepositRefreshListener depositRefreshListener = (DepositRefreshListener) multiViewAdapter.callback;
                if (depositRefreshListener != null) {
                    final DepositFragment fragment = depositRefreshListener.fragment;
                    // If paymentId is present, the invoice already has its payment data. Otherwise
                    // the details are first requested from the server.
                    if (invoice.paymentId != null) {
                        // Invoices still waiting for payment open a URL path instead of the
                        // details screen. For example, id 42 passes "/akun/deposit/view/42" to
                        // openUrl.
                        if (invoice.waitingPayment) {
                            final AppStore appStore = fragment.session;
                            final StringBuilder dash = new StringBuilder("akun/deposit/view/");
                            dash.append(invoice.id);

                            appStore.openUrl("/" + dash);

                            return;
                        }
                        final Intent intent = new Intent(fragment.getContext(), DepositDetailsActivity.class);
                        // The whole invoice object goes into the intent under "model", not just
                        // its id.
                        intent.putExtra("model", invoice);

                        fragment.requireActivity().startActivity(intent);
                    } else {
                        final ProgressDialogBuilder builder = new ProgressDialogBuilder(fragment.getContext());
                        builder.message = fragment.getString(R.string.please_wait_);
                        builder.cancelable = true;
                        // The dialog is cancelable, so the user can dismiss it while the request
                        // is still running.
                        final ProgressDialog progressDialog = ViewUtils.buildProgressDialog(builder);

                        // The request keys are added to the map returned by getRequestHeaders, and
                        // that same map is posted as the form.
                        final HashMap<String, String> data = fragment.session.getRequestHeaders();

                        // Payment options are requested only while the fragment's depositTerms is
                        // still null.
                        if (fragment.depositTerms == null) {
                            data.put("requests[1]", "payments");
                        }

                        data.put("requests[deposit_details][id]", String.valueOf(invoice.id));

                        // The callback carries the dialog, the row position and the fragment so it
                        // can handle the response.
                        final RequestCallback callback = new RequestCallback();
                        callback.progressDialog = progressDialog;
                        callback.position = position;
                        callback.fragment = fragment;
                        fragment.requests.postForm(fragment.session.getApiUrl("get"), data, callback);
                    }
                } else {
                    // Without a fragment, only the invoice id is sent, and the activity is started
                    // from the row view's own context.
                    final Intent intent2 = new Intent(itemView.getContext(), DepositDetailsActivity.class);
                    intent2.putExtra("id", invoice.id);

                    itemView.getContext().startActivity(intent2);
                }
                return;
            }
            default: {
                final MultiTypeAdapter adapter2 = (MultiTypeAdapter) owner;
                final ArrayList<PaymentInfo> list = (ArrayList) data;
                final TextView paymentMethod = (TextView) view;
                final PaymentForm payment = (PaymentForm) adapter2.source;
                payment.alertDialog.dismiss();
                // Stores the id of the chosen entry in the form and shows its code in the
                // TextView. Both read the same list position.
                payment.paymentMethod = (list.get(position)).id;
                paymentMethod.setText((list.get(position)).code);
            }
        }
    }
}
