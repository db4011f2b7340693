/*
 * Builds a bottom sheet that lists the payment accounts saved as a JSON array under the
 * custom_payments preference, shown through a PaymentAdapter. The show_cp_balance preference sets
 * each account's enabled flag and decides which icon the filter button shows. The close, confirm
 * and filter buttons get listeners built here. The confirm button passes the adapter's selected
 * account to the PaymentSelectListener, and show removes the usual dimming behind the sheet.
 */
package app.bluetooth;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fb.ui.MultiTypeCallback;
import app.listeners.SheetShowListener2;
import app.listeners.SwitchClickListener;
import app.listing.PaymentAdapter;
import app.model3.AppStore;
import app.model3.PaymentAccount;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;

public final class CustomPaymentDialog extends BottomSheetDialog {
    /**
     * Receives the selected account when the confirm button is pressed, through SheetClickListener
     * mode 1.
     */
    public final PaymentSelectListener listener;
    public final PaymentAdapter paymentAdapter;
    public final AppStore preferences;

    public CustomPaymentDialog(Activity context, PaymentSelectListener listener) {
        super(context, R.style.AppBottomSheetDialogTheme);

        preferences = AppStore.instanceFromActivity(context);
        boolean showBalance = preferences.prefs.getBoolean("show_cp_balance", false);

        ArrayList<PaymentAccount> myAccounts = new ArrayList<>();
        String savedState = preferences.prefs.getString("custom_payments", null);

        // With no saved value the list is simply empty.
        if (savedState != null) {
            try {
                JSONArray myAccountsArray = new JSONArray(savedState);
                for (int i = 0; i < myAccountsArray.length(); ++i) {
                    JSONObject myItemObject = myAccountsArray.getJSONObject(i);
                    PaymentAccount paymentAccount = PaymentAccount.parseAccount(myItemObject);
                    // enabled carries the balance-visibility setting, which is the same for every
                    // account.
                    paymentAccount.enabled = showBalance;
                    myAccounts.add(paymentAccount);
                }
            } catch (JSONException ignored1) {
                preferences.prefs.edit().remove("custom_payments").apply();
            }
        }

        this.listener = listener;
        View inflated = View.inflate(context, R.layout.custom_payment_dialog, null);

        Toolbar toolbar = inflated.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new SheetClickListener(this, 0));

        GridLayout viewGroup = inflated.findViewById(R.id.footer);
        // The adapter gets its own copy of the list, and its callback gets this dialog and the
        // footer.
        PaymentAdapter mPaymentAdapter = new PaymentAdapter(context, new ArrayList<>(myAccounts), new MultiTypeCallback(this, viewGroup, 21));
        paymentAdapter = mPaymentAdapter;
        MaterialButton mFilterButton = inflated.findViewById(R.id.filter);
        // Shows the open-eye icon while balances are hidden and the crossed-out eye while they are
        // shown.
        if (!preferences.prefs.getBoolean("show_cp_balance", false)) {
            mFilterButton.setIconResource(R.drawable.outline_visibility_24);
        } else {
            mFilterButton.setIconResource(R.drawable.outline_visibility_off_24);
        }
        mFilterButton.setOnClickListener(new SwitchClickListener(this, mFilterButton, 18));

        RecyclerView mRecyclerView = inflated.findViewById(R.id.recyclerView);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext(), 1, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        MaterialButton mSButton1 = inflated.findViewById(R.id.sButton1);

        mSButton1.setOnClickListener(new SheetClickListener(this, 1));
        // The footer starts visible only if the adapter already holds an item whose selected flag
        // is set.
        PaymentAccount selected = mPaymentAdapter.findSelectedItem();
        if (selected != null && selected.selected) {
            viewGroup.setVisibility(View.VISIBLE);
        } else {
            viewGroup.setVisibility(View.GONE);
        }

        mRecyclerView.setAdapter(mPaymentAdapter);

        setContentView(inflated);
        setOnShowListener(new SheetShowListener2(inflated, 6));
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            // Clearing FLAG_DIM_BEHIND before super.show keeps the screen behind the sheet
            // undimmed.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        super.show();
    }
}
