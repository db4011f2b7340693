/*
 * Drives a money-transfer form. When the view is created it posts a request for bank and branch
 * data. setupListeners then wires the form, but only once both lists are set. The amount can be
 * typed or raised by quick-add buttons, and bank and branch are picked from searchable bottom
 * sheets. inquireAccount posts the form behind a progress dialog. showTransferDetails either
 * reports a rejected account or builds a confirmation showing amount, bank, account and total fee.
 */
package app.sendmoney;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.DialogShowListener2;
import app.ui.AmountTextWatcher2;
import app.ui.FilterTextWatcher;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;



import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.model3.Account2;
import app.model3.AppStore;

import app.listeners.DialogShowListener;
import app.listeners.SwitchClickListener;

import app.callback2.CallbackDispatcher;
import androidx.fragment.app.Fragment;

import app.listing.ContactAdapter;

import app.network.ApiClient;

import app.bluetooth.PaymentCallback;
import app.bluetooth.ErrorDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;

import app.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.recyclerview.widget.DefaultItemAnimator;
import java.util.Objects;

public class SendMoneyFragment extends Fragment {
    /**
     * Serves both for Rupiah formatting and for building API URLs and request parameters.
     */
    public AppStore currencyFormatter;
    public BottomSheetDialog contactDialog;
    public ApiClient apiClient;
    public EditText amountField;
    public AutoCompleteTextView bankField, branchField;
    public TextView feeField;
    /**
     * Created lazily on the first inquiry and reused afterwards.
     */
    public ProgressDialog progressDialog;
    public long lastUpdate = 0;
    /**
     * Banks are keyed by code and each entry is read for name, fee and status; branches map a code
     * straight to a name string.
     */
    public JSONObject banks, branches;
    public TextInputEditText accountNumberField, remarkField;
    public String selectedBankCode, selectedBranchCode;
    /**
     * baseFee is unboxed when added to a bank fee, so it must be set before the bank list or a
     * confirmation is shown.
     */
    public Long minAmount, maxAmount, baseFee;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currencyFormatter = AppStore.instanceFromContext(requireContext());
        apiClient = new ApiClient(requireActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.send_money_fragment_send, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        amountField = view.findViewById(R.id.amount);
        bankField = view.findViewById(R.id.bank);
        branchField = view.findViewById(R.id.branch);
        accountNumberField = view.findViewById(R.id.accountNumber);
        remarkField = view.findViewById(R.id.remark);
        feeField = view.findViewById(R.id.fee);

        // The edit text sits inside the TextInputLayout's inner frame, so the layout is two
        // parents up.
        TextInputLayout accountLayout = (TextInputLayout) accountNumberField.getParent().getParent();
        accountLayout.setEndIconOnClickListener(new SwitchClickListener(this, accountLayout, 27));

        // Loads the bank and branch lists for the form
        HashMap<String, String> parameters = ViewUtils.buildRequest(currencyFormatter, "requests[0]", "account", "requests[send_money][action]", "get");
        // The response comes back through CallbackDispatcher with selector 18; setupListeners has
        // no effect until banks and branches are both set.
        apiClient.postForm(currencyFormatter.apiUrl("get"), parameters, new CallbackDispatcher(this, 18));
    }

    /**
     * Wires the amount watcher, the bank and branch fields with their end icons, the four
     * quick-add buttons and the submit button to ButtonClickListener codes 0 through 8. Each field
     * and its end icon get separate codes. Nothing is attached while either list is still null.
     */
    public static void setupListeners(@NonNull SendMoneyFragment fragment) {
        if (fragment.banks == null || fragment.branches == null) return;
        fragment.amountField.addTextChangedListener(new AmountTextWatcher2(fragment, 6));
        fragment.bankField.setOnClickListener(new ButtonClickListener(fragment, 0));
        ((TextInputLayout) fragment.bankField.getParent().getParent()).setEndIconOnClickListener(new ButtonClickListener(fragment, 1));
        fragment.branchField.setOnClickListener(new ButtonClickListener(fragment, 2));
        ((TextInputLayout) fragment.branchField.getParent().getParent()).setEndIconOnClickListener(new ButtonClickListener(fragment, 3));
        View view = fragment.requireView();
        view.findViewById(R.id.add10).setOnClickListener(new ButtonClickListener(fragment, 4));
        view.findViewById(R.id.add50).setOnClickListener(new ButtonClickListener(fragment, 5));
        view.findViewById(R.id.add100).setOnClickListener(new ButtonClickListener(fragment, 6));
        view.findViewById(R.id.add200).setOnClickListener(new ButtonClickListener(fragment, 7));
        view.findViewById(R.id.button).setOnClickListener(new ButtonClickListener(fragment, 8));
    }

