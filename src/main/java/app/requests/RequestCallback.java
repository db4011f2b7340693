/*
 * Checks the server's reply for one tapped deposit. The progress dialog closes first, and the
 * reply is dropped once the fragment has left its activity. The outer success flag and the inner
 * deposit_details flag are checked in that order, and either failure shows its own message. A
 * successful reply may carry payments, which are stored before the invoice screen opens.
 */
package app.requests;

import android.content.Intent;

import com.w38s.DepositDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.bluetooth.ErrorDialog;
import app.model3.Invoice;
import app.network.ResultCallback;
import app.progress.ProgressDialog;
import deposit.DepositFragment;

/**
 * Answer of deposit_details for a deposit tapped in the deposit history (DepositClickListener):
 * the fresh invoice opens DepositDetailsActivity; payments sent along are stored first.
 */
public final class RequestCallback implements ResultCallback {
    public ProgressDialog progressDialog;
    public int position;
    public DepositFragment fragment;

    /** The server's answer (the client's naming). */
    @Override
    public void onFailure2(String body) {
        // Dismissed before the attach check, so the dialog also closes when the fragment is
        // already gone.
        progressDialog.dismiss();
        // requireContext and requireActivity throw once the fragment is detached, so nothing after
        // this may run then.
        if (fragment.getActivity() == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (!json.getBoolean("success")) {
                ErrorDialog.show(fragment.requireContext(), json.getString("message"));
                return;
            }
            JSONObject details = json.getJSONObject("deposit_details");
            // The request can succeed while the deposit lookup inside it fails. That failure
            // carries its own message.
            if (!details.getBoolean("success")) {
                ErrorDialog.show(fragment.requireContext(), details.getString("message"));
                return;
            }
            // Payments are optional in the reply. When present, they are saved before the new
            // screen opens.
            if (json.has("payments")) {
                fragment.session.savePayments(json.getJSONObject("payments").getJSONArray("results"));
            }
            // A missing "results" or a malformed invoice throws JSONException, and its message
            // shows in the error dialog.
            Invoice invoice = Invoice.parseInvoice(details.getJSONObject("results"));
            Intent intent = new Intent(fragment.requireContext(), DepositDetailsActivity.class);
            intent.putExtra("model", invoice);
            fragment.requireActivity().startActivity(intent);
        } catch (JSONException e) {
            ErrorDialog.show(fragment.requireContext(), e.getMessage());
        }
    }

    /** A transport error (the client's naming). */
    @Override
    public void onSuccess2(String message) {
        // Receives the transport error text, so only the dialog and the message apply here.
        progressDialog.dismiss();
        if (fragment.getActivity() != null) {
            ErrorDialog.show(fragment.requireContext(), message);
        }
    }
}
