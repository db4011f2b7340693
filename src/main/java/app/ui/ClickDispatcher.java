/*
 * Routes clicks from many screens through one View.OnClickListener whose integer action picks a
 * branch. Each branch casts target and argument to the types it expects, so whoever builds an
 * instance must pair the action with matching objects, or a ClassCastException follows on click.
 * Most branches follow a few patterns. Some dismiss a filter dialog, blank the filter fields and
 * reload a history list. Some go back or open a URL depending on a string, and some toggle masked
 * text and fetch account data once. Others check form input before posting it through ApiClient
 * with a callback that gets the follow-up objects. All three fields are final and set only in the
 * constructor, so an instance performs the same branch on every click.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.Editable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.AccountActivity;
import com.w38s.BalanceActivity;
import com.w38s.ContactUsActivity;
import com.w38s.HomeActivity;
import com.w38s.LoginActivity;
import com.w38s.NfcCardActivity;
import com.w38s.OrderActivity;
import com.w38s.PreRegisterActivity;
import com.w38s.ProductDetailsActivity;
import com.w38s.RequestContactActivity;
import com.w38s.SendBalanceActivity;
import com.w38s.SendMoneyActivity;
import com.w38s.SettingsActivity;
import com.w38s.madera.CashOutActivity;
import com.w38s.madera.HistoryActivity;
import com.w38s.madera.QRISPaymentDetailsActivity;
import com.w38s.madera.ScanQRISActivity;
import com.w38s.madera.TopUpMaderaActivity;
import com.w38s.madera.TopUpMaderaDetailsActivity;
import com.w38s.madera.TopUpOKActivity;
import com.w38s.madera.TopUpOKDetailsActivity;
import com.w38s.madera.TransferActivity;
import com.w38s.passcodeview.PassCodeView;


import java.util.HashMap;

import app.model3.AppStore;
import app.model2.MessageStyle;
import app.listeners.BaseActivity;
import app.listeners.DialogActionListener;
import app.listeners.DialogShowListener2;
import app.listeners.HomeResponseHandler;
import app.listeners.PreRegisterShowListener2;
import app.bluetooth.MaterialAlertBuilder;
import app.dispatch3.CallbackDispatcher;
import app.network.ApiClient;
import app.network.AppDatabaseHelper;
import app.network.AppToast;
import app.web.ApiCallback;
import app.callbacks3.CallbackHandler;
import app.topup.TopUpHistoryFragment;
import fb.ui.HistoryFragment;
import app.listing.HorizontalProductAdapter;
import app.menu.DropdownMenu;
import app.util.ViewUtils;
import app.dialog.AlertBuilder;
import db.ResultCallback;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;

import org.json.JSONException;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import java.util.Objects;

/**
 * Click listener shared by several screens; the action index selects what a click does.
 */
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Selects the branch in onClick(). Values 0 to 28 have their own cases; any other value falls
     * to the default branch, which expects a SendMoneyActivity target and a DialogInterface
     * argument.
     */
    public final int action;
    /**
     * Object the chosen branch acts on, usually the screen or helper that owns the clicked view.
     * Its runtime type must match what the branch for action casts it to.
     */
    public final Object target;
    /**
     * Extra object the branch needs, such as a dialog to close, a URL string, a TextView or an
     * input field. Its type is fixed by action as well.
     */
    public final Object argument;

    /**
     * Arguments come in the order target, argument, action, and nothing is checked here, so a
     * wrong pairing only shows when onClick() casts.
     */
    public ClickDispatcher(Object target, Object argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        // Each case returns right after its work, so no branch falls through into the next one.
        switch (action) {
            case 0:
                // Action 0: closes the filter dialog, blanks all four filter fields on the
                // cash-out screen and refreshes the filter badge before reloading.
                CashOutActivity cashOutActivity = (CashOutActivity) target;
                DialogInterface filterAlertDialog = (DialogInterface) argument;
                filterAlertDialog.dismiss();
                cashOutActivity.filter.third = "";
                cashOutActivity.filter.fourth = "";
                cashOutActivity.filter.second = "";
                cashOutActivity.filter.first = "";
                cashOutActivity.updateBadge();
                // The history fragment may be null; then the reload is skipped and only the
                // cleared filter and the badge change.
                HistoryFragment historyFragment = cashOutActivity.historyFragment;
                if (historyFragment != null) {
                    historyFragment.reloadHistory();
                    return;
                }
                return;
            case 1:
                // Action 1: dismisses the dialog, empties fromDate and toDate, and reloads the
                // history with no date range.
                HistoryActivity historyActivity = (HistoryActivity) target;
                DialogInterface dialogInterface = (DialogInterface) argument;
                dialogInterface.dismiss();
                historyActivity.fromDate = "";
                historyActivity.toDate = "";
                historyActivity.loadHistory();
                return;
            case 2:
                // Action 2: the string argument is either the literal "back", which goes back
                // through the back-press dispatcher, or a URL handed to prefs.openUrl().
                QRISPaymentDetailsActivity qRISPaymentDetailsActivity = (QRISPaymentDetailsActivity) target;
                String str = (String) argument;
                if (str.equals("back")) {
                    qRISPaymentDetailsActivity.getOnBackPressedDispatcher().onBackPressed();
                    return;
                } else {
                    qRISPaymentDetailsActivity.prefs.openUrl(str);
                    return;
                }
            case 3:
                ScanQRISActivity scanQRISActivity = (ScanQRISActivity) target;
                TextView totalRedeemText2 = (TextView) argument;
                // Action 3: the trailing icon is chosen from the text shown before the swap. Text
                // containing '*' gets outline_visibility_off_24, and any other text gets
                // outline_visibility_24.
                totalRedeemText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, totalRedeemText2.getText().toString().contains("*") ? R.drawable.outline_visibility_off_24 : R.drawable.outline_visibility_24, 0);
                // Swap the shown text with the one kept in the tag (masked / unmasked)
                String charSequence = totalRedeemText2.getText().toString();
                // The tag must already hold a String. Each click swaps the shown text with the
                // tag, so two clicks bring back the first text.
                totalRedeemText2.setText((String) totalRedeemText2.getTag());
                totalRedeemText2.setTag(charSequence);
                // The account is fetched at most once: only when accountLoaded is still false and
                // the newly shown text equals the dot3 string.
                if (scanQRISActivity.accountLoaded || !totalRedeemText2.getText().toString().equals(scanQRISActivity.getString(R.string.dot3))) {
                    return;
                }
                // The flag is set before the request is sent, so further clicks while it runs do
                // not post it again.
                scanQRISActivity.accountLoaded = true;
                scanQRISActivity.loadingView.setVisibility(View.VISIBLE);
                final TextView textView = totalRedeemText2;
                // baseParams() supplies the common request fields and one request key is added.
                // The TextView is handed to ApiCallback code 7 along with the response.
                HashMap<String, String> linkedHashMap = scanQRISActivity.prefs.baseParams();
                linkedHashMap.put("requests[0]", "madera_account");
                ApiClient aph = new ApiClient(scanQRISActivity);
                aph.postForm(AppStore.apiUrl("get"), linkedHashMap, new ApiCallback(scanQRISActivity, textView, 7));
                return;
            case 4:
                // Action 4: works like action 0, but the fourth filter field is reset to the first
                // tab title instead of empty.
                TopUpMaderaActivity topUpMaderaActivity = (TopUpMaderaActivity) target;
                DialogInterface filterAlertDialog2 = (DialogInterface) argument;
                filterAlertDialog2.dismiss();
                topUpMaderaActivity.filter.third = "";
                topUpMaderaActivity.filter.fourth = topUpMaderaActivity.tabTitles[0];
                topUpMaderaActivity.filter.second = "";
                topUpMaderaActivity.filter.first = "";
                topUpMaderaActivity.updateBadge();
                TopUpHistoryFragment topUpHistoryFragment = topUpMaderaActivity.historyFragment;
                if (topUpHistoryFragment != null) {
                    // The fragment is given the same filter object the activity holds, so it sees
                    // the reset values before reload().
                    topUpHistoryFragment.filter = topUpMaderaActivity.filter;
                    topUpHistoryFragment.reload();
                    return;
                }
                return;
            case 5:
                // Action 5: follows the back-or-URL rule of action 2, reading the string from
                // MessageStyle.textColor.
                TopUpMaderaDetailsActivity topUpMaderaDetailsActivity = (TopUpMaderaDetailsActivity) target;
                MessageStyle qViewHolder = (MessageStyle) argument;
                if (qViewHolder.textColor.equals("back")) {
                    topUpMaderaDetailsActivity.getOnBackPressedDispatcher().onBackPressed();
                    return;
                } else {
                    topUpMaderaDetailsActivity.prefs.openUrl(qViewHolder.textColor);
                    return;
                }
            case 6:
                // Action 6: works like action 4 on a second top-up screen. It resets the fourth
                // field to statusFilters[0] and uses the fragment type from app.topup2.
                TopUpOKActivity topUpOKActivity = (TopUpOKActivity) target;
                DialogInterface filterAlertDialog3 = (DialogInterface) argument;
                filterAlertDialog3.dismiss();
                topUpOKActivity.filter.third = "";
                topUpOKActivity.filter.fourth = topUpOKActivity.statusFilters[0];
                topUpOKActivity.filter.second = "";
                topUpOKActivity.filter.first = "";
                topUpOKActivity.updateBadge();
                app.topup2.TopUpHistoryFragment topUpHistoryFragment2 = topUpOKActivity.historyFragment;
                if (topUpHistoryFragment2 != null) {
                    topUpHistoryFragment2.filter = topUpOKActivity.filter;
                    topUpHistoryFragment2.reload();
                    return;
                }
                return;
            case 7:
                // Action 7: the same back-or-URL rule as action 5, on a second details screen.
                TopUpOKDetailsActivity topUpOKDetailsActivity = (TopUpOKDetailsActivity) target;
                MessageStyle qViewHolder2 = (MessageStyle) argument;
                if (qViewHolder2.textColor.equals("back")) {
                    topUpOKDetailsActivity.getOnBackPressedDispatcher().onBackPressed();
                    return;
                } else {
                    topUpOKDetailsActivity.prefs.openUrl(qViewHolder2.textColor);
                    return;
                }
            case 8:
                // Action 8: closes the activity's bottom sheet if one exists. It then shows the
                // argument view in a new alert titled with inquiryStatus.tabLayout cast to String;
                // DismissHandler kind 0 runs when that alert is dismissed.
                TransferActivity transferActivity = (TransferActivity) target;
                View clipboardService = (View) argument;
                AppCompatDialog rulesDialog = transferActivity.bottomSheetDialog;
                if (rulesDialog != null) {
                    rulesDialog.dismiss();
                }
                MaterialAlertBuilder alertDialog = new MaterialAlertBuilder(transferActivity.activity);
                alertDialog.setTitle((String) transferActivity.inquiryStatus.tabLayout);
                alertDialog.setView(clipboardService);
                alertDialog.applyPositiveButton(transferActivity.getString(android.R.string.ok), null);
                alertDialog.setOnDismissListener(new DismissHandler(transferActivity, 0));
                alertDialog.show();
                return;
            case 9:
                // Action 9: if the builder holds a result callback, the sheet is handed to it and
                // closing is left to that callback; otherwise the sheet is simply dismissed.
                AlertBuilder rulesListener = (AlertBuilder) target;
                BottomSheetDialog totalRedeemDialog = (BottomSheetDialog) argument;
                ResultCallback actionListener = (ResultCallback) rulesListener.resultCallback;
                if (actionListener != null) {
                    actionListener.onResult(totalRedeemDialog);
                    return;
                } else {
                    totalRedeemDialog.dismiss();
                    return;
                }
            case 10:
                // Action 10: the same mask toggle and one-time account fetch as action 3, for a
                // fragment. It also needs getActivity() to be non-null, because ApiClient is built
                // from the host activity, and the reply goes to CallbackHandler code 3.
                final app.topup2.TopUpOkFragment topUpOkFragment = (app.topup2.TopUpOkFragment) target;
                TextView textView2 = (TextView) argument;
                textView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, textView2.getText().toString().contains("*") ? R.drawable.outline_visibility_off_24 : R.drawable.outline_visibility_24, 0);
                String charSequence2 = textView2.getText().toString();
                textView2.setText((String) textView2.getTag());
                textView2.setTag(charSequence2);
                if (!topUpOkFragment.isLoaded && textView2.getText().toString().equals(topUpOkFragment.getString(R.string.dot3)) && topUpOkFragment.getActivity() != null) {
                    topUpOkFragment.isLoaded = true;
                    topUpOkFragment.progressBar.setVisibility(View.VISIBLE);
                    final TextView accountNumberText = textView2;
                    HashMap<String, String> linkedHashMap2 = topUpOkFragment.repository.baseParams();
                    linkedHashMap2.put("requests[0]", "madera_account");
                    ApiClient aph2 = new ApiClient(topUpOkFragment.getActivity());
                    aph2.postForm(AppStore.apiUrl("get"), linkedHashMap2, new CallbackHandler(topUpOkFragment, accountNumberText, 3));
                    return;
                }
                return;
            case 11:
                // Action 11: builds four lines of account details and copies them to the clipboard
                // as plain text, then shows a toast. Name and phone come from the visible text
                // views; username and email come from stored prefs, and email defaults to empty.
                AccountActivity accountActivity = (AccountActivity) target;
                ClipboardManager clipboardManager = (ClipboardManager) argument;
                StringBuilder sb = new StringBuilder();
                sb.append("Nama Akun: " + accountActivity.nameText.getText().toString() + "\n");
                AppStore aph3 = accountActivity.prefs;
                sb.append("Username: " + aph3.getUsername() + "\n");
                sb.append("Email: " + accountActivity.prefs.prefs.getString("user_email", "") + "\n");
                sb.append("Nomor HP: " + accountActivity.phoneText.getText().toString());
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Rincian Akun", sb.toString()));
                AppToast.showDefault(accountActivity.activity, "Rincian akun disalin!");
                return;
            case 12:
                // Action 12: resets the filter by restarting the screen. The current intent gets
                // empty animation, date and note extras and is started again.
                BalanceActivity balanceActivity = (BalanceActivity) target;
                DialogInterface filterAlertDialog4 = (DialogInterface) argument;
                filterAlertDialog4.dismiss();
                Intent intent = balanceActivity.getIntent();
                intent.putExtra("animation", "");
                intent.putExtra("s_from_date", "");
                intent.putExtra("s_to_date", "");
                intent.putExtra("s_note", "");
                // startActivity comes before finish(), so the restarted screen replaces this
                // instance.
                balanceActivity.startActivity(intent);
                balanceActivity.finish();
                return;
            case 13:
                // Action 13: feedback is sent only when the input has more than one character.
                // Null or one-character text makes the click do nothing, and no error is shown.
                ContactUsActivity contactUsActivity = (ContactUsActivity) target;
                TextInputEditText totalRedeemInput = (TextInputEditText) argument;
                if (totalRedeemInput.getText() != null && totalRedeemInput.getText().toString().length() > 1) {
                    String str2 = totalRedeemInput.getText().toString();
                    ProgressDialogBuilder progressBuilder = new ProgressDialogBuilder(contactUsActivity.activity);
                    progressBuilder.message = contactUsActivity.getString(R.string.processing);
                    progressBuilder.cancelable = false;
                    // The progress dialog cannot be cancelled and is passed along with the request
                    // to CallbackHandler code 14.
                    final ProgressDialog progressDialog = ViewUtils.showProgressDialog(progressBuilder);
                    HashMap<String, String> linkedHashMap3 = contactUsActivity.prefs.baseParams();
                    // With a transaction attached, the message is prefixed with its id and trx_id
                    // is sent too. For example, id 42 and text "late" give "Komplain Transaksi ID:
                    // 42 > late".
                    if (contactUsActivity.transaction != null) {
                        linkedHashMap3.put("message", "Komplain Transaksi ID: " + contactUsActivity.transaction.id + " > " + str2);
                        linkedHashMap3.put("trx_id", String.valueOf(contactUsActivity.transaction.id));
                    } else {
                        linkedHashMap3.put("message", str2);
                    }
                    ApiClient aph4 = contactUsActivity.apiClient;
                    aph4.postForm(AppStore.apiUrl("send-feedback"), linkedHashMap3, new CallbackHandler(contactUsActivity, progressDialog, 14));
                    return;
                }
                return;
            case 14:
                // Actions 14, 16, 17 and 18 all open the string argument as a URL through an
                // activity's prefs. That activity is reached directly, or via
                // HomeResponseHandler.activity, CallbackDispatcher.target or
                // DropdownMenu.activity.
                BaseActivity homeActivity = (HomeActivity) target;
                String qrisCode = (String) argument;
                homeActivity.prefs.openUrl(qrisCode);
                return;
            case 15:
                // Action 15: toggles product images, but only when both the grid and list layout
                // ids are non-zero; otherwise the click is ignored.
                HomeActivity homeActivity2 = (HomeActivity) target;
                HorizontalProductAdapter horizontalProductAdapter = (HorizontalProductAdapter) argument;
                if (homeActivity2.gridItemLayout != 0 && homeActivity2.listItemLayout != 0) {
                    // Hiding images forces the list layout. Showing them reads product_layout,
                    // which defaults to "list", so only a stored "grid" selects the grid layout.
                    if (homeActivity2.prefs.showImages()) {
                        homeActivity2.prefs.setShowImages(false);
                        horizontalProductAdapter.setItemLayout(homeActivity2.listItemLayout);
                        horizontalProductAdapter.setShowImage(false);
                        AppToast.showInfo(homeActivity2.activity, homeActivity2.getString(R.string.image_hidden));
                        return;
                    }
                    homeActivity2.prefs.setShowImages(true);
                    if (homeActivity2.prefs.prefs.getString("product_layout", "list").equals("grid")) {
                        horizontalProductAdapter.setItemLayout(homeActivity2.gridItemLayout);
                    } else {
                        horizontalProductAdapter.setItemLayout(homeActivity2.listItemLayout);
                    }
                    horizontalProductAdapter.setShowImage(true);
                    AppToast.showInfo(homeActivity2.activity, homeActivity2.getString(R.string.image_showing));
                    return;
                }
                return;
            case 16:
                HomeResponseHandler homeResponseHandler = (HomeResponseHandler) target;
                String layoutType = (String) argument;
                homeResponseHandler.activity.prefs.openUrl(layoutType);
                return;
            case 17:
                CallbackDispatcher homeCallback2 = (CallbackDispatcher) target;
                String urlStr = (String) argument;
                ((HomeActivity) homeCallback2.target).prefs.openUrl(urlStr);
                return;
            case 18:
                DropdownMenu homeHandler2 = (DropdownMenu) target;
                String preFilled = (String) argument;
                ((HomeActivity) homeHandler2.activity).prefs.openUrl(preFilled);
                return;
            case 19:
                // Action 19: closes the sheet and stores acceptable=true in prefs.
                LoginActivity loginActivity = (LoginActivity) target;
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) argument;
                bottomSheetDialog.dismiss();
                ViewUtils.putBoolean(loginActivity.prefs.prefs, "acceptable", true);
                return;
            case 20:
                // Action 20: if the username or token is empty, or no products are stored, the URL
                // is saved as redirect_url and the startup intent opens instead. Otherwise the URL
                // opens directly. The activity finishes in both cases.
                NfcCardActivity nfcCardActivity = (NfcCardActivity) target;
                String url = (String) argument;
                if (nfcCardActivity.prefs.getUsername().isEmpty() || nfcCardActivity.prefs.getToken().isEmpty() || !nfcCardActivity.prefs.prefs.contains("products")) {
                    nfcCardActivity.prefs.prefs.edit().putString("redirect_url", url).apply();
                    nfcCardActivity.startActivity(nfcCardActivity.createStartupIntent());
                } else {
                    nfcCardActivity.prefs.openUrl(url);
                }
                nfcCardActivity.finish();
                return;
            case 21:
                // Action 21: hands the clicked button to OrderActivity's static selectTab helper.
                OrderActivity.selectTab((OrderActivity) target, (MaterialButton) argument);
                return;
            case 22:
                // Action 22: null input, or input shorter than 6 characters, puts an error on the
                // enclosing TextInputLayout and stops.
                PreRegisterActivity preRegisterActivity = (PreRegisterActivity) target;
                TextInputEditText totalRedeemInput2 = (TextInputEditText) argument;
                if (totalRedeemInput2.getText() == null || totalRedeemInput2.getText().length() < 6) {
                    // This cast relies on the Material nesting, where a TextInputEditText sits in
                    // a frame inside its TextInputLayout; wrapping the field differently breaks
                    // it.
                    TextInputLayout totalRedeemLayout = (TextInputLayout) totalRedeemInput2.getParent().getParent();
                    totalRedeemLayout.setError(preRegisterActivity.styleText(preRegisterActivity.getString(R.string.error_email)));
                    totalRedeemLayout.setErrorEnabled(true);
                    return;
                }
                // The request goes out only when captchaError is null or empty; otherwise an error
                // toast is shown instead.
                String str3 = preRegisterActivity.captchaError;
                if (str3 == null || str3.isEmpty()) {
                    String str5 = totalRedeemInput2.getText().toString();
                    ProgressDialogBuilder progressBuilder2 = new ProgressDialogBuilder(preRegisterActivity.activity);
                    progressBuilder2.message = preRegisterActivity.getString(R.string.processing);
                    progressBuilder2.cancelable = false;
                    (preRegisterActivity.helper = new ProgressDialog(progressBuilder2)).show();
                    HashMap<String, String> linkedHashMap4 = preRegisterActivity.prefs.baseParams();
                    // The auth fields from baseParams() are removed, so this request carries no
                    // login, and token is sent empty. The email also goes to CallbackHandler code
                    // 23 with the reply.
                    linkedHashMap4.remove("auth_username");
                    linkedHashMap4.remove("auth_token");
                    linkedHashMap4.put("email", str5);
                    linkedHashMap4.put("token", "");
                    ApiClient aph5 = preRegisterActivity.apiClient;
                    aph5.postForm(AppStore.apiUrl("pre-register"), linkedHashMap4, new CallbackHandler(preRegisterActivity, str5, 23));
                    return;
                }
                totalRedeemInput2.getText().toString();
                AppToast.showError(preRegisterActivity.activity, "ERR RCPTH");
                return;
            case 23:
                // Action 23: closes the dialog, then goes back on the listener's activity.
                PreRegisterShowListener2 preRegisterShowListener = (PreRegisterShowListener2) target;
                DialogInterface filterAlertDialogInterface = (DialogInterface) argument;
                filterAlertDialogInterface.dismiss();
                preRegisterShowListener.activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 24:
                // Action 24: toggles the product in the favorites table and swaps the icon. The
                // database helper is closed by try-with-resources when the branch ends.
                ProductDetailsActivity productDetailsActivity = (ProductDetailsActivity) target;
                ImageView totalRedeemIcon = (ImageButton) argument;
                try (SQLiteOpenHelper databaseHelper = new AppDatabaseHelper(productDetailsActivity.activity)) {
                    if (productDetailsActivity.isFavorite) {
                        productDetailsActivity.isFavorite = false;
                        // Removal matches voucher_id against the product's id field, the same
                        // value the insert below stores as voucher_id.
                        databaseHelper.getReadableDatabase().delete("favorites", "voucher_id=" + productDetailsActivity.product.id, null);
                        ImageView imageView = totalRedeemIcon;
                        imageView.setImageDrawable(ContextCompat.getDrawable(productDetailsActivity.activity, R.drawable.ic_favorite_border_black_18dp));
                        AppToast.showInfo(view.getContext(), view.getContext().getString(R.string.deleted_from_favorites));
                    } else {
                        productDetailsActivity.isFavorite = true;
                        ContentValues favorite = new ContentValues();
                        favorite.put("product_id", productDetailsActivity.product.productId);
                        favorite.put("provider_id", Integer.valueOf(productDetailsActivity.product.providerId));
                        favorite.put("voucher_id", Integer.valueOf(productDetailsActivity.product.id));
                        databaseHelper.getReadableDatabase().insert("favorites", null, favorite);
                        ImageView imageView2 = totalRedeemIcon;
                        imageView2.setImageDrawable(ContextCompat.getDrawable(productDetailsActivity.activity, R.drawable.ic_favorite_primary_18dp));
                        AppToast.showInfo(view.getContext(), view.getContext().getString(R.string.added_to_favorites));
                    }
                }
                return;
            case 25:
                // Action 25: closes the dialog and stores request_contact=true before asking for
                // contact access.
                RequestContactActivity requestContactActivity = (RequestContactActivity) target;
                AppCompatDialog requestContactDialog = (AlertDialog) argument;
                requestContactDialog.dismiss();
                SharedPreferences prefs = requestContactActivity.prefs.prefs;
                prefs.edit().putBoolean("request_contact", true).apply();
                requestContactActivity.requestContactAccess();
                return;
            case 26:
                // Action 26: checks a balance transfer before asking for the PIN.
                SendBalanceActivity sendBalanceActivity = (SendBalanceActivity) target;
                TextInputEditText editText = (TextInputEditText) argument;
                Editable normalize = sendBalanceActivity.amountInput.getText();
                Objects.requireNonNull(normalize);
                // Only digits are kept, so "1.500" becomes "1500"; text with no digits gives an
                // empty string.
                String replaceAll = normalize.toString().replaceAll("\\D", "");
                boolean hasUsernameError = false;
                sendBalanceActivity.userInputLayout.setErrorEnabled(false);
                // The username needs at least 4 characters. Its error is shown, but checking goes
                // on so an amount error can appear in the same click.
                if (sendBalanceActivity.userInput.getText() == null || sendBalanceActivity.userInput.getText().length() < 4) {
                    sendBalanceActivity.userInputLayout.setError(sendBalanceActivity.styleText(sendBalanceActivity.getString(R.string.error_username_length)));
                    sendBalanceActivity.userInputLayout.setErrorEnabled(true);
                    hasUsernameError = true;
                }
                // The amount must be given and must not exceed the balance
                boolean hasError = true;
                if (replaceAll.isEmpty()) {
                    AppToast.showError(sendBalanceActivity.activity, sendBalanceActivity.getString(R.string.error_transfer_amount));
                } else {
                    long j = sendBalanceActivity.amountValue;
                    // Example: with amountValue 1000 and input 1500, 1000 < 1500, so err_transfer
                    // is shown with {RP} replaced by formatRupiah(1500). Input 1000 passes this
                    // check.
                    if (j < Long.parseLong(replaceAll)) {
                        BaseActivity baseActivity = sendBalanceActivity.activity;
                        String string = sendBalanceActivity.getString(R.string.err_transfer);
                        long j2 = Long.parseLong(replaceAll);
                        AppToast.showError(baseActivity, string.replace("{RP}", AppStore.formatRupiah(j2)));
                    } else {
                        // Only a valid amount lets the username result decide hasError.
                        hasError = hasUsernameError;
                    }
                }
                String pin = "";
                if (!hasError) {
                    // pin_exists defaults to true when unset. When it is false, a dialog offers to
                    // create a PIN and the transfer stops here.
                    if (!((Boolean) sendBalanceActivity.prefs.getConfig(Boolean.TRUE, "pin_exists")).booleanValue()) {
                        final MaterialAlertBuilder pinAlertDialog = new MaterialAlertBuilder(sendBalanceActivity.activity);
                        pinAlertDialog.setTitleResource(R.string.pin);
                        pinAlertDialog.setMessageWithFont("Silakan buat PIN terlebih dahulu.");
                        pinAlertDialog.applyPositiveButton("Buat PIN", new DialogActionListener(sendBalanceActivity, 3));
                        pinAlertDialog.setNegativeButtonResource(R.string.close, new DialogDismissListener2(7));
                        pinAlertDialog.setCancelable(false);
                        pinAlertDialog.show();
                        return;
                    }
                    // pin takes the argument field's text, or stays empty when that text is null.
                    // It is passed on with the username and the digits-only amount.
                    String username = sendBalanceActivity.userInput.getText().toString();
                    String pin2 = null;
                    if (editText.getText() != null) {
                        pin2 = editText.getText().toString();
                    }
                    if (pin2 != null) {
                        pin = pin2;
                    }
                    BottomSheetDialog rulesDialog2 = new BottomSheetDialog(sendBalanceActivity);
                    View dialogView = View.inflate(sendBalanceActivity, R.layout.otp_dialog, null);
                    // Values 8 and 0 are View.GONE and View.VISIBLE, so R.id.layout is hidden and
                    // R.id.grid is shown.
                    ViewUtils.setChildrenVisibility(dialogView, R.id.layout, 8, R.id.grid, 0);
                    ((TextView) dialogView.findViewById(R.id.title)).setText(sendBalanceActivity.getString(R.string.pin_trx));
                    dialogView.findViewById(R.id.message).setVisibility(View.GONE);
                    PassCodeView passCodeView = (PassCodeView) dialogView.findViewById(R.id.pass_code_view);
                    passCodeView.setTypeFace(sendBalanceActivity.getTypeface());
                    // The PIN entry accepts four digits.
                    passCodeView.setDigitLength(4);
                    rulesDialog2.setContentView(dialogView);
                    // DialogShowListener2 kind 1 receives everything the transfer needs once the
                    // sheet is shown.
                    rulesDialog2.setOnShowListener(new DialogShowListener2(sendBalanceActivity, dialogView, rulesDialog2, passCodeView, username, replaceAll, pin, 1));
                    rulesDialog2.show();
                    return;
                }
                return;
            case 27:
                // Action 27: closes the sheet and opens settings with forgot_pin set to true.
                SendBalanceActivity sendBalanceActivity2 = (SendBalanceActivity) target;
                BottomSheetDialog rulesDialog3 = (BottomSheetDialog) argument;
                rulesDialog3.dismiss();
                sendBalanceActivity2.startActivity(new Intent(sendBalanceActivity2.getApplicationContext(), SettingsActivity.class).putExtra("forgot_pin", true));
                return;
            case 28:
                // Action 28: opens the bank picker for the field. A JSONException is caught, and
                // the click then does nothing more.
                SendMoneyActivity sendMoneyActivity = (SendMoneyActivity) target;
                TextInputEditText editText2 = (TextInputEditText) argument;
                try {
                    sendMoneyActivity.showBankDialog(editText2);
                    return;
                } catch (JSONException e) {
                    return;
                }
            default:
                // Default branch, used for every action outside 0 to 28: it always closes the
                // dialog. It clears the five transfer filter fields and reloads the history only
                // when the history fragment exists.
                SendMoneyActivity sendMoneyActivity2 = (SendMoneyActivity) target;
                DialogInterface dialogInterface2 = (DialogInterface) argument;
                dialogInterface2.dismiss();
                if (sendMoneyActivity2.historyFragment != null) {
                    sendMoneyActivity2.transferState.fromDate = "";
                    sendMoneyActivity2.transferState.toDate = "";
                    sendMoneyActivity2.transferState.accountNumber = "";
                    sendMoneyActivity2.transferState.bankName = "";
                    sendMoneyActivity2.transferState.bankCode = "";
                    sendMoneyActivity2.updateFilterIndicator();
                    app.sendmoney.HistoryFragment sendMoneyHistoryFragment = sendMoneyActivity2.historyFragment;
                    sendMoneyHistoryFragment.filter = sendMoneyActivity2.transferState;
                    sendMoneyHistoryFragment.reload();
                    return;
                }
                return;
        }
    }
}