    // Adds to the entered amount, capped at 999999999
    @SuppressLint("SetTextI18n")
    public final void addToAmount(long value) {
        // Does nothing before onViewCreated has bound the field.
        if (amountField == null) return;
        if (amountField.getText() != null && !amountField.getText().toString().isEmpty()) {
            // Non-digit characters are stripped before parsing, so text such as 1.500 reads as
            // 1500; adding 50000 then gives 51500.
            long currentAmount = Long.parseLong(amountField.getText().toString().replaceAll("\\D", "")) + value;
            // Example: 999990000 plus 50000 is 1000040000, above the cap, so the field is set to
            // exactly 999999999.
            if (currentAmount > 999999999L) {
                amountField.setText("999999999");
            } else {
                amountField.setText(String.valueOf(currentAmount));
            }
        } else {
            // An empty field simply takes the added value.
            amountField.setText(String.valueOf(value));
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then posts the parameters. PaymentCallback receives
     * the fragment, the same parameter map and selector 22.
     */
    public final void inquireAccount(HashMap<String, String> parameters, boolean inquiry) {
        // Built once and kept in the field, so later inquiries reuse the same dialog.
        if (progressDialog == null) {
            ProgressDialogBuilder builder = new ProgressDialogBuilder(requireContext());
            builder.message = getString(R.string.processing);
            builder.cancelable = false;
            progressDialog = new ProgressDialog(builder);
        }
        // Avoids showing the dialog again when an inquiry starts while it is already on screen.
        if (!progressDialog.isShowing()) progressDialog.show();
        // The inquiry flag is added to the caller's map in place, and only when absent, so a
        // reused map keeps the value it already has.
        if (inquiry && !parameters.containsKey("requests[send_money][get_account_inquiry]")) {
            parameters.put("requests[send_money][get_account_inquiry]", "1");
        }
        apiClient.postForm(currencyFormatter.apiUrl("get"), parameters, new PaymentCallback(this, parameters, 22, false));
    }

    // Shows the transfer confirmation, or an error when the account was rejected
    public static void showTransferDetails(@NonNull SendMoneyFragment fragment, HashMap<String, String> parameters, String accountHolder) throws JSONException {
        // These three holder values are rejection codes. Each is shown with underscores turned
        // into spaces, for example BLACK LISTED, and no confirmation is built.
        switch (accountHolder) {
            case "SUSPECTED_ACCOUNT":
            case "BLACK_LISTED":
            case "INVALID_ACCOUNT_NUMBER":
                ErrorDialog.show(fragment.requireContext(), accountHolder.replaceAll("_", " "));
                return;
        }

        View dialogView = View.inflate(fragment.requireContext(), R.layout.send_money_details, null);
        TextView amountText = dialogView.findViewById(R.id.amount);
        // Amount and bank code are read back from the request map; requireNonNull makes a missing
        // key fail here rather than later.
        amountText.setText(fragment.currencyFormatter.formatRupiah(Long.parseLong(Objects.requireNonNull(parameters.get("requests[send_money][amount]")))));
        TextView bankText = dialogView.findViewById(R.id.bank);
        bankText.setText(fragment.banks.getJSONObject(Objects.requireNonNull(parameters.get("requests[send_money][bank]"))).getString("name"));
        // Branch details are hidden in this confirmation.
        dialogView.findViewById(R.id.divider).setVisibility(View.GONE);
        dialogView.findViewById(R.id.branchLayout).setVisibility(View.GONE);
        // The account line shows the account number above the holder value returned for it.
        accountHolder = parameters.get("requests[send_money][account_number]") + "\n" + accountHolder;
        ((TextView) dialogView.findViewById(R.id.accountNumber)).setText(accountHolder);
        TextView feeText = dialogView.findViewById(R.id.fee);
        // Example: a bank fee of 2500 plus a baseFee of 1000 shows 3500 formatted as Rupiah, the
        // same total the bank list shows.
        long fee = fragment.banks.getJSONObject(Objects.requireNonNull(parameters.get("requests[send_money][bank]"))).getLong("fee") + fragment.baseFee;
        feeText.setText(fragment.currencyFormatter.formatRupiah(fee));
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(fragment.requireContext());
        // Back presses and outside taps don't dismiss it. The on-show handler gets the fragment,
        // the view, the dialog and the parameters with selector 8.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);
        Dialog dialog = dialogBuilder.create();
        dialog.setOnShowListener(new DialogShowListener(fragment, dialogView, dialog, parameters, 8));
        dialog.show();
    }

    /**
     * Builds a searchable bottom sheet of banks on the contact-list layout. Each bank becomes an
     * Account2 row: the code goes into id and code, and the fee line into phoneNumber.
     */
    public final void showBankDialog() throws JSONException {
        View view = View.inflate(requireContext(), R.layout.contact_list_dialog, null);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        // The tint is applied only when a navigation drawable was actually resolved.
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setTint(requireContext().getColor(R.color.black2white));
        }

        TextView searchField = view.findViewById(R.id.search);
        searchField.setHint(R.string.search_bank);
        RecyclerView itemList = view.findViewById(R.id.recyclerView);

        // Only banks that are currently operational can be chosen
        ArrayList<Account2> accounts = new ArrayList<>();
        Iterator<String> iterator = banks.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Entries that are not JSON objects are skipped, as are banks whose status is anything
            // but OPERATIONAL.
            if (banks.get(key) instanceof JSONObject && banks.getJSONObject(key).getString("status").equals("OPERATIONAL")) {
                Account2 contact = new Account2();
                contact.id = key;
                contact.code = key;
                contact.name = banks.getJSONObject(key).getString("name");
                // The fee shown per bank already includes baseFee.
                contact.phoneNumber = "Biaya layanan " + currencyFormatter.formatRupiah(banks.getJSONObject(key).getLong("fee") + baseFee);
                contact.iconRes = R.drawable.ic_baseline_account_balance_24;
                accounts.add(contact);
            }
        }

        // The two lists build ItemSelectListener differently only in this selector: 1 for banks, 0
        // for branches.
        ItemSelectListener contactListener = new ItemSelectListener(this, 1);
        ContactAdapter contactAdapter = new ContactAdapter(accounts, contactListener);
        // Search text changes go to FilterTextWatcher together with this adapter.
        searchField.addTextChangedListener(new FilterTextWatcher(contactAdapter, 4));

        RecyclerView.LayoutManager layout = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        itemList.setLayoutManager(layout);
        RecyclerView.ItemAnimator animation = new DefaultItemAnimator();
        itemList.setItemAnimator(animation);
        itemList.setAdapter(contactAdapter);

        // Bank and branch sheets share the contactDialog field, so the one opened most recently
        // replaces the earlier reference.
        contactDialog = new BottomSheetDialog(requireActivity());
        contactDialog.setContentView(view);
        contactDialog.setCancelable(true);
        contactDialog.setOnShowListener(new DialogShowListener2(view, toolbar, 5));
        contactDialog.show();
    }

