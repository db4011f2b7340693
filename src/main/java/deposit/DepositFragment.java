/*
 * Screen for adding deposit balance. It has an amount field with quick-add buttons, a payment
 * dropdown filled from the server, a submit button that opens the payment picker, and a paged
 * deposit history list. onViewCreated wires the views and then starts two POST requests.
 * loadPaymentGroups fetches deposit terms, balance and payment groups, and loadDepositHistory
 * fetches one page of history. Their responses go to ResponseCallback and CallbackDispatcher. The
 * static setupPaymentDropdown fills and re-enables the dropdown from paymentResponse.
 * DepositRefreshListener resets the paging fields and repeats both requests.
 */
package deposit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.MultiViewAdapter;
import app.callback2.BaseFragment;
import app.callback2.CallbackDispatcher;
import app.callback4.ResponseCallback;
import app.model3.AppStore;
import app.model3.Session;
import app.model3.SyncState;
import app.network.ApiClient;
import app.ui.ItemClickListener2;
import app.util.ViewUtils;
import app.web.InputTextWatcher;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.datepicker.k_2;
import com.orderkuota.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class DepositFragment extends BaseFragment {

    /**
     * Its pending list supplies the dropdown labels; it is dereferenced in setupPaymentDropdown,
     * so it must be set before that call.
     */
    public SyncState paymentResponse;

    public AutoCompleteTextView paymentField;

    /**
     * Dropdown labels with the placeholder first; cleared at the start of every loadPaymentGroups.
     */
    public ArrayList paymentOptions;

    public JSONArray depositTerms;

    public MaterialButton submitButton;

    public EditText amountField;

    public ApiClient requests;

    public AppStore session;

    public SwipeRefreshLayout swipeRefreshLayout;

    public ProgressBar progressBar;

    public MultiViewAdapter adapter;

    /**
     * Page number sent by loadDepositHistory; onRefresh sets it back to 1.
     */
    public int page = 1;

    /**
     * This field and the three below are reset to their initial values by
     * DepositRefreshListener.onRefresh along with page.
     */
    public int loadedCount = 0;

    public boolean hasMore = true;

    public int historyPage = 1;

    public int historyOffset = 0;

    /**
     * Null means no allow list, so in the payment picker only an item's "enable" flag decides
     * whether it is active.
     */
    public ArrayList selectedPaymentIds = null;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedState) {
        return layoutInflater.inflate(R.layout.deposit_add_balance, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.submitButton = (MaterialButton) view.findViewById(R.id.button);
        view.findViewById(R.id.add500).setOnClickListener(new DepositActionListener(this, 0));
        view.findViewById(R.id.add50).setOnClickListener(new DepositActionListener(this, 1));
        view.findViewById(R.id.add100).setOnClickListener(new DepositActionListener(this, 2));
        view.findViewById(R.id.add200).setOnClickListener(new DepositActionListener(this, 3));
        EditText editText = (EditText) view.findViewById(R.id.amount);
        this.amountField = editText;
        editText.addTextChangedListener(new InputTextWatcher(this, editText, 12, false));
        this.paymentField = (AutoCompleteTextView) view.findViewById(R.id.payment);
        this.paymentOptions = new ArrayList();
        this.session = AppStore.instanceFromContext(requireContext());
        this.requests = new ApiClient(requireActivity());
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // Runs only after paymentField, paymentOptions, session, requests and submitButton are
        // assigned above, because it dereferences all of them.
        loadPaymentGroups();
        // Index 4 makes this button open the payment picker instead of adding an amount.
        this.submitButton.setOnClickListener(new DepositActionListener(this, 4));
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        MultiViewAdapter multiViewAdapter = new MultiViewAdapter(3);
        this.adapter = multiViewAdapter;
        multiViewAdapter.callback = new DepositRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(this.adapter);
        NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
        nestedScrollView.setOnScrollChangeListener(new androidx.credentials.playservices.controllers.GetRestoreCredential.RestoreCredentialDispatcher(this, linearLayoutManager, nestedScrollView, 13));
        recyclerView.addOnScrollListener(new k_2(this, nestedScrollView, 9));
        // swipeRefreshLayout is already assigned, which this call needs. The call disables it, so
        // the refresh listener attached next only acts once the layout is enabled again.
        loadDepositHistory();
        this.swipeRefreshLayout.setOnRefreshListener(new DepositRefreshListener(this));
    }

    /**
     * Adds j to the amount shown, after stripping every non-digit from the current text. Example:
     * text "1.500" becomes 1500, and adding 50000 gives "51500". A total above 999999999 is shown
     * as exactly 999999999, e.g. 999990000 + 500000. Empty text is replaced by j alone, and a null
     * field leaves nothing changed. Text with no digits strips to "" and makes Long.parseLong
     * throw NumberFormatException.
     */
    public final void addAmount(long j) {
        if (this.amountField != null) {
            if (this.amountField.getText() != null && !this.amountField.getText().toString().isEmpty()) {
                long total = Long.parseLong(this.amountField.getText().toString().replaceAll("\\D", "")) + j;
                // the amount is capped at nine digits
                if (total > 999999999L) {
                    this.amountField.setText("999999999");
                    return;
                }
                this.amountField.setText(String.valueOf(total));
                return;
            }
            this.amountField.setText(String.valueOf(j));
        }
    }

    /**
     * Builds the labels as the "-- Pilih --" placeholder followed by the userId of each pending
     * entry, in order.
     */
    public static void setupPaymentDropdown(DepositFragment depositFragment) {
        depositFragment.paymentOptions.add("-- Pilih --");
        for (int i = 0; i < depositFragment.paymentResponse.pending.size(); i++) {
            depositFragment.paymentOptions.add(((Session) depositFragment.paymentResponse.pending.get(i)).userId);
        }
        // The placeholder was just added, so this check always passes and the field shows the
        // placeholder.
        if (!depositFragment.paymentOptions.isEmpty()) {
            depositFragment.paymentField.setText((CharSequence) depositFragment.paymentOptions.get(0));
        }
        // The adapter, the click listener and re-enabling the field happen only while getContext() returns
        // non-null. Otherwise the field stays disabled.
        if (depositFragment.getContext() != null) {
            depositFragment.paymentField.setAdapter(new ArrayAdapter<>(depositFragment.getContext(), android.R.layout.simple_spinner_dropdown_item, depositFragment.paymentOptions));
            depositFragment.paymentField.setOnItemClickListener(new ItemClickListener2(depositFragment, 4));
            depositFragment.paymentField.setEnabled(true);
        }
    }

    /**
     * Clears the labels and disables the submit button and the dropdown before the request, so
     * neither can be used with stale data. A single POST carries three request slots:
     * deposit_terms, balance and payment_group.
     */
    public final void loadPaymentGroups() {
        this.paymentOptions.clear();
        this.submitButton.setEnabled(false);
        this.paymentField.setEnabled(false);
        HashMap params = ViewUtils.buildParams(this.session, "requests[0]", "deposit_terms", "requests[1]", "balance");
        params.put("requests[2]", "payment_group");
        ApiClient apiClient = this.requests;
        apiClient.postForm(AppStore.apiUrl("get"), params, new ResponseCallback(this, 10));
    }

    /**
     * Sends the current page value, so callers must set page before calling; onRefresh sets it to
     * 1 first. The swipe layout is disabled while the request is out.
     */
    public final void loadDepositHistory() {
        this.swipeRefreshLayout.setEnabled(false);
        HashMap requestHeaders = this.session.getRequestHeaders();
        requestHeaders.put("requests[deposit_history][page]", String.valueOf(this.page));
        ApiClient apiClient = this.requests;
        apiClient.postForm(AppStore.apiUrl("get"), requestHeaders, new CallbackDispatcher(this, 14));
    }
}
