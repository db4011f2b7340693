/*
 * Top-up entry screen. onCreate loads the allowed nominal range from the "mpt_terms" config.
 * onViewCreated shows the stored balance and a message with the minimum and maximum formatted as
 * Rupiah, then binds the amount field and the submit button. onCreate must run first, because the
 * range message reads nominalLimits. onResume moves focus to the amount field once it exists.
 */
package app.topup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;

import app.model3.AppStore;

import app.listeners.TaskRunnable;

import app.callback2.BaseFragment;

import org.json.JSONObject;

import app.network.ApiClient;

import app.model2.TransferLimit;

import app.callbacks.ClickHandler;

import app.web.InputTextWatcher;

public class TopUpMaderaFragment extends BaseFragment
{
    public MaterialButton submitButton;
    public ApiClient requester;
    public TransferLimit nominalLimits;
    public EditText amountInput;
    public AppStore repository;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.repository = AppStore.getInstance(requireContext());
        // When "mpt_terms" is absent, the empty JSONObject default is parsed instead.
        this.nominalLimits = TransferLimit.fromJson(
                (JSONObject) this.repository.getConfig(new JSONObject(), "mpt_terms")
        );
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.madera_topup_fragment_topup, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The field is null until onViewCreated binds it.
        if (this.amountInput != null) {
            this.amountInput.requestFocus();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        TextView balanceText = view.findViewById(R.id.balance);
        // Falls back to the dot3 string when no "balance_str" is stored.
        balanceText.setText(this.repository.preferences.getString("balance_str", getString(R.string.dot3)));

        TextView rangeMessage = view.findViewById(R.id.message);
        AppStore appStore = this.repository;

        long minValue = this.nominalLimits.min;
        String minLabel = AppStore.formatRupiah(minValue);

        appStore = this.repository;
        long maxValue = this.nominalLimits.max;
        String maxLabel = AppStore.formatRupiah(maxValue);

        rangeMessage.setText("Minimum nominal " + minLabel + " & maksimal " + maxLabel);

        this.submitButton = view.findViewById(R.id.button);
        this.amountInput = view.findViewById(R.id.amount);
        // Posting puts the task on the field's message queue instead of running it during view
        // setup.
        this.amountInput.post(new TaskRunnable(this.amountInput, 19));
        this.amountInput.addTextChangedListener(
                new InputTextWatcher(this, this.amountInput, 3, false)
        );

        this.requester = new ApiClient(this.requireActivity());
        this.submitButton.setOnClickListener(new ClickHandler(this, 12));
    }
}
