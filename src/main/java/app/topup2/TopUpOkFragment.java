/*
 * Builds the top-up amount screen. Limits are parsed from the "mpo_terms" config, with an empty
 * JSON object as the default, and shown in rupiah as a minimum and maximum message. onViewCreated
 * gives the balance view, the amount field's text watcher and the submit button handlers that
 * receive this fragment, and keeps an ApiClient in requester.
 */
package app.topup2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.callback2.BaseFragment;
import app.callbacks.ClickHandler;
import app.listeners.TaskRunnable;
import app.model2.TransferLimit;
import app.model3.AppStore;
import app.network.ApiClient;
import app.ui.ClickDispatcher;
import app.web.InputTextWatcher;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;

import org.json.JSONObject;

public class TopUpOkFragment extends BaseFragment {
    public boolean isLoaded = false;

    public MaterialButton button;
    public EditText amountInput;

    public AppStore repository;
    public TransferLimit terms;
    public ProgressBar progressBar;
    public ApiClient requester;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // terms must be ready here, before onViewCreated formats its min and max.
        this.repository = AppStore.instanceFromContext(requireContext());
        final JSONObject termsJson = (JSONObject) this.repository.getConfig(
                new JSONObject(),
                "mpo_terms"
        );

        this.terms = TransferLimit.fromJson(termsJson);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(
                R.layout.madera_topup_fragment_topup_ok,
                viewGroup,
                false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // amountInput is set only in onViewCreated, so it is null if no view was created.
        if (this.amountInput != null) {
            this.amountInput.requestFocus();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        TextView balance = view.findViewById(R.id.balance);
        balance.setOnClickListener(new ClickDispatcher( this, balance, 10));

        TextView message = view.findViewById(R.id.message);
        message.setText("Minimum nominal " + AppStore.formatRupiah(this.terms.min) + " & maksimal " + AppStore.formatRupiah(this.terms.max));

        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.button = (MaterialButton) view.findViewById(R.id.button);
        this.amountInput = (EditText) view.findViewById(R.id.amount);
        this.amountInput.post(new TaskRunnable(this.amountInput, 19));

        this.amountInput.addTextChangedListener(new InputTextWatcher(
                this, this.amountInput, 4, false));

        this.requester = new ApiClient(this.getActivity());

        this.button.setOnClickListener(new ClickHandler(
                this, 14));
    }

    /**
     * Writes value into whichever slot still holds the dot3 placeholder string, checking the tag
     * first and then the text. For example, a view whose tag is the placeholder gets its tag
     * replaced and its text left as is; if neither holds the placeholder, nothing changes. The tag
     * must be a non-null String.
     */
    public static void setPlaceholderText(TopUpOkFragment fragment, TextView view, String value) {
        if (((String) view.getTag()).equals(fragment.getString(R.string.dot3))) {
            view.setTag(value);
        } else if (view.getText().toString().equals(fragment.getString(R.string.dot3))) {
            view.setText(value);
        }
    }
}
