/*
 * Routes callbacks from network requests, Bluetooth printer connections, a search view, form
 * inputs and dependency providers to the object stored in target. The branch is chosen by the
 * integer kind that is fixed at construction. Each interface method switches on kind and casts
 * target to the type its branch expects, so a kind must be paired with a matching target or the
 * cast fails at call time. onFailure2 parses JSON responses that carry a success flag and updates
 * views, adapters and shared preferences, while most branches of onSuccess2 show the given text as
 * an error. wrapView prepares a print dialog's view, and onSocketConnected later reads fields that
 * view filled in before it prints. Separately, decodeBlock corrects Reed-Solomon blocks and get
 * unwraps a javax.inject Provider.
 */
package app.callback;

import androidx.core.content.ContextCompat;
import android.app.Dialog;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.adapter.DetailListAdapter;
import app.adapter.TransactionHistoryAdapter;
import app.dialog.AlertBuilder;
import com.google.zxing.ChecksumException;
/* Library-internal types of the commented-out roles below (not on the class path):
import app.animation.CompositionFactory;
import app.animation.ParsedComposition;
import app.compat.AlertParams;
import app.compat.WindowDelegate;
import app.coordinator.ChildLayoutParams;
import app.factory.Factory;
import app.logging.Logger;
import app.menu.MenuPresenter;
import app.provided.ProvidedValue;
import app.text.InputSpanInfo;
import app.text.SpanFilter;
import app.trace.ExecutionInfo;
import app.view.CardActionHandler;
import app.view.InsetsImpl;
import app.view.WindowInsetsCompat;
import app.widget.ActionSource;
import app.widget.ResultSource;
import app.widget.SheetShowListener;
import app.barcode.DecodeException;
import app.decoder.EtollListener;
import app.inject.ValueProvider;
import app.menu.MenuBuilderItem;
import galois.GaloisException;
import galois.GaloisField;
*/
import app.bluetooth.ConnectionCallback;
import app.bluetooth.ErrorDialog;
import app.bluetooth.MaterialAlertBuilder;
import app.bluetooth.ShippingFormCallback;
import app.callbacks.ClickHandler;
import app.callbacks.MultiTypeHelper;
import app.callbacks3.CallbackHandler;
import app.callbacks5.CallbackDispatcher;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import javax.inject.Provider;
import app.listeners.BaseActivity;
import app.listeners.ButtonCountdownTimer;
import app.listeners.CachedEntry;
import app.listeners.DialogButtonsOnShowListener;
import app.listeners.FormClickListener;
import app.listeners.ProviderSpinnerAdapter;
import app.listeners.RequestContactListener;
import androidx.appcompat.view.menu.MenuBuilder;
import app.model2.Transaction;
import app.model3.AppStore;
import app.model3.Settings;
import app.network.AppToast;
import app.network.ResultCallback;
import app.qris.register.RegionPickerListener;
import app.qris.register.WithdrawClickListener;
import app.ui.ActivityCallback;
import app.ui.DigitFormatWatcher;
import app.ui.PrintTask;
import app.web.InputTextWatcher;

import com.google.android.gms.common.api.internal.g0_2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.EmailVerificationActivity;
import com.w38s.HomeActivity;
import com.w38s.NfcCardActivity;
import com.w38s.OrderActivity;
import com.w38s.ProductChoicesActivity;
import com.w38s.ProductDetailsActivity;
import com.w38s.SendBalanceActivity;
import com.w38s.StartupActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.VerificationsActivity;
import com.w38s.madera.HistoryActivity;
import com.w38s.madera.TransferActivity;
import com.w38s.qris.DetailsActivity;
import com.w38s.qris.RegisterActivity;
import com.w38s.qris.WithdrawActivity;

import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.google.zxing.common.reedsolomon.GenericGF;

import java.util.Objects;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each interface method below switches on kind, so one instance only serves the branches its kind
 * selects. A kind that a method has no case for falls into that method's default branch and casts
 * target to the default type. For example, onValueChanged on a kind 3 instance treats target as a
 * CallbackDispatcher.
 */
public final class MultiCallback implements ResultCallback, Provider, MenuBuilder.Callback, ShippingFormCallback, ConnectionCallback, androidx.appcompat.widget.SearchView.OnQueryTextListener {
    /** Kind 15: find in the blog post's page as the query is typed or submitted. */
    @Override
    public boolean onQueryTextSubmit(String query) {
        ((com.w38s.BlogSinglePostActivity) target).webView.findAllAsync(query);
        // findAllAsync highlights matches in the WebView without blocking. Returning true tells
        // SearchView that the submit was handled, so it takes no default action. Neither query
        // method checks kind, so only an instance whose target is that blog activity can be
        // attached as this listener.
        return true;
    }

    /**
     * Every text change reruns the search with the full current text, passed through unchanged,
     * including when it is empty.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        ((com.w38s.BlogSinglePostActivity) target).webView.findAllAsync(newText);
        return true;
    }
    /**
     * Selects the branch in every switch below. It is final, so an instance never changes role
     * after construction.
     */
    public final int kind;
    /**
     * The object each branch works on, cast per branch. It can be an activity, a wrapper whose
     * owner or target field holds the activity, a ReedSolomonDecoder or a Provider. It is public
     * and not final, so it can be replaced later, and a value of the wrong type makes the branch
     * throw ClassCastException.
     */
    public Object target;

    /**
     * Nothing here checks that target suits kind, so a mismatch only shows up when a callback
     * first runs and its cast fails.
     */
    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void noop(String response) {
    }

    /**
     * Handles the verification response for kind 25. A true success flag stores the results object
     * on the activity and then shows it, and a false flag shows the server message. getBoolean and
     * getJSONObject throw JSONException for a missing or mistyped key, so a malformed body ends in
     * the catch and shows the exception text instead.
     */
    private void handleVerifyResult(String message) {
        VerificationsActivity verification = (VerificationsActivity) target;
        try {
            JSONObject responseObj = new JSONObject(message);
            if (responseObj.getBoolean("success")) {
                JSONObject results = responseObj.getJSONObject("results");
                // Assigned before showVerifications runs, so that call sees the new data.
                verification.verificationData = results;
                VerificationsActivity.showVerifications(verification);
            } else {
                ErrorDialog.show(verification.activity, responseObj.getString("message"));
            }
        } catch (JSONException e) {
            ErrorDialog.show(verification.activity, e.getMessage());
        }
    }

