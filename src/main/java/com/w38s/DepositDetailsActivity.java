/*
 * Shows the outcome of a single deposit. The deposit arrives either as a serialized Invoice extra
 * "model" or by its "id" extra. With only an id, a non-cancelable loading dialog is shown and a
 * form POST to the "get" endpoint asks for the payments list and the deposit details, with the
 * reply passed to CallbackHandler along with the dialog. showDetails paints a status card, the
 * deposit fields and a help button, but sends deposits still waiting for payment to a web page
 * instead. showPaymentHelpDialog opens a bottom-sheet form for reporting a payment, guarded by a
 * 120-second cooldown since the last stored feedback.
 */
package com.w38s;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import app.dispatch.MenuActionListener;

import app.ui.ScrollVisibilityListener;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.callbacks3.CallbackHandler;

import java.util.HashMap;

import app.model3.Invoice;
import app.model3.AppStore;

import app.listeners.DateFieldFocusListener;
import app.listeners.BottomSheetShowListener;
import app.listeners.DepositDetailsClickListener;
import app.listeners.BaseActivity;

import app.network.ApiClient;
import app.network.AppToast;

import app.progress.ProgressDialogBuilder;
import app.progress.ProgressDialog;

import app.util.ViewUtils;

public class DepositDetailsActivity extends BaseActivity {
    public static final int defaultCode = 0;

