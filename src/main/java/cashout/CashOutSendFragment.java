/*
 * Builds the cash-out send form: an amount field with preset add buttons, full name and phone
 * fields, and a submit button. Limits and fee terms start from built-in defaults and are replaced
 * by the cashout_terms JSON cached in preferences. The fragment then always posts a request for
 * account and cashout_terms, which MultiCallbackHandler handles. showTerms either shows the form
 * with an optional help text, or hides it and shows a message when cash-out is disabled. The
 * keyboard listener registered in onViewCreated is removed in onDestroyView.
 */
package cashout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.ConfirmClickListener;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Objects;

import app.model3.AppStore;

import app.listeners.ViewLayoutRequester;
import app.listeners.TaskRunnable;

import app.callback2.BaseFragment;

import app.callback3.MultiCallbackHandler;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import app.util.ViewUtils;

import app.web.InputTextWatcher;
import app.web.PresetClickListener;

import app.qris.register.InputLayoutWatcher;

public class CashOutSendFragment extends BaseFragment {
    /**
     * Read from the "enable" key; when false, showTerms hides the form and shows a disabled
     * message.
     */
    public boolean feeEnabled = true;
    /**
     * Defaults stay in effect until cached terms load: minimum 50000, maximum 5000000, steps of
     * 50000 and a 10000 fee.
     */
    public long minAmount = 50000;
    public long feeAmount = 10000;
    public long amountMultiples = 50000;
    public String termsMessage = "";
    public long lastValue = -1;
    public long maxAmount = 5000000;
    private Unregistrar keyboardUnregistrar;
    public AppStore apiClient;
    public BottomSheetDialog pendingDialog;

    // Adds the given value to the digits currently entered in the field.
    public static void addToAmount(EditText editText, long amount) {
        if (editText != null) {
            // A missing or empty text counts as zero, so the field becomes just the amount.
            if (editText.getText() == null || editText.getText().toString().isEmpty()) {
                editText.setText(String.valueOf(amount));
            } else {
                // Non-digits are stripped before parsing, so "1.000.000" plus 50000 gives
                // "1050000"; a text with no digits, or too many to fit a long, makes parseLong
                // throw NumberFormatException.
                editText.setText(String.valueOf(Long.parseLong(editText.getText().toString().replaceAll("\\D", "")) + amount));
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.apiClient = AppStore.instanceFromContext(requireContext());
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.cash_out_fragment_send, viewGroup, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        View view = requireView();
        view.requestLayout();
        view.findViewById(R.id.amount).requestFocus();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Terms cached from an earlier response; when null, the defaults stay.
        String termsJson = this.apiClient.preferences.getString("cashout_terms", null);
        if (termsJson != null) {
            // Keys are read in order, so a missing key or bad JSON throws partway and is ignored;
            // fields set before the failure keep their new values, and showTerms is skipped.
            try {
                JSONObject terms = new JSONObject(termsJson);
                this.feeEnabled = terms.getBoolean("enable");
                this.minAmount = terms.getLong("min");
                this.maxAmount = terms.getLong("max");
                this.feeAmount = terms.getLong("fee");
                this.amountMultiples = terms.getLong("multiples");
                this.termsMessage = terms.getString("message");
                showTerms();
            } catch (JSONException e) {
            }
        }
        // Fresh terms are requested even when cached ones were just applied.
        new ApiClient(requireActivity()).postForm(AppStore.apiUrl("get"), ViewUtils.requestParams(this.apiClient, "requests[0]", "account", "requests[1]", "cashout_terms"), new MultiCallbackHandler(this, 10));
        EditText amountInput = (EditText) view.findViewById(R.id.amount);
        Objects.requireNonNull(amountInput);
        amountInput.post(new TaskRunnable(amountInput, 19));
        amountInput.addTextChangedListener(new InputTextWatcher(this, amountInput, 11, false));
        view.findViewById(R.id.add50).setOnClickListener(new PresetClickListener(this, amountInput, 1));
        view.findViewById(R.id.add100).setOnClickListener(new PresetClickListener(this, amountInput, 2));
        view.findViewById(R.id.add200).setOnClickListener(new PresetClickListener(this, amountInput, 3));
        view.findViewById(R.id.add500).setOnClickListener(new PresetClickListener(this, amountInput, 4));
        TextInputEditText fullNameInput = (TextInputEditText) view.findViewById(R.id.full_name);
        // TextInputLayout wraps its input in an inner frame, so the layout is the input's
        // grandparent; any other hierarchy makes this cast fail.
        TextInputLayout fullNameLayout = (TextInputLayout) fullNameInput.getParent().getParent();
        TextInputEditText phoneInput = (TextInputEditText) view.findViewById(R.id.phone);
        TextInputLayout phoneLayout = (TextInputLayout) phoneInput.getParent().getParent();
        fullNameInput.addTextChangedListener(new InputLayoutWatcher(fullNameLayout, 2));
        phoneInput.addTextChangedListener(new InputLayoutWatcher(phoneLayout, 2));
        view.findViewById(R.id.button).setOnClickListener(new ConfirmClickListener(this, amountInput, fullNameInput, fullNameLayout, phoneInput, phoneLayout, 7));
        // Kept so onDestroyView can unregister the listener, which is given this fragment's view
        // and would otherwise outlive it.
        this.keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(requireActivity(), new ViewLayoutRequester(view, 1));
    }

    @Override
    public void onDestroyView() {
        if (this.keyboardUnregistrar != null) {
            this.keyboardUnregistrar.unregister();
            this.keyboardUnregistrar = null;
        }
        super.onDestroyView();
    }

    /**
     * requireView throws when no view exists, so this must run only between onViewCreated and
     * onDestroyView.
     */
    public final void showTerms() {
        View view = requireView();
        if (this.feeEnabled) {
            TextView helpView = (TextView) view.findViewById(R.id.help);
            if (!this.termsMessage.isEmpty()) {
                helpView.setText(this.termsMessage);
                helpView.setVisibility(View.VISIBLE);
            } else {
                helpView.setVisibility(View.GONE);
            }
            // Passes 8 and 0, the values of View.GONE and View.VISIBLE, to hide the message and
            // show the form.
            ViewUtils.setVisibilities(view, R.id.message, 8, R.id.form, 0);
            return;
        }
        // Disabled: hides the form and shows termsMessage, or the cashout_disabled string when it
        // is empty, then slides the message in.
        TextView messageView = (TextView) view.findViewById(R.id.message);
        view.findViewById(R.id.form).setVisibility(View.GONE);
        if (this.termsMessage.isEmpty()) {
            messageView.setText(R.string.cashout_disabled);
        } else {
            messageView.setText(this.termsMessage);
        }
        messageView.setVisibility(View.VISIBLE);
        messageView.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.slide_down));
    }
}