    /**
     * Handles the region lookup for kind 27. The success flag is checked twice: once for the whole
     * response and once for the nested regional object. Every path that does not install pickers
     * calls resetDistrict(false) before showing an error.
     */
    private void handleRegisterResult(String message) {
        RegisterActivity register = (RegisterActivity) target;
        // Dismissed before parsing, so the progress dialog closes on every outcome, including a
        // JSONException.
        register.progressDialog.dismiss();
        try {
            JSONObject json = new JSONObject(message);
            if (json.getBoolean("success")) {
                if (json.getJSONObject("regional").getBoolean("success")) {
                    JSONArray regionals = json.getJSONObject("regional").getJSONArray("results");
                    // The same regionals array backs two pickers: tapping the village field uses
                    // mode 5, and the end icon of its TextInputLayout uses mode 6.
                    // getParent().getParent() climbs from the edit text through the inner frame to
                    // the TextInputLayout, so the field must sit directly inside that Material
                    // layout.
                    register.villageInput.setOnClickListener(new RegionPickerListener(register, regionals, 5));
                    ((TextInputLayout) register.villageInput.getParent().getParent()).setEndIconOnClickListener(new RegionPickerListener(register, regionals, 6));
                    // Returns early, so the reset and error below run only when the regional
                    // lookup failed.
                    return;
                }
                register.resetDistrict(false);
                ErrorDialog.show(register.activity, json.getJSONObject("regional").getString("message"));
                return;
            }
            // A failed top-level response shows the top-level message rather than the regional
            // one.
            register.resetDistrict(false);
            ErrorDialog.show(register.activity, json.getString("message"));
        } catch (JSONException e3) {
            register.resetDistrict(false);
            ErrorDialog.show(register.activity, e3.getMessage());
        }
    }

    /**
     * Every branch here receives plain text, not JSON. Most of them end their loading state and
     * show that text as an error. Kind 18 only clears its config and shows nothing, and kind 22
     * does nothing at all.
     */
    @Override
    public void onSuccess2(String message) {
        switch (kind) {
            case 3: {
                HistoryActivity history = (HistoryActivity) target;
                // The refresh spinner and shimmer are stopped first, so they do not keep running
                // behind the error dialog.
                history.swipeRefresh.setRefreshing(false);
                history.shimmerLayout.stopShimmer();
                // The title argument is null because only the message text is available in this
                // callback.
                HistoryActivity.showErrorDialog(history, null, message);
                return;
            }
            case 4: {
                TransferActivity transfer = (TransferActivity) target;
                // Hiding the progress menu item marks the request as finished before the alert
                // appears.
                transfer.progressMenuItem.setVisible(false);
                AlertBuilder builder = new AlertBuilder(transfer);
                builder.cancelListener = new MultiTypeHelper(2);
                builder.title = transfer.getString(R.string.error);
                // This assignment replaces the MultiTypeHelper set two lines above, so build()
                // sees only the ActivityCallback in mode 0.
                builder.cancelListener = new ActivityCallback(this, 0);
                builder.message = message;
                builder.build().show();
                return;
            }
            case 16: {
                EmailVerificationActivity emailVerification = (EmailVerificationActivity) target;
                CountDownTimer countDownTimer = emailVerification.resendTimer;
                // Any running countdown is cancelled before a new one is stored, so two timers
                // never drive the resend button at once. The button is disabled before the new
                // timer starts.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                emailVerification.resendButton.setEnabled(false);
                emailVerification.resendTimer = new ButtonCountdownTimer(emailVerification);
                emailVerification.resendTimer.start();
                emailVerification.progressDialog.dismiss();
                ErrorDialog.show(emailVerification.activity, message);
                return;
            }
            case 18: {
                NfcCardActivity nfcCard = (NfcCardActivity) target;
                // The config is cleared before the button update, so updateAddBalanceButton(false)
                // runs without any e-money config left from an earlier response.
                nfcCard.emoneyConfig = null;
                nfcCard.updateAddBalanceButton(false);
                return;
            }
            case 21: {
                ProductDetailsActivity productDetails = (ProductDetailsActivity) target;
                // loading is reset here just as in the success handling of onFailure2, so both
                // outcomes leave the flag false and the bar hidden.
                productDetails.loading = false;
                productDetails.progressBar.setVisibility(View.GONE);
                // Only a failure on page 1 hides nameLayout. A failure while loading a later page
                // leaves what is already shown.
                if (productDetails.page == 1) {
                    productDetails.nameLayout.setVisibility(View.GONE);
                }
                AppToast.showError(productDetails.activity, message);
                return;
            }
            // Kind 22 breaks out of the switch without using the message.
            case 22:
                break;
            case 23: {
                // The dialog offers an exit button and, when a token is saved, a keep-logged-in
                // button. It is not cancelable, so back or an outside tap cannot dismiss it.
                BaseActivity startup = (StartupActivity) target;
                View view = View.inflate(startup.activity, R.layout.dialog_error, null);
                ((TextView) view.findViewById(R.id.message)).setText(message);
                MaterialButton closeButton = view.findViewById(R.id.close);
                closeButton.setText(R.string.exit);
                MaterialButton keepLoggedIn = view.findViewById(R.id.button);
                keepLoggedIn.setText(R.string.keep_logged_in);
                // An empty token hides the keep-logged-in button, which leaves only exit.
                if (startup.prefs.getToken().isEmpty()) {
                    keepLoggedIn.setVisibility(View.GONE);
                }
                MaterialAlertBuilder dialogBuilder = new MaterialAlertBuilder(startup.activity);
                dialogBuilder.setView(view);
                dialogBuilder.setCancelable(false);
                Dialog alertDialog = dialogBuilder.create();
                // DialogButtonsOnShowListener in mode 1 receives both buttons when the dialog is
                // shown. The relogin dialog in onFailure2 uses mode 0 with the same layout.
                alertDialog.setOnShowListener(new DialogButtonsOnShowListener(this, closeButton, keepLoggedIn, 1));
                // Any exception thrown by show() is caught, and both paths then break out of the
                // switch the same way.
                try {
                    alertDialog.show();
                    break;
                } catch (Exception e) {
                    break;
                }
            }
            case 25:
                ErrorDialog.show(((VerificationsActivity) target).activity, message);
                return;
            case 27: {
                RegisterActivity register = (RegisterActivity) target;
                // Same cleanup as handleRegisterResult: dismiss the progress dialog, reset the
                // district, then show the text.
                register.progressDialog.dismiss();
                register.resetDistrict(false);
                ErrorDialog.show(register.activity, message);
                return;
            }
            // Every kind without its own case lands here and treats target as WithdrawActivity.
            // The progress bar is hidden before the error is shown.
            default: {
                WithdrawActivity withdraw = (WithdrawActivity) target;
                withdraw.findViewById(R.id.progressBar).setVisibility(View.GONE);
                ErrorDialog.show(withdraw.activity, message);
                return;
            }
        }
    }

    /**
     * value is passed as the int extra "id" to TransactionDetailsActivity. The three branches
     * differ only in how the activity is reached: through CallbackHandler.owner for 17, directly
     * for 19, and through CallbackDispatcher.target for any other kind.
     */
    @Override
    public void onValueChanged(int value) {
        switch (kind) {
            case 17:
                HomeActivity home = (HomeActivity) ((CallbackHandler) this.target).owner;
                Intent intent = new Intent(home.activity, TransactionDetailsActivity.class);
                intent.putExtra("id", value);
                home.startActivity(intent);
                // Calling finish() after startActivity removes the current screen from the back
                // stack, so pressing back from the details screen does not return here.
                home.finish();
                return;
            case 19:
                OrderActivity order = (OrderActivity) this.target;
                Intent intent2 = new Intent(order.activity, TransactionDetailsActivity.class);
                intent2.putExtra("id", value);
                order.startActivity(intent2);
                order.finish();
                return;
            default:
                ProductChoicesActivity productChoices = (ProductChoicesActivity) ((CallbackDispatcher) this.target).target;
                Intent intent3 = new Intent(productChoices.activity, TransactionDetailsActivity.class);
                intent3.putExtra("id", value);
                productChoices.startActivity(intent3);
                productChoices.finish();
                return;
        }
    }

