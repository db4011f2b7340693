/*
 * Builds the cash-out form. onViewCreated binds the views and calls loadTerms, which posts a
 * get_terms request whose reply goes to a CallbackDispatcher. populateBanks then fills the bank
 * and amount choices from JSON data, or shows the disabled message instead. selectedBank and
 * selectedAmount hold the current choices, and updateSubmitState turns the submit button on only
 * when they form a valid pair. showConfirmDialog opens a bottom sheet that checks fee plus amount
 * against the available value. The confirm sheet and the bank picker share the confirmDialog
 * field, so it holds whichever sheet opened last.
 */
package fb.ui;

import app.adapter.AmountOption;
import app.adapter.MultiViewAdapter;
import app.dialog.AlertBuilder;
import app.callbacks.ClickHandler;
import app.callbacks.MultiTypeHelper;
import app.callbacks2.CallbackDispatcher;
import app.listing.ContactAdapter;
import app.model3.Account2;
import app.model3.AppStore;
import app.network.ApiClient;
import app.ui.DialogShowListener2;
import app.ui.FilterTextWatcher;
import app.util.ViewUtils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.madera.CashOutActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashOutFormFragment extends Fragment {

    /**
     * Obtained in onCreate, before onViewCreated needs it. It supplies formatting, preferences,
     * request parameters and the API URL used throughout this class.
     */
    public AppStore cashOutHelper;

    /**
     * Null until an amount is chosen. populateBanks sets it back to null on every reload.
     */
    public AmountOption selectedAmount;

    public BottomSheetDialog confirmDialog;
    /**
     * While no bank is chosen, selectedBank is null and selectedBankIndex is -1. populateBanks
     * restores both of these values each time it runs.
     */
    public Account2 selectedBank;
    public int selectedBankIndex = -1;
    /**
     * Replaced by a new adapter each time populateBanks builds the amount grid.
     */
    public MultiViewAdapter amountAdapter;

    /**
     * Created in onViewCreated, and replaced by a new client on every loadTerms call.
     */
    public ApiClient apiClient;
    public SwipeRefreshLayout swipeRefresh;
    public long lastUpdateTime = 0;

    public MaterialButton submitButton;
    public RecyclerView amountList;
    public MaterialCardView emailInfoCard;

    public AutoCompleteTextView bankInput;
    public TextView infoText;
    public ShimmerFrameLayout shimmer;
    public LinearLayout content;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done here so that cashOutHelper is ready before onViewCreated calls loadTerms, which
        // reads it.
        cashOutHelper = AppStore.instanceFromContext(requireContext());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View root = inflater.inflate(R.layout.madera_cashout_fragment_form, container, false);
        return root;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clears the refresh indicator that loadTerms turns on, so it is not left showing while
        // the fragment is paused.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        content = view.findViewById(R.id.content);
        shimmer = view.findViewById(R.id.shimmer);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        apiClient = new ApiClient(requireActivity());
        bankInput = view.findViewById(R.id.bank);
        emailInfoCard = view.findViewById(R.id.emailInfo);
        infoText = view.findViewById(R.id.info);
        amountList = view.findViewById(R.id.recyclerView);
        // A two-column grid for the amount options that populateBanks supplies.
        amountList.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        amountList.setItemAnimator(new DefaultItemAnimator());

        submitButton = view.findViewById(R.id.button);
        submitButton.setOnClickListener(new ClickHandler(this, 10));

        // loadTerms uses submitButton, content, shimmer and swipeRefresh, so it must run after all
        // of them are bound above.
        loadTerms();
        swipeRefresh.setOnRefreshListener(new ViewStateListener(this));
    }

    /**
     * customerId is shown in the balance field, and it is also the limit the total is checked
     * against. Example: a fee of 2500 and an amount of 50000 give a total of 52500. With
     * customerId 60000, the label and total turn colorPrimary and the button is enabled. With
     * customerId 50000, they turn red and the button is disabled. selectedBank must be non-null
     * when this is called.
     */
    public final void showConfirmDialog(long customerId, long amount, String newPin) {
        // Shows nothing once the fragment has no context.
        if (getContext() == null) return;

        View view = View.inflate(getContext(), R.layout.madera_cashout_confirm_dialog, null);
        String formatted = cashOutHelper.formatRupiah(customerId);
        ((TextView) view.findViewById(R.id.balance)).setText(formatted);

        formatted = cashOutHelper.formatRupiah(amount);
        ((TextView) view.findViewById(R.id.amount)).setText(formatted);

        ((TextView) view.findViewById(R.id.bankName)).setText(selectedBank.name);

        formatted = cashOutHelper.formatRupiah(selectedBank.fee);
        ((TextView) view.findViewById(R.id.fee)).setText(formatted);

        TextView label = view.findViewById(R.id.label);
        TextView totalValue = view.findViewById(R.id.total);
        formatted = cashOutHelper.formatRupiah(selectedBank.fee + amount);
        totalValue.setText(formatted);

        MaterialButton button = view.findViewById(R.id.button);
        // A zero amount hides the customer-id row and its divider. Any other amount shows them.
        if (amount == 0) {
            ViewUtils.setVisibilities(view, R.id.layoutCustomerId, View.GONE, R.id.divider, View.GONE);
        } else {
            ViewUtils.setVisibilities(view, R.id.layoutCustomerId, View.VISIBLE, R.id.divider, View.VISIBLE);
        }
        // Equality is enough. A total exactly equal to customerId still enables the confirm
        // button.
        if (selectedBank.fee + amount <= customerId) {
            label.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            totalValue.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            button.setEnabled(true);
        } else {
            label.setTextColor(Color.RED);
            totalValue.setTextColor(Color.RED);
            button.setEnabled(false);
        }

        confirmDialog = new BottomSheetDialog(getContext());
        confirmDialog.setContentView(view);

        // newPin and amount are passed to the show listener, so the confirm action is wired up
        // only when the sheet appears.
        confirmDialog.setOnShowListener(new BottomSheetShowListener(this, view, button, newPin, amount));
        confirmDialog.show();
    }

    /**
     * Does nothing when getActivity() returns null. Otherwise it hides the form and submit button and shows
     * the shimmer and refresh indicator until the reply arrives.
     */
    public final void loadTerms() {
        if (getActivity() == null) return;

        submitButton.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        shimmer.startShimmer();
        shimmer.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(true);
        HashMap<String, String> params = ViewUtils.requestParams(
                cashOutHelper,
                "requests[0]",
                "madera_account",
                "requests[madera_cashout][action]",
                "get_terms"
        );
        apiClient = new ApiClient(getActivity());
        // Posted to the "get" endpoint. The reply is handled by the CallbackDispatcher, not in
        // this method.
        apiClient.postForm(cashOutHelper.apiUrl("get"), params, new CallbackDispatcher(this, 6));
    }

    /**
     * Rebuilds the form from data. It reads banks and enabled, then either info_message and
     * amounts, or disabled_message. Any missing key throws JSONException. Each run clears the bank
     * field and both selections, then calls updateSubmitState, so submit stays disabled until a
     * new choice is made.
     */
    public static void populateBanks(CashOutFormFragment form, JSONObject data) throws JSONException {
        // The raw banks array is saved under madera_cashout_banks before parsing begins. It is
        // stored even if a later field fails to parse.
        form.cashOutHelper.prefs.edit().putString("madera_cashout_banks", data.getJSONArray("banks").toString()).apply();
        form.bankInput.setText("");
        form.selectedBank = null;
        form.selectedBankIndex = -1;
        form.selectedAmount = null;
        form.updateSubmitState();

        JSONArray lista1 = data.getJSONArray("banks");
        ArrayList<Account2> lista2 = new ArrayList<>();

        // Every bank entry must carry all seven fields read below. A missing field throws and
        // stops the rest of the form setup. All banks get the same drawable icon.
        for (int i = 0; i < lista1.length(); i++) {
            JSONObject itemJson = lista1.getJSONObject(i);
            Account2 item = new Account2();
            item.id = itemJson.getString("id");
            item.name = itemJson.getString("name");
            item.description = itemJson.getString("description");
            item.logo = itemJson.getString("logo");
            item.fee = itemJson.getLong("fee");
            item.amountEnabled = itemJson.getBoolean("amount_enabled");
            item.amountDisabledMessage = itemJson.getString("amount_disabled_message");
            item.iconRes = R.drawable.ic_baseline_account_balance_24;
            lista2.add(item);
        }

        ((CashOutActivity) form.requireActivity()).bankList = setupBankList(lista2);
        View view = form.requireView();
        // The enabled flag decides between the full form and a disabled state that shows only
        // disabled_message.
        if (data.getBoolean("enabled")) {
            view.findViewById(R.id.form).setVisibility(View.VISIBLE);

            // An info_message whose text is empty hides the info card instead of showing an empty
            // one.
            if (data.has("info_message") && !data.getJSONObject("info_message").getString("text").isEmpty()) {
                form.showInfoMessage(data.getJSONObject("info_message"));
            } else {
                view.findViewById(R.id.layoutInfo).setVisibility(View.GONE);
            }

            // One listener class serves both the field tap (with 0) and the end-icon tap (with 1).
            // Both get the same lista2.
            form.bankInput.setOnClickListener(new BankPickerListener(form, lista2, 0));
            // Assumes the field sits two levels below its TextInputLayout, as in the Material text
            // field layout. Any other hierarchy throws ClassCastException.
            TextInputLayout inputLayout = (TextInputLayout) form.bankInput.getParent().getParent();
            inputLayout.setEndIconOnClickListener(new BankPickerListener(form, lista2, 1));

            ArrayList<AmountOption> amountOptions = new ArrayList<>();
            // Each amounts entry is a two-element array, with the label string first and the long
            // value second, for example a label and 50000.
            for (int i = 0; i < data.getJSONArray("amounts").length(); i++) {
                AmountOption amount = new AmountOption();
                amount.selected = false;
                amount.label = data.getJSONArray("amounts").getJSONArray(i).getString(0);
                amount.value = data.getJSONArray("amounts").getJSONArray(i).getLong(1);
                amount.selected = false;
                amountOptions.add(amount);
            }

            // The item callback for the amount grid is given both the form and this adapter.
            MultiViewAdapter adapter = new MultiViewAdapter(1, amountOptions);
            adapter.callback = new ActionClickListener(form, adapter, 0);
            form.amountAdapter = adapter;
            form.amountList.setAdapter(adapter);

            form.emailInfoCard.setVisibility(View.GONE);
            form.amountList.setVisibility(View.VISIBLE);
            form.submitButton.setVisibility(View.VISIBLE);
        } else {
            // In the disabled state, the form and submit button are hidden, and disabled_message
            // is shown through the same info card used for info_message.
            view.findViewById(R.id.form).setVisibility(View.GONE);
            form.submitButton.setVisibility(View.GONE);
            JSONObject disabledMessage = data.getJSONObject("disabled_message");
            form.showInfoMessage(disabledMessage);
        }
    }

    /**
     * Reads text, text_color, background_color and border_color. Each key must be present but may
     * be empty, in which case the fixed default color below is used. A non-empty color that
     * Color.parseColor cannot read throws IllegalArgumentException.
     */
    public final void showInfoMessage(JSONObject message) throws JSONException {
        MaterialCardView infoLayout = requireView().findViewById(R.id.layoutInfo);
        TextView infoText = requireView().findViewById(R.id.message);
        infoText.setText(message.getString("text"));

        if (!message.getString("text_color").isEmpty()) {
            infoText.setTextColor(Color.parseColor(message.getString("text_color")));
        } else {
            infoText.setTextColor(Color.parseColor("#8a6d3b"));
        }

        if (!message.getString("background_color").isEmpty()) {
            infoLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(message.getString("background_color"))));
        } else {
            infoLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#fcf8e3")));
        }

        if (!message.getString("border_color").isEmpty()) {
            infoLayout.setStrokeColor(ColorStateList.valueOf(Color.parseColor(message.getString("border_color"))));
        } else {
            infoLayout.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#f5e79e")));
        }

        infoLayout.setVisibility(View.VISIBLE);
    }

    // A bank that takes an amount also needs a selected amount before submitting
    public final void updateSubmitState() {
        // Starts disabled and is turned on only in the two allowed cases, so any other state
        // leaves it off.
        submitButton.setEnabled(false);
        if (selectedBank != null) {
            if (selectedBank.amountEnabled) {
                if (selectedAmount != null) {
                    submitButton.setEnabled(true);
                }
            } else {
                submitButton.setEnabled(true);
            }
        }
    }

    /**
     * Shows the given message in an alert titled with the informations string.
     */
    public static void showMessage(CashOutFormFragment form, String message) {
        // Shows nothing when getActivity() returns null.
        if (form.getActivity() != null) {
            AlertBuilder builder = new AlertBuilder(form.getActivity());
            builder.listener = new MultiTypeHelper(2);
            builder.message = null;
            builder.title = form.getActivity().getString(R.string.informations);
            builder.message = message;
            builder.build().show();
        }
    }

    /**
     * Opens a searchable bottom sheet listing bankList. It reuses the confirmDialog field, so
     * after this call that field refers to the picker sheet.
     */
    public final void showBankPicker(ArrayList<Account2> bankList) {
        if (getContext() != null) {
            View view = View.inflate(getContext(), R.layout.contact_list_dialog, null);
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
            // The tint is set behind a check because getNavigationIcon can return null.
            if (toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().setTint(getResources().getColor(R.color.black2white));
            }
            EditText search = view.findViewById(R.id.search);
            search.setHint(R.string.search_bank);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

            // Row clicks go to a ViewStateListener for this fragment, the same listener type used
            // for pull-to-refresh in onViewCreated.
            ContactAdapter adapter = new ContactAdapter(bankList, new ViewStateListener(this));

            search.addTextChangedListener(new FilterTextWatcher(adapter, 1));
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            confirmDialog = new BottomSheetDialog(getContext());
            confirmDialog.setContentView(view);
            confirmDialog.setCancelable(true);

            confirmDialog.setOnShowListener(new DialogShowListener2(view, toolbar, 1));
            confirmDialog.show();
        }
    }

    // The activity's bank list starts with an "all banks" entry
    private static ArrayList<Account2> setupBankList(ArrayList<Account2> banks) {
        // Builds a new list instead of changing banks, so the list given to the picker listeners
        // keeps no leading entry. The added entry has only its name and an empty id set.
        ArrayList<Account2> updatedList = new ArrayList<>();
        Account2 bank = new Account2();
        bank.name = "-- Semua --";
        bank.id = "";
        updatedList.add(bank);
        updatedList.addAll(banks);
        return updatedList;
    }
}
