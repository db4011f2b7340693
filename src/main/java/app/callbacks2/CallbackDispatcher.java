package app.callbacks2;

import com.squareup.picasso.Callback;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
/* Library internals (AppCompat/Material/RecyclerView/Play/Picasso/Fido copies), left to the libraries:
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MenuItem;
*/
import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/* Library internals (AppCompat/Material/RecyclerView/Play/Picasso/Fido copies), left to the libraries:
import com.google.android.gms.internal.fido.zzp;
import com.google.android.gms.internal.fido.zzs;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
*/
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.AccountActivity;
import com.w38s.CashOutDetailsActivity;
import com.w38s.FavoritesActivity;
import com.w38s.LoginActivity;
import com.w38s.OrderActivity;
import com.w38s.PhoneVerificationActivity;
import com.w38s.ProductDetailsActivity;
import com.w38s.RekapTransaksiActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.TransferActivity;
import com.w38s.madera.CashOutActivity;
import com.w38s.madera.TopUpOKDetailsActivity;
import com.w38s.qris.RegisterActivity;

import java.util.ArrayList;

import app.bluetooth.ConnectionCallback;
import app.bluetooth.ContactSelectionCallback;
import app.bluetooth.ErrorDialog;
import app.bluetooth.ShippingFormCallback;
import app.callback.ResponseCallback;
import app.callbacks.ClickHandler;
import app.dispatch.ActionRunnable;
import app.flow.ActionDispatcher;
import app.listeners.MultiCallback;
import app.listeners.RequestContactListener;
import app.listeners.TwoFieldFiller;
import app.listing.RekapAdapter;
import app.model2.Transaction;
import app.model3.Account2;
import app.model3.CategoryItem;
import app.model3.PromoInfo;
import app.model3.Receipt;
import app.model3.Reward;
import app.model3.WithdrawalRecord;
import app.network.AppToast;
import app.network.ResultCallback;
import app.qris.register.RegionPickerListener;
import app.ui.PrintTask;
import fb.ui.CashOutFormFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared callback implementation; {@link #kind} selects the behaviour of each method and
 * {@link #target} holds the object it acts on.
 */
public class CallbackDispatcher implements ResultCallback, Callback, ShippingFormCallback, CredentialManagerCallback, ContactSelectionCallback, ConnectionCallback {

    /**
     * Every method casts target to the type its kind expects. A kind paired with the wrong target
     * type fails with ClassCastException on the first call, not at construction.
     */
    public final int kind;
    public Object target;

    public CallbackDispatcher() {
        // Kind 9 has no case of its own, so each switch takes its default branch. target stays
        // null here.
        this.kind = 9;
    }

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /* Library internals (AppCompat/Material/RecyclerView/Play/Picasso/Fido copies), left to the libraries:
    */
    /**
     * client is not stored; only options is kept, and accept() passes it to the service call.
     */
    /*
    public CallbackDispatcher(n5.a_2 client, o5.z_2 options) {
        this.kind = 27;
        this.target = options;
    }
    */
    // The Fido2 RemoteCall (kind 27, accept), the app-update provider chain (kind 5, zza), the Picasso
    // memory-cache sizing (kind 10), the AppCompat panel/action-menu presenter callbacks
    // (onCloseMenu/onOpenSubMenu), the DrawerLayout/ViewPager2 accessibility commands (perform), the
    // CascadingMenuPopup hover listener (f/n), the BottomSheetDialog edge-to-edge insets listener, the
    // CollapsingTextHelper font callback (p) and the RecyclerView child-removal callback (r) were
    // library internals; the libraries run their own.

    /* Library internals (AppCompat/Material/RecyclerView/Play/Picasso/Fido copies), left to the libraries:
    public CallbackDispatcher(e7.e_2 module) {
        this.kind = 5;
        // Provider chain for the app update manager
        l8.c_2 contextProvider = new l8.c_2(module, 6);
        f7.c_2 serviceProvider = f7.b_2.a(new u4.i_2(contextProvider, 6));
        f7.c_2 serviceManagerProvider = f7.b_2.a(new ab.b_2(contextProvider, serviceProvider, 22, false));
        // This kind-4 instance keeps contextProvider as its target. Its zza() reads the module
        // back out of it to build the install-status listener registry.
        f7.c_2 registryProvider = f7.b_2.a(new CallbackDispatcher(contextProvider, 4));
        f7.c_2 managerProvider = f7.b_2.a(new a3.l_2(serviceManagerProvider, registryProvider, contextProvider, 8));
        this.target = f7.b_2.a(new g3.c_2(managerProvider, 7));
    }
    */

    /* Library internals (AppCompat/Material/RecyclerView/Play/Picasso/Fido copies), left to the libraries:
    public CallbackDispatcher(Context context) {
        this.kind = 10;
        StringBuilder sb = ja.l0_2.a;
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        // Memory cache sized to a seventh of the available heap, using the large heap when the app requests it
        int i = (int) (((context.getApplicationInfo().flags & 0x100000) != 0 ? activityManager.getLargeMemoryClass()
                : activityManager.getMemoryClass()) * 1048576L / 7L);
        // Worked example: a 256 MB memory class gives 256 * 1048576 / 7 = 38347922 bytes. The
        // 1048576L literal keeps the product in long, so memory classes of 2048 MB and above don't
        // overflow int before the division.
        this.target = new ja.p_2(i);
    }
    */

    @Override
    public void onSuccess2(String response) {
        // Every branch here shows response as error text and ends its loading state; JSON bodies
        // are parsed in onFailure2.
        switch (kind) {
            case 1: {
                TopUpOKDetailsActivity activity = (TopUpOKDetailsActivity) target;

                AppToast.showError(activity.activity, response);
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 6: {
                CashOutFormFragment fragment = (CashOutFormFragment) target;
                // The views are touched only while l() returns non-null; otherwise the response is
                // dropped.
                if (fragment.getActivity() != null) {
                    fragment.swipeRefresh.setRefreshing(false);
                    fragment.content.setVisibility(View.VISIBLE);
                    fragment.shimmer.stopShimmer();
                    fragment.shimmer.setVisibility(View.GONE);

                    CashOutFormFragment.showMessage(fragment, response);
                }
                return;
            }
            case 12: {
                CashOutDetailsActivity activity1 = (CashOutDetailsActivity) target;

                activity1.loading = false;
                return;
            }
            case 16: {
                PhoneVerificationActivity activity3 = (PhoneVerificationActivity) target;

                activity3.loadingDialog.dismiss();
                ErrorDialog.show(activity3.activity, response);
                return;
            }
            case 18: {
                RekapTransaksiActivity activity5 = (RekapTransaksiActivity) target;

                // Only the first page uses the full-screen progress and info views; on later pages
                // the page number is stepped back by one instead.
                if (activity5.page == 1) {
                    activity5.findViewById(R.id.progressLayout).setVisibility(View.GONE);
                    activity5.findViewById(R.id.layoutInfo).setVisibility(View.VISIBLE);
                } else {
                    --activity5.page;
                }
                AppToast.showError(activity5.activity, response);

                activity5.loading = false;
                return;
            }
            case 19:
                ((MultiCallback) target).showSendMoneyDetails(null);
                return;
            case 20: {
                TransactionDetailsActivity activity4 = (TransactionDetailsActivity) target;
                activity4.isRequesting = false;
                return;
            }
            case 21: {
                TransferActivity activity6 = (TransferActivity) target;

                if (activity6.transferMenuJson == null) {
                    activity6.shimmerLayout.stopShimmer();
                    activity6.shimmerLayout.setVisibility(View.GONE);
                }

                ErrorDialog.show(activity6.activity, response);
                return;
            }
            default: {
                // Any kind not listed above lands here and expects a RegisterActivity. The
                // province id and its text are cleared together so they never disagree after a
                // failed request.
                RegisterActivity activity2 = (RegisterActivity) target;

                activity2.progressDialog.dismiss();
                activity2.provinceId = 0;
                activity2.provinceInput.setText("");
                ErrorDialog.show(activity2.activity, response);
                return;
            }
        }
    }

    @Override
    public void onTextChanged(String errorMessage) {
        switch (kind) {
            case 13:
                ErrorDialog.show(((FavoritesActivity) target).activity, errorMessage);
                return;
            default:
                ErrorDialog.show(((ProductDetailsActivity) target).activity, errorMessage);
                return;
        }
    }

    @Override
    public void onValueChanged(int id) {
        switch (kind) {
            case 13: {
                FavoritesActivity favoritesActivity = (FavoritesActivity) target;
                Intent detailsIntent = new Intent(favoritesActivity.activity, TransactionDetailsActivity.class);
                detailsIntent.putExtra("id", id);
                favoritesActivity.startActivity(detailsIntent);
                // finish() after startActivity takes the current screen off the back stack, so
                // Back from the details screen skips it.
                favoritesActivity.finish();
                return;
            }
            default: {
                ProductDetailsActivity productDetailsActivity = (ProductDetailsActivity) target;
                Intent detailsIntent = new Intent(productDetailsActivity.activity, TransactionDetailsActivity.class);
                detailsIntent.putExtra("id", id);
                productDetailsActivity.startActivity(detailsIntent);
                productDetailsActivity.finish();
                return;
            }
        }
    }

    @Override
    public void onFailure2(String response) {
        switch (kind) {
            case 1: {
                TopUpOKDetailsActivity activity = (TopUpOKDetailsActivity) target;

                try {
                    // Both the outer success flag and madera_ok_topup_details.success must be
                    // true. Every other path, including a parse error, shows a message and calls
                    // activity.l().c().
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("success")) {
                        JSONObject madera = json.getJSONObject("madera_ok_topup_details");
                        if (madera.getBoolean("success")) {
                            JSONObject templates = madera.getJSONObject("templates");
                            JSONObject results = madera.getJSONObject("results");
                            activity.transactionId = results.getString("uid");
                            String term = results.getString("status");
                            // The template is looked up by the result's status string, so a status
                            // without a matching template ends in the error branch.
                            if (templates.has(term)) {
                                activity.showDetails(
                                        Transaction.fromJson(results),
                                        ActionDispatcher.parseTemplate(templates.getJSONObject(results.getString("status")), madera.getJSONObject("results"))
                                );
                            } else {
                                AppToast.showError(activity.activity, "Template tidak ditemukan!");
                                activity.getOnBackPressedDispatcher().onBackPressed();
                            }
                        } else {
                            // The message is optional; without one the screen only calls l().c().
                            if (madera.has("message")) AppToast.showError(activity.activity, madera.getString("message"));
                            activity.getOnBackPressedDispatcher().onBackPressed();
                        }
                    } else {
                        AppToast.showError(activity.activity, json.getString("message"));
                        activity.getOnBackPressedDispatcher().onBackPressed();
                    }
                } catch (JSONException e) {
                    AppToast.showError(activity.activity, e.getMessage());
                    activity.getOnBackPressedDispatcher().onBackPressed();
                }

                return;
            }
            case 6: {
                CashOutFormFragment fragment = (CashOutFormFragment) target;
                if (fragment.getActivity() != null) {
                    fragment.swipeRefresh.setRefreshing(false);
                    fragment.content.setVisibility(View.VISIBLE);
                    fragment.shimmer.stopShimmer();
                    fragment.shimmer.setVisibility(View.GONE);

                    try {
                        JSONObject json = new JSONObject(response);
                        // The account block and the overall success flag are checked
                        // independently. A failed account lookup still lets the bank list load,
                        // and each failure shows its own message.
                        if (json.getJSONObject("madera_account").getBoolean("success")) {
                            JSONObject results = json.getJSONObject("madera_account").getJSONObject("results");
                            fragment.lastUpdateTime = results.getLong("balance");

                            CashOutActivity activity = (CashOutActivity) fragment.requireActivity();
                            String str = results.getString("balance_str");

                            // The balance text holds its value in the tag while hidden
                            if (((String) activity.balanceText.getTag()).equals(activity.getString(R.string.dot3))) {
                                activity.balanceText.setTag(str);
                            } else if (activity.balanceText.getText().toString().equals(activity.getString(R.string.dot3))) {
                                activity.balanceText.setText(str);
                            }
                        } else {
                            CashOutFormFragment.showMessage(fragment, json.getJSONObject("madera_account").getString("message"));
                        }

                        if (json.getBoolean("success")) {
                            CashOutFormFragment.populateBanks(fragment, json.getJSONObject("madera_cashout"));
                        } else {
                            CashOutFormFragment.showMessage(fragment, json.getString("message"));
                        }
                    } catch (JSONException e) {
                        CashOutFormFragment.showMessage(fragment, e.getMessage());
                    }
                }

                return;
            }
            case 12: {
                CashOutDetailsActivity activity3 = (CashOutDetailsActivity) target;

                // This is cleared before parsing, so the flag is reset even when the body is
                // malformed and the empty catch below swallows the exception.
                activity3.loading = false;

                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("success")) {
                        JSONObject details = json.getJSONObject("cashout_details");
                        if (details.getBoolean("success")) {
                            if (activity3.transaction != null) {

                                activity3.prefs.sharedPreferences.edit().putString("cashout_details_template", details.getJSONObject("template").toString()).apply();
                                activity3.transaction.status = details.getJSONObject("results").getString("status");
                                // Android's org.json returns the text "null" from getString for a
                                // JSON null, so that value is mapped to an empty payment code
                                // here.
                                activity3.transaction.paymentCode = !details.getJSONObject("results").getString("payment_code").equals("null") ?
                                        details.getJSONObject("results").getString("payment_code") : "";

                                // Reload once the cash out has left the "proses" state
                                if (!activity3.transaction.status.equals("proses") && !activity3.transaction.paymentCode.isEmpty() && activity3.pollTimer != null) {
                                    activity3.prefs.sharedPreferences.edit().putBoolean("update_cashout_history", true).apply();
                                    activity3.pollTimer.cancel();
                                    activity3.pollTimer = null;
                                    // Restarting with getIntent() reloads the screen with the same
                                    // extras. The update_cashout_history flag set just above stays
                                    // in preferences after this activity finishes.
                                    activity3.startActivity(activity3.getIntent());
                                    activity3.finish();
                                }
                            } else if (activity3.pollTimer != null) {
                                activity3.pollTimer.cancel();
                                activity3.pollTimer = null;
                            }
                        }
                    }
                } catch (JSONException e) {
                }

                return;
            }
            case 16: {
                PhoneVerificationActivity activity4 = (PhoneVerificationActivity) target;
                activity4.loadingDialog.dismiss();

                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("success")) {
                        activity4.verificationData = json.getJSONObject("results");
                        activity4.handleVerificationData();
                    } else {
                        ErrorDialog.show(activity4.activity, json.getString("message"));
                    }
                } catch (JSONException e) {
                    ErrorDialog.show(activity4.activity, e.getMessage());
                }

                return;
            }
            case 18: {
                RekapTransaksiActivity activity = (RekapTransaksiActivity) target;

                if (activity.page == 1) activity.findViewById(R.id.progressLayout).setVisibility(View.GONE);

                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("success")) {
                        // pages is the total page count. It is compared with page further down to
                        // decide when the loading row goes away.
                        activity.itemCount = json.getJSONObject("rekap_trx").getInt("pages");
                        int total = json.getJSONObject("rekap_trx").getInt("total");

                        // Drop the trailing loading placeholder
                        RekapAdapter adapter = activity.adapter;
                        ArrayList items = adapter.items;
                        if (items.size() > 1) {
                            int last = items.size() - 1;
                            if (items.get(last) == null) {
                                items.remove(last);
                                adapter.notifyItemRemoved(last);
                            }
                        }

                        // The summary header is added only on the first page, and only when there
                        // are results. The filter takes its dates and unsettled flag from the
                        // server's summary, not from the request.
                        if (activity.page == 1 && total > 0) {
                            JSONObject summary = json.getJSONObject("rekap_trx").getJSONObject("summary");

                            Reward reward = new Reward();

                            reward.fromDate = summary.getString("from_date");
                            reward.toDate = summary.getString("to_date");
                            reward.unsettledOnly = summary.getBoolean("unsettled_only");
                            reward.totalBalanceUsage = summary.getLong("total_balance_usage");
                            reward.totalPrice = summary.getLong("total_price");
                            reward.totalIncome = summary.getLong("total_income");
                            activity.filter.fromDate = reward.fromDate;
                            activity.filter.toDate = reward.toDate;
                            activity.filter.unsettledOnly = reward.unsettledOnly;

                            PromoInfo header = new PromoInfo();
                            header.reward = reward;

                            RekapAdapter headerAdapter = activity.adapter;
                            ArrayList headerItems = headerAdapter.items;
                            headerItems.add(header);
                            headerAdapter.notifyItemInserted(headerItems.size() - 1);

                            activity.pagingKey = summary.getString("set_url");
                            activity.downloadUrl = summary.getString("download_url");
                        }

                        JSONArray results = json.getJSONObject("rekap_trx").getJSONArray("results");

                        // This check uses total, not results.length(), so a page with total > 0
                        // but an empty results array still gets a loading row.
                        if (total > 0) {
                            activity.findViewById(R.id.layoutInfo).setVisibility(View.GONE);

                            for (int i = 0; i < results.length(); i++) {
                                JSONObject obj = results.getJSONObject(i);

                                PromoInfo item = new PromoInfo();

                                item.id = obj.getInt("id");
                                item.voucherId = obj.getJSONObject("voucher").getInt("id");
                                item.voucherCode = obj.getJSONObject("voucher").getString("kode");
                                item.voucherDescription = obj.getJSONObject("voucher").getString("keterangan");
                                item.date = obj.getString("tanggal");
                                item.purchasePrice = obj.getLong("harga_beli");
                                item.sellingPrice = obj.getLong("harga_jual");
                                item.profit = obj.getLong("laba");
                                item.isPpob = obj.getBoolean("is_ppob");

                                RekapAdapter itemAdapter = activity.adapter;
                                ArrayList itemList = itemAdapter.items;
                                itemList.add(item);
                                itemAdapter.notifyItemInserted(itemList.size() - 1);
                            }

                            // Loading placeholder for the next page
                            RekapAdapter footerAdapter = activity.adapter;
                            ArrayList footerItems = footerAdapter.items;
                            // A null entry is the loading row for the next page. It is removed at
                            // the top of the next successful response, and below when page equals
                            // pages.
                            footerItems.add(null);
                            footerAdapter.notifyItemInserted(footerItems.size() - 1);
                        } else if (activity.page == 1) {
                            activity.findViewById(R.id.layoutInfo).setVisibility(View.VISIBLE);
                        }

                        // Example: with pages = 3, the row just added is removed again on page 3,
                        // so no loader follows the final page.
                        if (activity.page == activity.itemCount) {
                            RekapAdapter lastAdapter = activity.adapter;
                            ArrayList lastItems = lastAdapter.items;
                            if (lastItems.size() > 1) {
                                int last = lastItems.size() - 1;
                                if (lastItems.get(last) == null) {
                                    lastItems.remove(last);
                                    lastAdapter.notifyItemRemoved(last);
                                }
                            }
                        }
                    } else {
                        AppToast.showError(activity.activity, json.getString("message"));
                        if (activity.page == 1) activity.findViewById(R.id.layoutInfo).setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    AppToast.showError(activity.activity, e.getMessage());
                    if (activity.page == 1) activity.findViewById(R.id.layoutInfo).setVisibility(View.VISIBLE);
                }

                // This is reset on every outcome, including parse errors and a false success flag.
                activity.loading = false;

                return;
            }
            case 19: {
                MultiCallback callback = (MultiCallback) target;

                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("success")) {
                        JSONObject object = json.getJSONObject("send_money");
                        if (object.getBoolean("success")) {
                            JSONArray results = object.getJSONArray("results");
                            // Exactly one result shows the details. Zero or several results, any
                            // false flag and parse errors all pass null.
                            if (results.length() == 1) {
                                callback.showSendMoneyDetails(WithdrawalRecord.parse(results.getJSONObject(0)));
                            } else {
                                callback.showSendMoneyDetails(null);
                            }
                        } else {
                            callback.showSendMoneyDetails(null);
                        }
                    } else {
                        callback.showSendMoneyDetails(null);
                    }
                } catch (JSONException e) {
                    callback.showSendMoneyDetails(null);
                }

                return;
            }
            case 20: {
                TransactionDetailsActivity activity = (TransactionDetailsActivity) target;

                activity.isRequesting = false;

                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("success")) {
                        JSONObject details = json.getJSONObject("transaction_details");
                        if (details.getBoolean("success")) {
                            activity.transaction.inProcess = details.getJSONObject("results").getBoolean("is_in_process");

                            // This follows the same reload rule as the cash-out poll. It reloads
                            // only once the transaction is no longer in process and while the
                            // countdown timer still exists. Clearing the timer first stops a
                            // second response from reloading again.
                            if (!activity.transaction.inProcess && activity.countdownTimer != null) {
                                activity.countdownTimer.cancel();
                                activity.countdownTimer = null;
                                activity.startActivity(activity.getIntent());
                                activity.finish();
                            }
                        }
                    }
                } catch (JSONException e) {
                }

                return;
            }
            case 21: {
                TransferActivity activity = (TransferActivity) target;

                if (activity.transferMenuJson == null) {
                    activity.shimmerLayout.stopShimmer();
                    activity.shimmerLayout.setVisibility(View.GONE);
                }

                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("success")) {
                        JSONObject results = json.getJSONObject("account").getJSONObject("results");

                        activity.accountBalance.setText(results.getString("balance_str"));

                        // With no QR code, the stored qrcode_url is removed. The transfer menu is
                        // rebuilt independently of the QR code.
                        if (results.has("qrcode") && !results.getString("qrcode").isEmpty()) {
                            activity.qrLayout.setVisibility(View.VISIBLE);
                            activity.prefs.sharedPreferences.edit().putString("qrcode_url", results.getString("qrcode")).apply();

                            String url = results.getString("qrcode");
                            RequestCreator request = Picasso.get().load(url);
                            request.placeholder(R.drawable.ic_qrcode);
                            request.into(activity.qrImage, new ResponseCallback(activity, 22));
                        } else {
                            activity.prefs.sharedPreferences.edit().remove("qrcode_url").apply();
                        }
                        if (json.getJSONObject("transfer_menu").getBoolean("success")) {
                            // Items are cleared and the adapter notified before refilling, so
                            // repeated responses don't append duplicate cards. The raw array
                            // is also saved under "transfer_menu".
                            activity.adapter.items.clear();
                            activity.adapter.notifyDataSetChanged();

                            JSONArray transferMenuArray = json.getJSONObject("transfer_menu").getJSONArray("results");
                            activity.prefs.sharedPreferences.edit().putString("transfer_menu", transferMenuArray.toString()).apply();

                            for (int i = 0; i < transferMenuArray.length(); i++) {
                                JSONObject menuJson = transferMenuArray.getJSONObject(i);

                                Receipt card = new Receipt();
                                card.icon = menuJson.getString("icon");
                                card.title = menuJson.getString("title");
                                card.description = menuJson.getString("description");
                                card.url = menuJson.getString("url");

                                activity.adapter.addItem(card);
                            }
                        }
                    } else {
                        // Errors are shown only while transferMenuJson is null; once a menu is
                        // held, failed refreshes stay silent.
                        if (activity.transferMenuJson == null) ErrorDialog.show(activity.activity, json.getString("message"));
                    }
                } catch (JSONException e) {
                    if (activity.transferMenuJson == null) ErrorDialog.show(activity.activity, e.getMessage());
                }

                return;
            }
            default: {
                RegisterActivity activity5 = (RegisterActivity) target;

                activity5.progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("success")) {
                        if (json.getJSONObject("regional").getBoolean("success")) {
                            JSONArray provinces = json.getJSONObject("regional").getJSONArray("results");

                            activity5.cityInput.setOnClickListener(new RegionPickerListener(activity5, provinces, 1));

                            // A TextInputEditText sits inside a frame within its TextInputLayout,
                            // hence the two getParent() calls.
                            TextInputLayout layout = (TextInputLayout) activity5.cityInput.getParent().getParent();
                            layout.setEndIconOnClickListener(new RegionPickerListener(activity5, provinces, 2));
                        } else {
                            // Every failure path below resets provinceId to 0 and clears
                            // provinceInput, so the province must be picked again.
                            activity5.provinceId = 0;
                            activity5.provinceInput.setText("");
                            ErrorDialog.show(activity5.activity, json.getJSONObject("regional").getString("message"));
                        }
                    } else {
                        activity5.provinceId = 0;
                        activity5.provinceInput.setText("");
                        ErrorDialog.show(activity5.activity, json.getString("message"));
                    }
                } catch (JSONException e) {
                    activity5.provinceId = 0;
                    activity5.provinceInput.setText("");
                    ErrorDialog.show(activity5.activity, e.getMessage());
                }

                return;
            }
        }
    }

    public void onItemSelected(int position) {
    }

    /* Library internals (AppCompat/Material/RecyclerView/Play/Picasso/Fido copies), left to the libraries:
    @Override
    public void accept(Object o, Object o2) {
        // Only the kind-27 instance fits here: target must be the o5.z_2 options passed to that
        // constructor.
        com.google.android.gms.common.internal.f_2 client = (zzp) o;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) o2;
        n5.b_2 callback = new n5.b_2(taskCompletionSource);
        ((zzs) client.getService()).zzc(callback, (o5.z_2) target);
    }
    */

    /* Library internals (AppCompat/Material/RecyclerView/Play/Picasso/Fido copies), left to the libraries:
    @Override
    public void b(m.l_2 menu, boolean allMenusAreClosing) {
        g.e0_2 delegate = (g.e0_2) this.target;
        // A submenu is resolved to its root, so the panel lookup below compares against the root
        // menu.
        m.l_2 rootMenu = menu.k();
        boolean isSubMenu = rootMenu != menu;
        if (isSubMenu) {
            menu = rootMenu;
        }
        g.d0_2[] panels = delegate.R;
        int count = panels != null ? panels.length : 0;
        // Find the panel that owns the menu
        g.d0_2 panel = null;
        for (int i = 0; i < count; i++) {
            g.d0_2 candidate = panels[i];
            // Panels are matched by reference; if none owns the menu, nothing is closed.
            if (candidate != null && candidate.h == menu) {
                panel = candidate;
                break;
            }
        }
        if (panel != null) {
            if (isSubMenu) {
                // For a submenu the root panel is closed as well, with true passed regardless of
                // allMenusAreClosing.
                delegate.r(panel.a, panel, rootMenu);
                delegate.t(panel, true);
                return;
            }
            delegate.t(panel, allMenusAreClosing);
        }
    }
    */

    /* Library internals (AppCompat/Material/RecyclerView/Play/Picasso/Fido copies), left to the libraries:
    @Override
    public boolean c(View view) {
        switch (kind) {
            case 8: {
                DrawerLayout drawerLayout = (DrawerLayout) this.target;
                boolean handled;
                // The drawer is closed only when both checks pass. The return value tells the
                // caller whether the action was handled.
                if (DrawerLayout.n(view) && drawerLayout.i(view) != 2) {
                    handled = true;
                    drawerLayout.c(view, true);
                } else {
                    handled = false;
                }
                return handled;
            }
            default: {
                ViewPager2 viewPager2 = (ViewPager2) view;
                ActionDispatcher actionDispatcher = (ActionDispatcher) target;
                // This steps back one page, but only while the x flag on the dispatcher's pager is
                // set; true is returned either way.
                int previous = viewPager2.getCurrentItem() - 1;
                ViewPager2 viewPager22 = (ViewPager2) actionDispatcher.e;
                if (viewPager22.x) {
                    viewPager22.b(previous);
                }
                return true;
            }
        }
    }
    */

    @Override
    public void onSocketConnected(BluetoothSocket socket, com.google.android.gms.common.api.internal.g0_2 data) {
        // Bluetooth socket I/O blocks, so the print job runs on its own thread instead of the
        // caller's.
        new Thread(new PrintTask(this, socket, data, 11)).start();
    }

    @Override
    public void onInputFocused(TextInputEditText textInputEditText) {
        switch (kind) {
            case 13:
                ((FavoritesActivity) target).onContactRequested(new RequestContactListener(this, textInputEditText, 0));
                return;
            default:
                ((ProductDetailsActivity) target).onContactRequested(new RequestContactListener(this, textInputEditText, 10));
                return;
        }
    }

    /* Library internals (AppCompat/Material/RecyclerView/Play/Picasso/Fido copies), left to the libraries:
    @Override
    public void f(m.l_2 menu, m.n_2 item) {
        m.f_2 popup = (m.f_2) target;
        Handler handler = popup.f;
        // Clearing every pending callback (null token) first means only one delayed action is ever
        // queued on this handler.
        handler.removeCallbacksAndMessages(null);
        ArrayList arrayList = popup.n_3;
        int size = arrayList.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            } else if (menu == ((m.e_2) arrayList.get(i)).b) {
                break;
            } else {
                i++;
            }
        }
        if (i == -1) {
            return;
        }
        int i2 = i + 1;
        // The delayed action carries the next popup entry, or null when this menu is the last. It
        // is posted 200 ms ahead with menu as its token, so n() can cancel it by that token before
        // it runs.
        handler.postAtTime(new m.d_2(this, i2 < arrayList.size() ? (m.e_2) arrayList.get(i2) : null, item, menu), menu, SystemClock.uptimeMillis() + 200L);
    }
    */

    @Override
    public void onContactToggled(Account2 contact) {
        OrderActivity orderActivity = (OrderActivity) target;
        CategoryItem category = orderActivity.category;
        TextInputEditText phone;
        // The customer id field receives the number when the category configures one and is not
        // "nominal_bebas"; every other case fills the phone field.
        if (category.customerIdLabel != null && !category.id.equals("nominal_bebas")) {
            phone = orderActivity.customerIdInput;
        } else {
            phone = orderActivity.phoneInput;
        }

        phone.setText(contact.phoneNumber);
        // The cursor is moved to the end only when the field has focus.
        if (phone.isFocused()) phone.setSelection(contact.phoneNumber.length());
    }

    @Override
    public void onError(Exception e) {
        ((AccountActivity) target).avatarView.setImageResource(R.drawable.iconprofile);
    }

    /* Library internals (AppCompat/Material/RecyclerView/Play/Picasso/Fido copies), left to the libraries:
    @Override
    public r0.i1_2 i(View view, r0.i1_2 insets) {
        d6.i_2 dialog = (d6.i_2) target;
        d6.h previousCallback = dialog.s;
        // The previous callback is removed before a new one is built from these insets. The
        // contains check keeps the behaviour's list from holding it twice. The insets are returned
        // unconsumed.
        if (previousCallback != null) {
            dialog.f.e0.remove(previousCallback);
        }
        (dialog.s = new d6.h(dialog.o, insets)).e(dialog.getWindow());
        BottomSheetBehavior behavior = dialog.f;
        d6.h edgeToEdgeCallback = dialog.s;
        ArrayList callbacks = behavior.e0;
        if (!callbacks.contains(edgeToEdgeCallback)) {
            callbacks.add(edgeToEdgeCallback);
        }
        return insets;
    }
    */

    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public View wrapView(View view) {
        TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.paperSize).getParent().getParent();
        textInputLayout.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onFieldsChanged(TextInputEditText textInputEditText, TextInputEditText otherInputEditText) {
        ((OrderActivity) target).onContactRequested(new TwoFieldFiller(textInputEditText, otherInputEditText, 1));
    }

    public void onPageScrolled(int v, float offset) {
    }

    /* Library internals (AppCompat/Material/RecyclerView/Play/Picasso/Fido copies), left to the libraries:
    @Override
    public void n(m.l_2 menu, MenuItem item) {
        ((m.f_2) target).f.removeCallbacksAndMessages(menu);
    }
    */

    public void onError(Object error) {
        Throwable e = (GetCredentialException) error;
        Toast.makeText(((LoginActivity) target).activity, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        AccountActivity accountActivity = (AccountActivity) target;

        accountActivity.avatarView.setImageTintList(null);
        accountActivity.avatarView.setOnClickListener(new ClickHandler(this, 18));
    }

    /* Library internals (AppCompat/Material/RecyclerView/Play/Picasso/Fido copies), left to the libraries:
    @Override
    public void p(Typeface typeface) {
        p6.b_2 textHelper = (p6.b_2) target;
        if (textHelper.z(typeface)) {
            textHelper.l(false);
        }
    }
    */

    public void onResult(Object response) {
        // The parsed result is handed to the UI thread; runOnUiThread runs it at once if the call
        // is already there.
        GoogleIdTokenCredential result = GoogleIdTokenCredential.createFrom(((GetCredentialResponse) response).getCredential().getData());
        ((LoginActivity) target).runOnUiThread(new ActionRunnable(this, result, 16));
    }

    /* Library internals (AppCompat/Material/RecyclerView/Play/Picasso/Fido copies), left to the libraries:
    public void r(int index) {
        RecyclerView recyclerView = (RecyclerView) target;
        View childAt = recyclerView.getChildAt(index);
        // A child missing at index is skipped, but removeViewAt still runs for that index.
        if (childAt != null) {
            recyclerView.o(childAt);
            childAt.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }
    */

    /* Library internals (AppCompat/Material/RecyclerView/Play/Picasso/Fido copies), left to the libraries:
    @Override
    public boolean s(m.l_2 menu) {
        g.e0_2 delegate = (g.e0_2) target;
        // Only the root menu notifies, and only when L is set; the method returns true in every
        // case.
        if (menu == menu.k() && delegate.L) {
            Window.Callback callback = delegate.r.getCallback();
            if (callback != null && !delegate.W) {
                callback.onMenuOpened(108, menu);
            }
        }
        return true;
    }
    */

    @Override
    public void onInputCleared(TextInputEditText textInputEditText) {
        switch (kind) {
            case 13:
                ((FavoritesActivity) target).onContactRequested(new RequestContactListener(this, textInputEditText, 1));
                return;
            default:
                ((ProductDetailsActivity) target).onContactRequested(new RequestContactListener(this, textInputEditText, 11));
                return;
        }
    }

    /* Library internals (AppCompat/Material/RecyclerView/Play/Picasso/Fido copies), left to the libraries:
    @Override
    public Object zza() {
        // target must be an l8.c_2 whose b is an e7.e_2 module, as set up in the kind-5
        // constructor.
        Context context = ((e7.e_2) ((l8.c_2) target).b).a;
        return new e7.c_2(new u4.i_2("AppUpdateListenerRegistry"),
                new IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS"), context);
    }
    */
}