    /**
     * Shows the text as an error: a dialog for the home and product-choice screens, and a toast
     * for the order screen. The screens are reached the same way as in onValueChanged.
     */
    @Override
    public void onTextChanged(String message) {
        switch (kind) {
            case 17:
                ErrorDialog.show(((HomeActivity) ((CallbackHandler) this.target).owner).activity, message);
                return;
            case 19:
                AppToast.showError(((OrderActivity) this.target).activity, message);
                return;
            default:
                ErrorDialog.show(((ProductChoicesActivity) ((CallbackDispatcher) this.target).target).activity, message);
                return;
        }
    }

    /**
     * Every branch parses message as JSON with a boolean success key. A missing key or a non-JSON
     * body throws JSONException, and each branch catches it and shows the exception text, except
     * kind 22, which ignores it.
     */
    @Override
    public void onFailure2(String message) {
        switch (kind) {
            case 3: {
                HistoryActivity history = (HistoryActivity) this.target;
                // The loading indicators are stopped before parsing, so they end on every outcome.
                history.swipeRefresh.setRefreshing(false);
                history.shimmerLayout.stopShimmer();
                try {
                    JSONObject res = new JSONObject(message);
                    if (res.getBoolean("success")) {
                        // The list sits under madera_history, which has its own success flag
                        // separate from the top-level one.
                        JSONObject results = res.getJSONObject("madera_history");
                        if (results.getBoolean("success")) {
                            // Both dates are optional. An absent key leaves the previous fromDate
                            // or toDate in place.
                            if (results.has("from_date")) {
                                history.fromDate = results.getString("from_date");
                            }
                            if (results.has("to_date")) {
                                history.toDate = results.getString("to_date");
                            }
                            history.shimmerLayout.setVisibility(View.GONE);
                            JSONArray transactions = results.getJSONArray("results");
                            if (transactions.length() > 0) {
                                history.exportButton.setEnabled(true);
                                history.contentView.setVisibility(View.VISIBLE);
                                history.footerView.setVisibility(View.VISIBLE);
                                // Each transaction is appended to both filteredItems and items,
                                // and the insert is reported at the last index of filteredItems.
                                // For example, with 4 rows already shown, the first new row is
                                // reported at index 4 and the next at 5. A parse failure partway
                                // through keeps the rows added before it.
                                for (int i = 0; i < transactions.length(); i++) {
                                    TransactionHistoryAdapter historyAdapter = history.adapter;
                                    Transaction parseTransaction = Transaction.fromJson(transactions.getJSONObject(i));
                                    historyAdapter.filteredItems.add(parseTransaction);
                                    historyAdapter.items.add(parseTransaction);
                                    historyAdapter.notifyItemInserted(historyAdapter.filteredItems.size() - 1);
                                }
                            } else {
                                // An empty result shows the empty view and hides the footer.
                                // exportButton is not enabled on this path.
                                history.contentView.setVisibility(View.VISIBLE);
                                history.shimmerLayout.setVisibility(View.GONE);
                                history.footerView.setVisibility(View.GONE);
                                history.emptyView.setVisibility(View.VISIBLE);
                            }
                            // The toast appears only when message is present and non-empty, on
                            // both the filled path and the empty path.
                            if (results.has("message") && !results.getString("message").isEmpty()) {
                                AppToast.showDefault(history.activity, results.getString("message"));
                            }
                        } else {
                            if (results.has("image")) {
                                results.getString("image");
                            }
                            // title is optional, but message is required, so its absence throws
                            // and the catch shows the exception text.
                            HistoryActivity.showErrorDialog(history, results.has("title") ? results.getString("title") : null, results.getString("message"));
                        }
                    } else {
                        HistoryActivity.showErrorDialog(history, null, res.getString("message"));
                    }
                } catch (JSONException e) {
                    HistoryActivity.showErrorDialog(history, null, e.getMessage());
                }
                return;
            }
            case 4: {
                TransferActivity transfer = (TransferActivity) this.target;
                // The progress item is hidden before parsing, so it clears on every outcome.
                transfer.progressMenuItem.setVisible(false);
                try {
                    JSONObject res2 = new JSONObject(message);
                    if (res2.getBoolean("success")) {
                        JSONObject result = res2.getJSONObject("madera_transfer");
                        // inquiryEnabled and statusMessage come from the nested madera_transfer
                        // object, not from the top-level success flag.
                        transfer.inquiryEnabled = result.getBoolean("success");
                        transfer.statusMessage = result.getString("message");
                        JSONObject results2 = result.getJSONObject("results");
                        if (results2.has("info")) {
                            transfer.helpMessage = results2.getString("info");
                        }
                        // Each read throws if its key is missing. In that case the fields set so
                        // far stay updated, updateInfoViews is skipped and the catch shows the
                        // error alert. The value under fee is stored in availableBalance.
                        transfer.balance = results2.getLong("account_balance");
                        transfer.minAmount = results2.getLong("min");
                        transfer.maxAmount = results2.getLong("max");
                        transfer.availableBalance = results2.getLong("fee");
                        // banks is kept only when it is a JSON object. Any other type, such as an
                        // array, becomes an empty object, and get() still throws when the key is
                        // absent.
                        transfer.bankList = results2.get("banks") instanceof JSONObject ? results2.getJSONObject("banks") : new JSONObject();
                        // Called only after every field above is set, so the views read a complete
                        // set of values.
                        TransferActivity.updateInfoViews(transfer);
                    } else {
                        AlertBuilder builder = new AlertBuilder(transfer);
                        builder.cancelListener = new MultiTypeHelper(2);
                        builder.title = transfer.getString(R.string.informations);
                        builder.message = res2.getString("message");
                        // As in onSuccess2, the later cancelListener assignment, ActivityCallback
                        // mode 1, is the one build() uses. The parse-error alert below uses mode
                        // 2.
                        builder.cancelListener = new ActivityCallback(this, 1);
                        builder.build().show();
                    }
                } catch (JSONException e2) {
                    AlertBuilder builder2 = new AlertBuilder(transfer);
                    builder2.cancelListener = new ActivityCallback(this, 2);
                    builder2.title = transfer.getString(R.string.error);
                    builder2.message = e2.getMessage();
                    builder2.build().show();
                }
                return;
            }
            case 16: {
                EmailVerificationActivity emailVerification = (EmailVerificationActivity) this.target;
                // The same timer reset as in onSuccess2 runs before parsing, so the countdown
                // restarts whether the response succeeds or not.
                CountDownTimer countDownTimer = emailVerification.resendTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                emailVerification.resendButton.setEnabled(false);
                emailVerification.resendTimer = new ButtonCountdownTimer(emailVerification);
                emailVerification.resendTimer.start();
                emailVerification.progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(message);
                    // A true flag shows the server message as a success toast. A false flag shows
                    // the same key in an error dialog.
                    if (json.getBoolean("success")) {
                        AppToast.showSuccess(emailVerification.activity, json.getString("message"));
                    } else {
                        ErrorDialog.show(emailVerification.activity, json.getString("message"));
                    }
                } catch (JSONException e3) {
                    ErrorDialog.show(emailVerification.activity, e3.getMessage());
                }
                return;
            }
            case 18: {
                NfcCardActivity nfcCard = (NfcCardActivity) this.target;
                try {
                    JSONObject configData = new JSONObject(message);
                    if (configData.getBoolean("success")) {
                        JSONObject results3 = configData.getJSONObject("results");
                        // A successful config is saved to preferences together with the current
                        // time under app_config_timestamp. emoneyConfig is not assigned here; it
                        // is only cleared on failure.
                        nfcCard.prefs.prefs.edit().putLong("app_config_timestamp", System.currentTimeMillis()).putString("app_config", results3.toString()).apply();
                    } else {
                        nfcCard.emoneyConfig = null;
                    }
                } catch (JSONException e4) {
                    nfcCard.emoneyConfig = null;
                }
                // Runs after the try, so the button is updated after success, a false flag and a
                // parse error alike.
                nfcCard.updateAddBalanceButton(false);
                return;
            }
            case 21: {
                ProductDetailsActivity pdActivity = (ProductDetailsActivity) this.target;
                // For page 1, nameLayout is hidden before parsing, whatever the outcome.
                if (pdActivity.page == 1) {
                    pdActivity.nameLayout.setVisibility(View.GONE);
                }
                try {
                    JSONObject json = new JSONObject(message);
                    if (json.getBoolean("success")) {
                        JSONArray reviews = json.getJSONObject("voucher_reviews").getJSONArray("results");
                        // totalPages comes from the same voucher_reviews object. Each review
                        // becomes a Settings item built with 0 that holds the user flag, name,
                        // phone, message and date.
                        pdActivity.totalPages = json.getJSONObject("voucher_reviews").getInt("pages");
                        for (int i = 0; i < reviews.length(); i++) {
                            JSONObject review = reviews.getJSONObject(i);
                            Settings detailItem = new Settings(0);
                            detailItem.registered = review.getBoolean("is_user");
                            detailItem.name = review.getString("name");
                            detailItem.phoneNumber = review.getString("phone");
                            detailItem.message = review.getString("message");
                            detailItem.date = review.getString("date");
                            DetailListAdapter detailListAdapter = pdActivity.transactionAdapter;
                            detailListAdapter.items.add(detailItem);
                            // Each item is reported at its new last index, so a failure partway
                            // through keeps the reviews already added.
                            detailListAdapter.notifyItemInserted(detailListAdapter.items.size() - 1);
                        }
                    } else {
                        AppToast.showError(pdActivity.activity, json.getString("message"));
                    }
                } catch (JSONException e) {
                    AppToast.showError(pdActivity.activity, e.getMessage());
                }
                // Reset after the try, so loading ends and the bar hides on success, server error
                // and parse error alike.
                pdActivity.loading = false;
                pdActivity.progressBar.setVisibility(View.GONE);
                return;
            }
            case 22: {
                SendBalanceActivity sendBalanceActivity = (SendBalanceActivity) this.target;
                try {
                    JSONObject accountData = new JSONObject(message);
                    // Nothing happens on a false success flag, and a parse error is ignored, so
                    // the views keep their earlier state.
                    if (accountData.getBoolean("success")) {
                        JSONObject results = accountData.getJSONObject("account").getJSONObject("results");
                        // The scan end icon appears only for a non-empty qrcode value. Its click
                        // goes to ClickHandler mode 28 with this callback.
                        if (results.has("qrcode") && !results.getString("qrcode").isEmpty()) {
                            sendBalanceActivity.userInputLayout.setEndIconDrawable(R.drawable.ic_crop_free_black_24dp);
                            sendBalanceActivity.userInputLayout.setEndIconTintList(ContextCompat.getColorStateList(sendBalanceActivity.activity, R.color.colorPrimary));
                            sendBalanceActivity.userInputLayout.setEndIconOnClickListener(new ClickHandler(this, 28));
                        }
                        // getInt truncates a fractional balance and throws for a non-numeric one,
                        // which lands in the empty catch.
                        sendBalanceActivity.amountValue = results.getInt("balance");
                        View balanceActionView = sendBalanceActivity.balanceMenuItem.getActionView();
                        // The action view can be null, so the chip text is set only when it
                        // exists. The menu item is made visible either way.
                        if (balanceActionView != null) {
                            ((Chip) balanceActionView.findViewById(R.id.chip)).setText(results.getString("balance_str"));
                        }
                        sendBalanceActivity.balanceMenuItem.setVisible(true);
                    }
                } catch (JSONException e3) {
                }
                return;
            }
            case 23: {
                StartupActivity startup = (StartupActivity) this.target;
                // One editor collects every change and is applied on each path, so the removals of
                // vouchers, validators and vouchers_description are saved even when the response
                // fails or cannot be parsed.
                SharedPreferences.Editor editor = startup.prefs.prefs.edit();
                editor.remove("vouchers");
                editor.remove("validators");
                editor.remove("vouchers_description");
                try {
                    JSONObject startupData = new JSONObject(message);
                    if (startupData.getBoolean("success")) {
                        // custom_payments, app_config and regional are written only when present
                        // and otherwise keep their old values. bottom_menu, top_menu_v2 and banner
                        // remove their key when the section is absent or unsuccessful, and config
                        // removes its key when absent.
                        if (startupData.has("custom_payments")) {
                            editor.putString("custom_payments", startupData.getJSONObject("custom_payments").getJSONArray("results").toString());
                        }
                        if (startupData.has("app_config")) {
                            editor.putLong("app_config_timestamp", System.currentTimeMillis());
                            editor.putString("app_config", startupData.getJSONObject("app_config").getJSONObject("results").toString());
                        }
                        if (startupData.has("bottom_menu") && startupData.getJSONObject("bottom_menu").getBoolean("success")) {
                            editor.putString("custom_bottom_menu", startupData.getJSONObject("bottom_menu").getJSONObject("results").toString());
                        } else {
                            editor.remove("custom_bottom_menu");
                        }
                        if (startupData.has("top_menu_v2") && startupData.getJSONObject("top_menu_v2").getBoolean("success")) {
                            editor.putString("custom_top_menu_v2", startupData.getJSONObject("top_menu_v2").getJSONObject("results").toString());
                        } else {
                            editor.remove("custom_top_menu_v2");
                        }
                        if (startupData.has("banner") && startupData.getJSONObject("banner").getBoolean("success")) {
                            editor.putString("banner", startupData.getJSONObject("banner").getJSONObject("results").toString());
                        } else {
                            // A missing or failed banner also removes closed_banner along with
                            // banner.
                            editor.remove("banner").remove("closed_banner");
                        }
                        // main_page and products are required. A missing key throws, and the catch
                        // then applies the edits made so far, shows the error and proceeds without
                        // splash data.
                        editor.putString("main_page", startupData.getJSONObject("main_page").getJSONArray("results").toString());
                        editor.putString("products", startupData.getJSONObject("products").getJSONArray("results").toString());
                        if (startupData.has("regional")) {
                            editor.putString("regional", startupData.getJSONObject("regional").getJSONArray("results").toString());
                        }
                        // A false show_hide_image also forces show_images to false. A true value
                        // leaves show_images as it was stored.
                        if (startupData.has("show_hide_image")) {
                            boolean shouldShow = startupData.getJSONObject("show_hide_image").getBoolean("result");
                            editor.putBoolean("show_hide_image", shouldShow);
                            if (!shouldShow) {
                                editor.putBoolean("show_images", false);
                            }
                        }
                        if (startupData.has("config")) {
                            JSONObject config = startupData.getJSONObject("config").getJSONObject("results");
                            JSONObject pwaPages = config.has("pwa_pages") ? config.getJSONObject("pwa_pages") : new JSONObject();
                            if (pwaPages.has("assets")) {
                                // Missing PWA assets are detected by a directory named after the
                                // assets version under the files dir. For example, version 7
                                // checks filesDir/assets/7, and if that is not a directory,
                                // redirectUrl is set to the assets page. config is saved whatever
                                // the check finds.
                                if (!new File(startup.getFilesDir() + "/assets/" + pwaPages.getJSONObject("assets").getInt("version")).isDirectory()) {
                                    startup.redirectUrl = "/in-app/pwa/assets";
                                }
                            }
                            editor.putString("config", config.toString());
                        } else {
                            editor.remove("config");
                        }
                        // product_layout follows the server only on API 24 and later, and only
                        // when the key is present. Every other case stores list.
                        if (Build.VERSION.SDK_INT >= 24) {
                            if (startupData.has("product_layout")) {
                                editor.putString("product_layout", startupData.getJSONObject("product_layout").getString("result"));
                            } else {
                                editor.putString("product_layout", "list");
                            }
                        } else {
                            editor.putString("product_layout", "list");
                        }
                        CachedEntry splashScreenData = null;
                        // Splash data is built only from a successful splash_screen section, with
                        // image_url, timeout and expired going into payload, status and timestamp.
                        // Otherwise null is passed on.
                        if (startupData.has("splash_screen") && startupData.getJSONObject("splash_screen").getBoolean("success")) {
                            JSONObject splashResult = startupData.getJSONObject("splash_screen").getJSONObject("results");
                            splashScreenData = new CachedEntry();
                            splashScreenData.payload = splashResult.getString("image_url");
                            splashScreenData.status = splashResult.getInt("timeout");
                            splashScreenData.timestamp = splashResult.getInt("expired");
                        }
                        // payments is also required. It is saved through savePayments and, as a
                        // string, in this editor.
                        startup.prefs.savePayments(startupData.getJSONObject("payments").getJSONArray("results"));
                        editor.putString("payments", startupData.getJSONObject("payments").getJSONArray("results").toString());
                        // apply() runs before proceedAfterSplash, so the in-memory preferences
                        // already hold the new values for any read that follows.
                        editor.apply();
                        startup.proceedAfterSplash(splashScreenData);
                    } else {
                        // An unverified account saves the edits, shows a warning and opens
                        // VerificationsActivity. This screen is not finished here.
                        if (startupData.has("error_code") && startupData.getString("error_code").equals("unverified")) {
                            editor.apply();
                            AppToast.showWarning(startup.activity, startupData.getString("message"));
                            startup.startActivity(new Intent(startup.activity, VerificationsActivity.class));
                        } else {
                            // Any other failure saves the edits and shows a non-cancelable error
                            // dialog with exit and relogin buttons, handed to
                            // DialogButtonsOnShowListener mode 0.
                            editor.apply();
                            String errorMsg = startupData.getString("message");
                            View view = View.inflate(startup.activity, R.layout.dialog_error, null);
                            ((TextView) view.findViewById(R.id.message)).setText(errorMsg);
                            MaterialButton closeButton = view.findViewById(R.id.close);
                            closeButton.setText(R.string.exit);
                            MaterialButton relogin = view.findViewById(R.id.button);
                            relogin.setText(R.string.relogin);
                            MaterialAlertBuilder builder3 = new MaterialAlertBuilder(startup.activity);
                            builder3.setView(view);
                            builder3.setCancelable(false);
                            Dialog alertDialog = builder3.create();
                            alertDialog.setOnShowListener(new DialogButtonsOnShowListener(this, closeButton, relogin, 0));
                            alertDialog.show();
                        }
                    }
                } catch (JSONException e7) {
                    // On a parse error the edits made so far are still applied, and startup then
                    // continues with no splash data.
                    editor.apply();
                    AppToast.showError(startup.activity, e7.getMessage());
                    startup.proceedAfterSplash(null);
                }
                return;
            }
            case 25:
                handleVerifyResult(message);
                return;
            case 27:
                handleRegisterResult(message);
                return;
            default: {
                // Any kind not listed treats target as WithdrawActivity. The progress bar is
                // hidden before parsing, so it clears on every outcome.
                WithdrawActivity withdraw = (WithdrawActivity) this.target;
                withdraw.findViewById(R.id.progressBar).setVisibility(View.GONE);
                try {
                    JSONObject responseData = new JSONObject(message);
                    if (responseData.getBoolean("success")) {
                        JSONObject accountResults = responseData.getJSONObject("account").getJSONObject("results");
                        TextView textView = withdraw.balanceChip;
                        // balanceChip may be null, so its text is set only when it exists. The
                        // balance string is saved to preferences either way.
                        if (textView != null) {
                            textView.setText(accountResults.getString("qris_balance_str"));
                        }
                        withdraw.prefs.prefs.edit().putString("qris_balance_str", accountResults.getString("qris_balance_str")).apply();
                        JSONObject withdrawTerms = responseData.getJSONObject("qris_withdraw_terms").getJSONObject("results");
                        TextView infoTextView = (TextView) withdraw.findViewById(R.id.info);
                        infoTextView.setText(withdrawTerms.getString("message"));
                        infoTextView.setVisibility(View.VISIBLE);
                        // Only enabled terms unlock input: the field is enabled and focused, the
                        // soft keyboard is requested, and the submit button gets a
                        // WithdrawClickListener holding min, max and the current balance. When the
                        // terms are disabled, the info message is still shown but no listener is
                        // attached here.
                        if (withdrawTerms.getBoolean("is_enabled")) {
                            withdraw.amountInput.setEnabled(true);
                            withdraw.amountInput.requestFocus();
                            ((InputMethodManager) withdraw.getSystemService("input_method")).showSoftInput(withdraw.amountInput, InputMethodManager.SHOW_IMPLICIT);
                            long balance = accountResults.getLong("qris_balance");
                            long refundMin = withdrawTerms.getLong("min");
                            long refundMax = withdrawTerms.getLong("max");
                            withdraw.submitButton.setOnClickListener(new WithdrawClickListener(withdraw, refundMin, refundMax, balance));
                        }
                    } else {
                        ErrorDialog.show(withdraw.activity, responseData.getString("message"));
                    }
                } catch (JSONException e5) {
                    ErrorDialog.show(withdraw.activity, e5.getMessage());
                }
                return;
            }
        }
    }

    /**
     * Corrects one block in place with the ReedSolomonDecoder that the int constructor stores in
     * target. The block starts at offset with dataSize data codewords followed by ecSize error
     * codewords. Group 0 takes all positions, group 1 takes the even ones and group 2 the odd
     * ones. A decoding failure is rethrown as ZXing's ChecksumException.
     */
    public void decodeBlock(byte[] block, int offset, int dataSize, int ecSize, int groupNumber) throws ChecksumException {
        int totalSize = dataSize + ecSize;
        // With a non-zero group number only every second codeword belongs to this block
        int step;
        if (groupNumber == 0) {
            step = 1;
        } else {
            step = 2;
        }
        // Example: dataSize 10, ecSize 10 and group 1 give totalSize 20 and step 2. That yields 10
        // ints taken from positions 0, 2 through 18, decoded with 10 / 2 = 5 error codewords.
        int[] ints = new int[totalSize / step];
        int j = 0;
        for (int i = 0; i < totalSize; i++) {
            if (groupNumber == 0 || i % 2 == groupNumber - 1) {
                // Masking with 0xff keeps byte values 128 to 255 positive instead of
                // sign-extending them to negative ints.
                ints[i / step] = block[i + offset] & 0xff;
            }
        }
        // decode corrects ints in place, and ecSize / step is the number of error codewords
        // belonging to this group.
        try {
            ((ReedSolomonDecoder) this.target).decode(ints, ecSize / step);
        } catch (ReedSolomonException e5) {
            throw ChecksumException.getChecksumInstance();
        }
        // Only data positions are written back, and the error codewords stay as they were read. In
        // the example above, j runs from 0 to 9 and copies ints[0] to ints[4] back into positions
        // 0, 2, 4, 6 and 8.
        for (; j < dataSize; j++) {
            if (groupNumber == 0 || j % 2 == groupNumber - 1) {
                block[j + offset] = (byte) ints[j / step];
            }
        }
    }

    // filter/getResult: emoji2 EmojiProcessor.MarkExclusionCallback internals (package-private), not reachable.
    /*
    @Override
    public boolean filter(CharSequence charSequence, int start, int end, InputSpanInfo spanInfo) {
        // When the span's text equals the target string, the span is kept but flagged. (flags & 3)
        // | 4 keeps the two low bits, clears the rest and sets bit 2. For example, flags 9 becomes
        // 5 and flags 7 stays 7.
        if (TextUtils.equals(charSequence.subSequence(start, end), (String) this.target)) {
            spanInfo.flags = (spanInfo.flags & 3) | 4;
            return false;
        }
        return true;
    }

    @Override
    public Object getResult() {
        return this;
    }
    */

    /**
     * Chooses the format from the content type, or from the URL path with its query removed. For
     * example, "a.lottie?v=2" is checked as "a.lottie". Zip is tested first, then gzip, and
     * everything else is read as plain JSON. A null content type counts as JSON.
     */
    // parseComposition: Lottie NetworkFetcher internals (lottie is not on the class path).
    /*
    public ParsedComposition parseComposition(Context context, String urlString, InputStream inputStream, String contentType, String cacheName) throws IOException {
        ResponseCallback lottieResponseCallback = (ResponseCallback) this.target;
        if (contentType == null) {
            contentType = "application/json";
        }
        CacheFormat cacheFormat;
        ParsedComposition parsedComposition;
        if (!contentType.contains("application/zip") && !contentType.contains("application/x-zip")
                && !contentType.contains("application/x-zip-compressed") && !urlString.split("\\?")[0].endsWith(".lottie")) {
            if (!contentType.contains("application/gzip") && !contentType.contains("application/x-gzip")
                    && !urlString.split("\\?")[0].endsWith(".tgs")) {
                Logger.trace();
                cacheFormat = CacheFormat.JSON;
                // With a cache name, the stream is first written to a cache file by writeCacheFile
                // and then parsed from that file. It is not parsed from the network stream
                // directly, so the stream is read only once.
                if (cacheName != null) {
                    File writeCacheFile = lottieResponseCallback.writeCacheFile(urlString, inputStream, cacheFormat);
                    parsedComposition = CompositionFactory.fromStream(new FileInputStream(writeCacheFile.getAbsolutePath()), urlString);
                } else {
                    parsedComposition = CompositionFactory.fromStream(inputStream, null);
                }
            } else {
                Logger.trace();
                cacheFormat = CacheFormat.GZIP;
                if (cacheName != null) {
                    File writeCacheFile = lottieResponseCallback.writeCacheFile(urlString, inputStream, cacheFormat);
                    parsedComposition = CompositionFactory.fromStream(new GZIPInputStream(new FileInputStream(writeCacheFile)), urlString);
                } else {
                    parsedComposition = CompositionFactory.fromStream(new GZIPInputStream(inputStream), null);
                }
            }
        } else {
            Logger.trace();
            cacheFormat = CacheFormat.ZIP;
            if (cacheName != null) {
                File writeCacheFile = lottieResponseCallback.writeCacheFile(urlString, inputStream, cacheFormat);
                parsedComposition = CompositionFactory.fromZipStream(context, new ZipInputStream(new FileInputStream(writeCacheFile)), urlString);
            } else {
                parsedComposition = CompositionFactory.fromZipStream(context, new ZipInputStream(inputStream), null);
            }
        }
        // Promote the temporary cache file once the composition parsed successfully
        if (cacheName != null && parsedComposition.composition != null) {
            // The key is built with the temporary flag set, so it names the file writeCacheFile
            // produced. Removing ".temp" from the path gives the final name that later lookups
            // use.
            String cacheKey = ResponseCallback.cacheKey(urlString, cacheFormat, true);
            File cacheFile = new File(lottieResponseCallback.getNetworkCacheDir(), cacheKey);
            String finalPath = cacheFile.getAbsolutePath().replace(".temp", "");
            File finalFile = new File(finalPath);
            boolean result = cacheFile.renameTo(finalFile);
            finalFile.toString();
            Logger.trace();
            // A failed rename is only logged. The parsed composition is still returned, and the
            // temporary file stays in place.
            if (!result) {
                Logger.warn("Unable to rename cache file " + cacheFile.getAbsolutePath() + " to " + finalFile.getAbsolutePath() + ".");
            }
        }
        return parsedComposition;
    }
    */

    @Override
    public void onSocketConnected(BluetoothSocket btSocket, g0_2 printSettings) {
        // Runs once the printer socket is open. Kind 24 stores the socket and settings on the
        // transaction screen and updates the selling price before printing. Any other kind fills
        // the note from balanceAfter when the string in b is empty, then prints on a background
        // thread.
        switch (kind) {
            case 24: {
                TransactionDetailsActivity transactionDetails = (TransactionDetailsActivity) target;
                transactionDetails.printerSocket = btSocket;
                transactionDetails.printSettings = printSettings;
                // Cleared before the price check, so a value left over from an earlier print
                // cannot skip printing below.
                transactionDetails.sellingPriceUpdated = false;
                String curSellingPrice = String.valueOf(transactionDetails.voucherData.price);
                String currentVoucherStatus = transactionDetails.voucherData.status;
                // Any status other than kasbon, including null, counts as lunas, which matches how
                // wrapView checks the radio button.
                String normalizedStatus = (currentVoucherStatus != null && currentVoucherStatus.equals("kasbon")) ? "kasbon" : "lunas";

                // Non-digits are stripped, so text such as Rp 15.000 becomes 15000. If nothing is
                // left, the current price is reused, so an empty string never reaches parseLong.
                String newSellingPrice = ((String) transactionDetails.printSettings.b).replaceAll("\\D", "");
                if (newSellingPrice.isEmpty()) {
                    newSellingPrice = curSellingPrice;
                }
                // An update is made when the price differs, when the status string in c differs,
                // or when the boolean a is true.
                if (!newSellingPrice.equals(curSellingPrice)
                        || !((String) transactionDetails.printSettings.c).equals(normalizedStatus)
                        || transactionDetails.printSettings.a) {
                    // parseLong only receives digits, but a value above Long.MAX_VALUE, such as
                    // any 20-digit string, throws NumberFormatException.
                    long parsedPrice = Long.parseLong(newSellingPrice);
                    // Any ",00" in the formatted text is removed before it is stored as the
                    // displayed selling price.
                    transactionDetails.sellingPrice = AppStore.formatRupiah(parsedPrice).replace(",00", "");
                    g0_2 currentSettings = transactionDetails.printSettings;
                    transactionDetails.updateSellingPrice(newSellingPrice,
                            (String) currentSettings.c, "print",
                            currentSettings.a);
                }
                // The flag was cleared above, so printReceipt is skipped only when
                // updateSellingPrice has set it in the meantime.
                if (!transactionDetails.sellingPriceUpdated) {
                    transactionDetails.printReceipt(false);
                }
                return;
            }
            default:
                if (((String) printSettings.b).isEmpty()) {
                    DetailsActivity detailsActivity = (DetailsActivity) target;
                    // noteInput is the field wrapView assigned for this kind, so wrapView must
                    // have run before this branch writes into it.
                    detailsActivity.noteInput.setText(String.valueOf(detailsActivity.transaction.balanceAfter));
                }
                // Printing runs on a new thread, so the socket writes stay off the calling thread.
                // PrintTask mode 10 receives this callback, the socket and the settings.
                new Thread(new PrintTask(this, btSocket, printSettings, 10)).start();
                return;
        }
    }

    @Override
    public void onInputFocused(TextInputEditText textInputEditText) {
        // Asks the owning screen for a contact and passes the focused field to a
        // RequestContactListener. Modes 3, 7 and 8 tell the three screens apart, and the screens
        // are reached as in onValueChanged.
        switch (kind) {
            case 17:
                ((HomeActivity) ((CallbackHandler) target).owner).onContactRequested(
                        new RequestContactListener(this, textInputEditText, 3));
                break;
            case 19:
                ((OrderActivity) target).onContactRequested(
                        new RequestContactListener(this, textInputEditText, 7));
                break;
            default:
                ((ProductChoicesActivity) ((CallbackDispatcher) target).target).onContactRequested(
                        new RequestContactListener(this, textInputEditText, 8));
                break;
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // Returning false reports the item as not handled, so menu processing goes on as if this
        // callback did nothing.
        return false;
    }

    // onWindowInsets: CoordinatorLayout (androidx.coordinatorlayout) insets listener internals (mLastInsets), not reachable.
    /*
    @Override
    public WindowInsetsCompat onWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        InsetsImpl insetsImpl = windowInsetsCompat.impl;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
        // The work is done only when the insets actually changed. Objects.equals also handles a
        // previous null.
        if (!Objects.equals(coordinatorLayout.t, windowInsetsCompat)) {
            coordinatorLayout.t = windowInsetsCompat;
            boolean drawStatusBar = windowInsetsCompat.getSystemWindowInsetTop() > 0;
            coordinatorLayout.u = drawStatusBar;
            // willNotDraw must be false whenever a status bar or a background has to be drawn.
            // Otherwise the layout's draw step is skipped.
            coordinatorLayout.setWillNotDraw(drawStatusBar || coordinatorLayout.getBackground() != null ? false : true);
            if (!insetsImpl.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = coordinatorLayout.getChildAt(i);
                    if (child.getFitsSystemWindows() && ((ChildLayoutParams) child.getLayoutParams()).behavior != null && insetsImpl.isConsumed()) {
                        break;
                    }
                }
            }
            // A layout pass is requested so that children are measured against the new insets.
            coordinatorLayout.requestLayout();
        }
        // The insets are returned unchanged and are not consumed here.
        return windowInsetsCompat;
    */

    @Override
    public View wrapView(View view) {
        // Prepares the print dialog's view before it is shown and returns that same view. Kind 24
        // sets up the price, status, font and optional form fields for a transaction. Any other
        // kind reuses the price field as a note input on DetailsActivity.
        switch (kind) {
            case 24: {
                TextInputEditText priceInput = (TextInputEditText) view.findViewById(R.id.price);
                // Select-all on focus lets a typed price replace the old one in a single step.
                priceInput.setSelectAllOnFocus(true);
                MaterialCheckBox spFeeCheckBox = (MaterialCheckBox) view.findViewById(R.id.checkbox);
                TransactionDetailsActivity transactionDetails = (TransactionDetailsActivity) target;
                spFeeCheckBox.setText(transactionDetails.getString(R.string.xyz_save_sp).replace("{CODE}", transactionDetails.transaction.voucherCode));
                // The save checkbox is shown only when there is no payment and the price has not
                // been edited. Its label has {CODE} replaced by the voucher code.
                if (transactionDetails.payment == null && !transactionDetails.priceEdited) {
                    spFeeCheckBox.setVisibility(View.VISIBLE);
                } else {
                    spFeeCheckBox.setVisibility(View.GONE);
                }
                RadioGroup statusRadioGroup = (RadioGroup) view.findViewById(R.id.status);
                statusRadioGroup.setVisibility(View.VISIBLE);
                String voucherStatus = transactionDetails.voucherData.status;
                // Same rule as onSocketConnected: only kasbon checks the kasbon button, while null
                // or anything else checks lunas.
                if (voucherStatus != null && voucherStatus.equals("kasbon")) {
                    statusRadioGroup.check(R.id.kasbon);
                } else {
                    statusRadioGroup.check(R.id.lunas);
                }
                ((LinearLayout.LayoutParams)
                        ((TextInputLayout) view.findViewById(R.id.devices).getParent().getParent()).getLayoutParams()).topMargin = transactionDetails.printerHelper.marginTop;
                // Three font choices. The stored print_sn_style index picks which one is shown
                // first.
                String[] fontOptions = new String[]{"Font Default", "Font Besar", "Font Extra Besar"};
                AutoCompleteTextView fontSizeSpinner = (AutoCompleteTextView) view.findViewById(R.id.sn);
                TextInputLayout fontSizeSpinnerInputLayout = (TextInputLayout) fontSizeSpinner.getParent().getParent();
                fontSizeSpinner.addTextChangedListener(new InputTextWatcher(this, fontOptions, 8, false));
                int selectedFontOption = transactionDetails.prefs.prefs.getInt("print_sn_style", 0);
                // An index past the end falls back to the first option. For example, a stored 2
                // shows Font Extra Besar, while a stored 5 shows Font Default.
                if (selectedFontOption < fontOptions.length) {
                    fontSizeSpinner.setText(fontOptions[selectedFontOption]);
                } else {
                    fontSizeSpinner.setText(fontOptions[0]);
                }
                // The same array serves as both arguments of ProviderSpinnerAdapter.
                ProviderSpinnerAdapter providerSpinnerAdapter = new ProviderSpinnerAdapter(
                        transactionDetails.activity, fontOptions, fontOptions);
                fontSizeSpinner.setAdapter(providerSpinnerAdapter);
                fontSizeSpinnerInputLayout.setVisibility(View.VISIBLE);
                priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // The watcher is added before setText, so the initial price set below already
                // passes through DigitFormatWatcher mode 4.
                priceInput.addTextChangedListener(new DigitFormatWatcher(priceInput, 4));
                priceInput.setText(String.valueOf(transactionDetails.voucherData.price)); //memasukkan amount to form
                TextInputLayout priceLayout = (TextInputLayout) priceInput.getParent().getParent();
                priceLayout.setVisibility(View.VISIBLE);
                // print_show_form defaults to true, so the more button appears unless that
                // preference was stored as false.
                if (transactionDetails.prefs.prefs.getBoolean("print_show_form", true)) {
                    TextInputLayout paperSizeLayout = (TextInputLayout) view.findViewById(R.id.paperSize).getParent().getParent();
                    TextInputLayout headerLayout = (TextInputLayout) view.findViewById(R.id.header).getParent().getParent();
                    TextInputLayout footerLayout = (TextInputLayout) view.findViewById(R.id.footer).getParent().getParent();
                    MaterialButton moreButton = (MaterialButton) view.findViewById(R.id.more);
                    moreButton.setVisibility(View.VISIBLE);
                    // FormClickListener mode 1 gets the more button together with the paper size,
                    // header and footer layouts.
                    moreButton.setOnClickListener(new FormClickListener(this, paperSizeLayout, moreButton, headerLayout, footerLayout, 1));

                    // Scrollbar fading is turned off, so the bar stays visible while the form is
                    // open.
                    view.findViewById(R.id.nestedScrollView).setScrollbarFadingEnabled(false);
                }
                // Helper text appears under the price only when voucherData.helperText is neither
                // null nor empty.
                if (transactionDetails.voucherData.helperText != null
                        && !transactionDetails.voucherData.helperText.isEmpty()) {
                    TextInputLayout priceInputLayout = (TextInputLayout) priceInput.getParent().getParent();
                    priceInputLayout.setHelperText(transactionDetails.voucherData.helperText);
                    priceInputLayout.setHelperTextEnabled(true);
                    priceInputLayout.setHelperTextTextAppearance(R.style.HelperTextAppearance);
                }
                return view;
            }
            default: {
                DetailsActivity detailsActivity = (DetailsActivity) target;
                // The price field is reused as the note field and stored on the activity, where
                // onSocketConnected's default branch reads it.
                detailsActivity.noteInput = (TextInputEditText) view.findViewById(R.id.price);
                TextInputLayout noteTextInputLayout = (TextInputLayout) detailsActivity.noteInput.getParent().getParent();
                noteTextInputLayout.setHint(R.string.keterangan);
                detailsActivity.noteInput.setSelectAllOnFocus(true);
                noteTextInputLayout.setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams)
                        ((TextInputLayout) view.findViewById(R.id.devices).getParent().getParent()).getLayoutParams()).topMargin = detailsActivity.printer.marginTop;
                return view;
            }
        }
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        // ToolbarActionBar.MenuBuilderCallback (appcompat) internals: mWindowCallback and mDecorToolbar are not public.
    }
    /*
    public void togglePanel(MenuBuilderItem menuBuilder) {
        WindowDelegate windowDelegate = (WindowDelegate) this.target;
        Window.Callback callback = windowDelegate.callback;
        // The panel is closed if the overflow is already showing. Otherwise it opens only when
        // onPreparePanel agrees.
        if (windowDelegate.toolbar.menuHost.isOverflowMenuShowing()) {
            callback.onPanelClosed(108, menuBuilder);
        } else if (callback.onPreparePanel(0, null, menuBuilder)) {
            callback.onMenuOpened(108, menuBuilder);
        }
    */

    @Override
    public String toString() {
        // Case 8 has no statements of its own and falls through to default, so every kind returns
        // Object's identity string.
        switch (kind) {
            case 8:
                // AspectJ runtime (method-execution join point) label, not on the class path.
                /*
                // substring(7) yields "execution", so the text reads "execution(label)".
                return new StringBuffer().append("method-execution".substring(7)).append("(")
                        .append(((ExecutionInfo) this.target).getLabel()).append(")").toString();
                */
            default:
                return super.toString();
        }
    }

    @Override
    public void onInputCleared(TextInputEditText textInputEditText) {
        // Modes 2, 6 and 9 tell the screens apart, as in onInputFocused. On the order screen with
        // scanning enabled, the field is stored in amountInput and the scanner opens instead of a
        // contact request.
        switch (kind) {
            case 17:
                ((HomeActivity) ((CallbackHandler) target).owner).onContactRequested(
                        new RequestContactListener(this, textInputEditText, 2));
                break;
            case 19:
                OrderActivity orderActivity = (OrderActivity) target;
                if (orderActivity.scanEnabled) {
                    orderActivity.amountInput = textInputEditText;
                    orderActivity.openScanner();
                } else {
                    orderActivity.onContactRequested(
                            new RequestContactListener(this, textInputEditText, 6));
                }
                break;
            default:
                ((ProductChoicesActivity) ((CallbackDispatcher) target).target).onContactRequested(
                        new RequestContactListener(this, textInputEditText, 9));
                break;
        }
    }

    @Override
    public Object get() {
        // Delegates to the wrapped javax.inject Provider and rejects a null result with a
        // NullPointerException, so callers never receive null from here.
        Object provideResult = ((Provider) target).get();
        if (provideResult == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provideResult;
    }

    /**
     * The target is the response callback that parseComposition casts and uses for cache files.
     */
    // Lottie NetworkFetcher constructor (lottie is not on the class path).
    /*
    public MultiCallback(ResponseCallback lottieResponseCallback, Factory factory) {
        kind = 0;
        target = lottieResponseCallback;
    }
    */

    public MultiCallback(int kind) {
        this.kind = kind;
        // Kind 8 leaves target null. Every other kind builds a Reed-Solomon decoder over ZXing's
        // MaxiCode GF(64) field, which decodeBlock then casts and uses.
        switch (kind) {
            case 8:
                return;
            default:
                target = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
                return;
        }
    }

    /* AppCompat emoji EditText helper (library internals):
    */
    /*
    public MultiCallback(EditText text) {
        kind = 14;
        target = new CallbackHandler(text);
    }
    */
    // MultiCallback(EditText) (kind 14) was AppCompat's emoji EditText helper (library internals, nothing
    // calls it).
}