    /**
     * Same sheet as the bank list but built over branches, whose values are plain name strings. No
     * status filter applies, and the secondary line of each row is left empty.
     */
    public final void showBranchDialog() throws JSONException {
        View view = View.inflate(requireContext(), R.layout.contact_list_dialog, null);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setTint(requireContext().getColor(R.color.black2white));
        }

        TextView searchField = view.findViewById(R.id.search);
        searchField.setHint(R.string.search_branch);
        RecyclerView itemList = view.findViewById(R.id.recyclerView);

        ArrayList<Account2> accounts = new ArrayList<>();
        Iterator<String> iterator = branches.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Account2 contact = new Account2();
            contact.id = key;
            contact.code = key;
            contact.name = branches.getString(key);
            contact.phoneNumber = "";
            contact.iconRes = R.drawable.ic_baseline_pin_drop_24;
            accounts.add(contact);
        }

        ItemSelectListener contactListener = new ItemSelectListener(this, 0);
        ContactAdapter contactAdapter = new ContactAdapter(accounts, contactListener);
        searchField.addTextChangedListener(new FilterTextWatcher(contactAdapter, 5));

        RecyclerView.LayoutManager layout = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        itemList.setLayoutManager(layout);
        RecyclerView.ItemAnimator animation = new DefaultItemAnimator();
        itemList.setItemAnimator(animation);
        itemList.setAdapter(contactAdapter);

        contactDialog = new BottomSheetDialog(requireActivity());
        contactDialog.setContentView(view);
        contactDialog.setCancelable(true);
        // The on-show handler gets selector 4 here and 5 for the bank sheet.
        contactDialog.setOnShowListener(new DialogShowListener2(view, toolbar, 4));
        contactDialog.show();
    }
}