    public ApiClient apiClient;
    public Invoice deposit;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(new MenuActionListener(this, 18));
        // A launch needs either a non-zero id or a model. Without both, an error toast appears and
        // the screen backs out before any layout is set.
        if (getIntent().getIntExtra("id", 0) == 0 && getIntent().getSerializableExtra("model") == null) {
            AppToast.showError(activity, getString(R.string.deposit_not_found));
            getOnBackPressedDispatcher().onBackPressed();
            return;
        }
        apiClient = new ApiClient(this);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.deposit_details_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new DepositDetailsClickListener(this, 0));

        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayout bottomLayout = findViewById(R.id.statusLayout);
        NestedScrollView scrollView = findViewById(R.id.nestedScrollView);
        scrollView.setOnScrollChangeListener(new ScrollVisibilityListener(bottomLayout, 2));

        // If both extras are present, the model wins and no network request is made.
        if (getIntent().getSerializableExtra("model") != null) {
            deposit = (Invoice) getIntent().getSerializableExtra("model");
            showDetails();
        } else {
            // Reaching this branch means the id is non-zero, given the check above.
            final int id = getIntent().getIntExtra("id", 0);
            ProgressDialogBuilder loadingBuilder = new ProgressDialogBuilder(activity);
            loadingBuilder.message = getString(R.string.loading);
            loadingBuilder.cancelable = false;
            final ProgressDialog loadingView = ViewUtils.showProgressDialog(loadingBuilder);

            // The request starts from the stored request headers. It then adds
            // requests[1]=payments and the deposit id under requests[deposit_details][id], for
            // example id 42 becomes the string "42".
            HashMap<String, String> requests = prefs.getRequestHeaders();
            requests.put("requests[1]", "payments");
            requests.put("requests[deposit_details][id]", String.valueOf(id));
            apiClient.postForm(AppStore.apiUrl("get"), requests, new CallbackHandler(this, loadingView, 15));
        }
    }

    /**
     * Requires deposit to be set, either from the intent or by the request reply, before it is
     * called.
     */
    public final void showDetails() {
        // Unpaid deposits are shown on the web page
        if (deposit.waitingPayment) {
            // The web page is opened and the activity finishes before any view changes, so an
            // unpaid deposit never shows the native layout.
            prefs.openUrl(AppStore.resolveUrl("akun/deposit/view/" + deposit.id));
            finish();
            return;
        }

        findViewById(R.id.content).setVisibility(View.VISIBLE);
        MaterialCardView card = findViewById(R.id.materialCardView);
        ImageView image = findViewById(R.id.imageView);
        TextView status = findViewById(R.id.status);
        // The first matching flag wins, in the order success, waiting for payment, in process. A
        // deposit with none of them set falls through to the danger color and error text.
        if (deposit.success) {
            card.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            image.setImageResource(R.drawable.ic_check_white_24dp);
            status.setText(R.string.deposit_success);
        } else if (deposit.waitingPayment) {
            card.setCardBackgroundColor(getResources().getColor(R.color.info));
            image.setImageResource(R.drawable.ic_baseline_money_24);
            status.setText(R.string.waiting_payment);
        } else if (deposit.inProcess) {
            card.setCardBackgroundColor(getResources().getColor(R.color.info));
            image.setImageResource(R.drawable.ic_baseline_sync_24);
            status.setText(R.string.in_progress);
        } else {
            card.setCardBackgroundColor(getResources().getColor(R.color.danger));
            image.setImageResource(R.drawable.ic_baseline_priority_high_24);
            status.setText(R.string.deposit_error);
        }
        image.setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.trx_id)).setText(String.valueOf(deposit.id));
        ((TextView) findViewById(R.id.date)).setText(deposit.date);
        ((TextView) findViewById(R.id.amount)).setText(deposit.amountText);
        ((TextView) findViewById(R.id.payment)).setText(deposit.payment);

        // The button is made visible and wired first, then hidden again for successful deposits,
        // so only deposits that did not succeed offer help.
        MaterialButton help = findViewById(R.id.help);
        help.setVisibility(View.VISIBLE);
        help.setOnClickListener(new DepositDetailsClickListener(this, 1));
        if (deposit.success) help.setVisibility(View.GONE);

        // Stop shimmer
        ((ShimmerFrameLayout) findViewById(R.id.shimmer)).setShimmer(null);
        ((ShimmerFrameLayout) findViewById(R.id.shimmer2)).setShimmer(null);

    }

    public final void showPaymentHelpDialog(String text) {
        // Uses the same 120-second window as ContactUsActivity's resendCooldown. Example: feedback
        // at 500 s and now 600 s gives 500 > 480, so only a warning toast appears and no dialog
        // opens.
        if (prefs.getLastSendFeedback() > (System.currentTimeMillis() / 1000L) - 120) {
            AppToast.showWarning(activity, getString(R.string.send_feedback_notice));
            return;
        }

        View view = View.inflate(activity, R.layout.payment_help_dialog, null);
        ((TextView) view.findViewById(R.id.message)).setText(text);
        final AutoCompleteTextView bankName = view.findViewById(R.id.bankName);
        final TextInputEditText accountName = view.findViewById(R.id.accountName);
        final TextInputEditText accountNumber = view.findViewById(R.id.accountNumber);
        final TextInputEditText amount = view.findViewById(R.id.amount);
        final TextInputEditText date = view.findViewById(R.id.date);
        final MaterialButton button = view.findViewById(R.id.button);
        // The fixed bank names fill the dropdown in this order. The field is an
        // AutoCompleteTextView, so the adapter suggests matches as the user types.
        String[] banks = new String[]{"BANK BRI", "BANK MANDIRI", "BANK BCA", "BANK BNI", "BANK BTN", "BANK CIMB NIAGA", "BANK OCBC NISP", "BANK MAYBANK", "BANK DANAMON", "BANK PERMATA", "BANK BJB", "BANK HSBC", "BANK DBS", "BANK BUKOPIN", "BANK MAYAPADA", "BANK MEGA"};
        bankName.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, banks));
        // TYPE_NULL stops the soft keyboard from opening, so the date is entered through the focus
        // listener instead of by typing.
        date.setInputType(InputType.TYPE_NULL);
        date.setOnFocusChangeListener(new DateFieldFocusListener(this, date, 0));

        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(view);
        // Every form view and the help text go to the show listener, which gets them once the
        // sheet is on screen.
        dialog.setOnShowListener(new BottomSheetShowListener(this, view, button, text, bankName, accountName, accountNumber, amount, date, 0));
        dialog.show();
    }

}
