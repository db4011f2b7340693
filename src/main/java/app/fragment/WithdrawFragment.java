/*
 * Shows the QRIS amount form with limits that first come from the cached "qris_merchant_terms"
 * settings and are then requested again from the server. onCreate gets the AppStore that
 * onViewCreated needs for the cached settings and request headers. onViewCreated applies any
 * cached terms through updateView, sends the "get" request and wires the amount field and button.
 * updateView decides between the form and a "disabled" message from the enabled flag and
 * helpMessage.
 */
package app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.orderkuota.app.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import app.callback2.BaseFragment;
import app.callback3.ResponseHandler;
import app.listeners.SwitchClickListener;
import app.model3.AppStore;
import app.network.ApiClient;
import app.web.InputTextWatcher;

/**
 * Amount form of the merchant's dynamic QRIS (the only tab of QRISMerchantActivity), like
 * norrotro.QrisSendFragment but on the "qris_merchant_terms" settings (ResponseHandler kind 17).
 * The button goes to SwitchClickListener kind 26, which makes the QR on the device (qrisTemplate
 * caches the card image) or asks the server for it.
 */
public class WithdrawFragment extends BaseFragment {
    /**
     * Set in onCreate. onViewCreated uses it for the cached terms and for the request headers.
     */
    public AppStore sessionManager;
    public String helpMessage = "";
    /**
     * Defaults stay in force until terms are read: enabled, from 1000 up to 500000, with no help
     * text.
     */
    public boolean enabled = true;
    public long minAmount = 1000L;
    public long maxAmount = 500000L;
    public Bitmap qrisTemplate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = AppStore.instanceFromContext(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qris_ajaib_fragment_send, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The contains check means getString never returns its null default here.
        if (sessionManager.prefs.contains("qris_merchant_terms")) {
            try {
                // Each getter throws when its key is missing. Values read before the missing key
                // stay assigned, but updateView is then skipped.
                JSONObject terms = new JSONObject(sessionManager.prefs.getString("qris_merchant_terms", null));
                enabled = terms.getBoolean("enable");
                minAmount = terms.getLong("min");
                maxAmount = terms.getLong("max");
                helpMessage = terms.getString("message");
                updateView();
            } catch (JSONException ignored) {
                // malformed cached terms are ignored; fresh ones are requested below
            }
        }
        // The request goes out even when cached terms were applied, so newer server terms can
        // replace them.
        HashMap<String, String> params = sessionManager.getRequestHeaders();
        params.put("requests[0]", "qris_merchant_terms");
        new ApiClient(requireActivity()).postForm(AppStore.apiUrl("get"), params, new ResponseHandler(this, 17));
        EditText amount = view.findViewById(R.id.amount);
        amount.addTextChangedListener(new InputTextWatcher(this, amount, 14, false));
        view.findViewById(R.id.button).setOnClickListener(new SwitchClickListener(this, amount, 26));
    }

    /**
     * Shows either the form or the message and never both. It does nothing while the fragment has
     * no view.
     */
    public final void updateView() {
        View view = getView();
        if (view == null) {
            return;
        }
        TextView message = view.findViewById(R.id.message);
        // When disabled, the server's message is shown. If that message is empty, the built-in
        // cashout_disabled text is shown instead.
        if (!enabled) {
            view.findViewById(R.id.form).setVisibility(View.GONE);
            if (helpMessage.isEmpty()) {
                message.setText(R.string.cashout_disabled);
            } else {
                message.setText(helpMessage);
            }
            message.setVisibility(View.VISIBLE);
        } else {
            TextView help = view.findViewById(R.id.help);
            // When enabled, the same message becomes help text above the form. The help view is
            // hidden when the message is empty.
            if (!helpMessage.isEmpty()) {
                help.setText(helpMessage);
                help.setVisibility(View.VISIBLE);
            } else {
                help.setVisibility(View.GONE);
            }
            message.setVisibility(View.GONE);
            view.findViewById(R.id.form).setVisibility(View.VISIBLE);
        }
    }
}
