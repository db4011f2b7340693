/*
 * Shows the form for sending an amount, switched on or off by the "qris_ajaib_terms" settings.
 * onViewCreated first applies any cached terms JSON from the preferences, then always requests
 * fresh terms from the "get" endpoint, with a ResponseHandler bound to this fragment. It attaches
 * the amount field's watcher, the button handler and a keyboard-visibility listener. The listener
 * is unregistered in onDestroyView. updateView turns the enabled flag and help message into either
 * the form or a notice.
 */
package norrotro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Objects;

import java.util.HashMap;

import app.callback2.BaseFragment;
import app.listeners.SwitchClickListener;
import app.listeners.TaskRunnable;
import app.listeners.ViewLayoutRequester;
import app.model3.AppStore;
import app.network.ApiClient;
import app.web.InputTextWatcher;

import com.orderkuota.app.R;

import org.json.JSONException;
import org.json.JSONObject;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

public class QrisSendFragment extends BaseFragment {
    public AppStore sessionManager;
    /**
     * These four values hold until cached or fetched terms replace them; the range defaults to
     * 1000 to 500000.
     */
    public String helpMessage = "";
    public boolean enabled = true;
    public long minAmount = 1000L;
    public long maxAmount = 500000L;
    private Unregistrar keyboardUnregistrar;

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Set in onCreate, so the preferences are ready before onViewCreated reads them.
        this.sessionManager = AppStore.instanceFromContext(this.requireContext());
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.qris_ajaib_fragment_send, viewGroup, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On every resume the view is laid out again and the amount field takes focus.
        this.requireView().requestLayout();
        this.requireView().findViewById(R.id.amount).requestFocus();
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        if (this.sessionManager.prefs.contains("qris_ajaib_terms")) {
            try {
                // All four keys must be present with the right types. Fields are assigned in
                // order, so if "max" is missing, enabled and minAmount are already changed, while
                // maxAmount and helpMessage keep their old values and updateView is skipped.
                final JSONObject jsonObject = new JSONObject(this.sessionManager.prefs.getString("qris_ajaib_terms", (String) null));
                this.enabled = jsonObject.getBoolean("enable");
                this.minAmount = jsonObject.getLong("min");
                this.maxAmount = jsonObject.getLong("max");
                this.helpMessage = jsonObject.getString("message");
                this.updateView();
            } catch (final JSONException ex) {
                // malformed cached terms are ignored; fresh ones are requested below
            }
        }

        final HashMap<String, String> requestHeaders = this.sessionManager.getRequestHeaders();
        // Asks for just the terms entry; the reply arrives asynchronously.
        requestHeaders.put("requests[0]", "qris_ajaib_terms");
        final ApiClient apiClient = new ApiClient(this.requireActivity());
        apiClient.postForm(AppStore.apiUrl("get"), requestHeaders, new app.callback3.ResponseHandler(this, 16));
        final EditText editAmount = view.findViewById(R.id.amount);
        // Fails fast if the layout has no amount field, before any listener is attached.
        Objects.requireNonNull(editAmount);
        // View.post runs the task on the UI thread after the view is attached and laid out.
        editAmount.post(new TaskRunnable(editAmount, 19));
        editAmount.addTextChangedListener(new InputTextWatcher(this, editAmount, 13, false));
        view.findViewById(R.id.button).setOnClickListener(new SwitchClickListener(this, editAmount, 25));
        // The keyboard listener is tied to the activity, so the registrar is kept for
        // onDestroyView.
        this.keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(requireActivity(), new ViewLayoutRequester(view, 2));
    }

    @Override
    public void onDestroyView() {
        // Clearing the registrar after unregistering makes a second call do nothing.
        if (this.keyboardUnregistrar != null) {
            this.keyboardUnregistrar.unregister();
            this.keyboardUnregistrar = null;
        }
        super.onDestroyView();
    }

    public final void updateView() {
        // Does nothing when the fragment has no view, for example if a reply arrives after the
        // view is destroyed.
        if (this.getView() != null) {
            if (!this.enabled) {
                final TextView message = requireView().findViewById(R.id.message);
                requireView().findViewById(R.id.form).setVisibility(View.GONE);
                // An empty server message falls back to the built-in disabled text.
                if (this.helpMessage.isEmpty()) {
                    message.setText(R.string.cashout_disabled);
                } else {
                    message.setText(this.helpMessage);
                }

                message.setVisibility(View.VISIBLE);
                message.startAnimation(android.view.animation.AnimationUtils.loadAnimation(this.requireActivity(), R.anim.slide_down));
            } else {
                // In the enabled state the help line shows only when there is text, and both
                // branches set the form's visibility, so a later call can switch the state either
                // way.
                final TextView help = requireView().findViewById(R.id.help);
                if (!this.helpMessage.isEmpty()) {
                    help.setText(helpMessage);
                    help.setVisibility(View.VISIBLE);
                } else {
                    help.setVisibility(View.GONE);
                }

                requireView().findViewById(R.id.message).setVisibility(View.GONE);
                requireView().findViewById(R.id.form).setVisibility(View.VISIBLE);
            }
        }
    }
}
