package app.callback2;

import com.squareup.picasso.Picasso;
import android.app.Activity;
/* Library internals (webkit/core/fragment/biometric/material copies), left to the libraries:
import android.content.ContentProviderClient;
import android.content.Context;
*/
import android.content.Intent;
/* Library internals (webkit/core/fragment/biometric/material copies), left to the libraries:
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
*/
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;
import com.w38s.SendMoneyActivity;
import com.w38s.TransactionDetailsActivity;

/* Library internals (webkit/core/fragment/biometric/material copies), left to the libraries:
import j$.util.Objects;
*/

/* Library internals (webkit/core/fragment/biometric/material copies), left to the libraries:
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
*/

import app.adapter.MultiViewAdapter;
import app.bluetooth.AmountTextListener;
import app.bluetooth.ErrorDialog;
import app.bluetooth.PaymentCallback;
import app.bluetooth.ShippingFormCallback;
import deposit.DepositFragment;
/* Library internals (webkit/core/fragment/biometric/material copies), left to the libraries:
import app.handler.DelayedAuthRunnable;
import app.image.ExecutorUtils;
import app.image.ImageLoader;
*/
import app.listeners.SwitchClickListener;
import app.model3.Invoice;
import app.model3.Transaction;
import app.model3.TransactionDetail;
import app.network.AppToast;
import app.network.JsBridge;
import app.network.ResultCallback;
import norrotro.QrisHistoryFragment;
import app.sendmoney.SendMoneyFragment;
import app.ui.ImageLoadCallback2;
/* Library internals (webkit/core/fragment/biometric/material copies), left to the libraries:
import clip.ClipHolderApi25;
import di.dispatch.FeatureFlags;
import permissions.PermissionsListener;
import presenter.ViewPresenter;
import app.support.AuthError;
import app.support.MultiPurposeTask;
import r0.InsetsListener;
import r0.i1_2;
import steps.NegatedStep;
import steps.NoopStep;
import steps.OffsetSource;
import steps.Step;
import util.AuthenticatorUtil;
import webview.FeatureProvider;
*/

/* Library internals (webkit/core/fragment/biometric/material copies), left to the libraries:
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
*/
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves many callback interfaces. `kind` decides which branch runs in the switching
 * methods, and so which type `target` must hold. Each method casts `target` to its own expected
 * type, so invoking a callback that does not match the kind throws ClassCastException.
 */
public final class CallbackDispatcher implements AmountTextListener, ShippingFormCallback, ResultCallback {
    public final int kind;
    public Object target;
    // As the printer charset encoding (output.OutputContext.encoding): the ESC t command bytes.
    public Object command;

    /**
     * Leaves target null. Every callback except query and close dereferences it, so it must be
     * assigned before those run.
     */
    public CallbackDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public final void onTextAttached(TextInputEditText editText) {
        // Same effect as onTextDetached: the given field is stored on the bridge, then
        // pickContact(null) is called.
        JsBridge jsBridge = (JsBridge) this.target;
        jsBridge.pinField = editText;
        jsBridge.pickContact(null);
    }

    @Override
    public final void onSuccess2(String webMessage) {
        // Kinds 10, 14 and 16 select the fragment type held in target; any other kind is treated
        // as a SendMoneyFragment.
        switch (this.kind) {
            case 10:
                app.transaction.QrisHistoryFragment qrisHistoryFragment3 = (app.transaction.QrisHistoryFragment) this.target;
                SwipeRefreshLayout refreshLayout3 = qrisHistoryFragment3.swipeRefresh;
                if (refreshLayout3.isRefreshing()) {
                    refreshLayout3.setRefreshing(false);
                }
                // For kind 10, loading is cleared even when l() returns null. Kind 16 clears it
                // only inside that check.
                qrisHistoryFragment3.loading = false;
                if (qrisHistoryFragment3.getActivity() != null) {
                    // If the first page fails, the list is replaced by the info layout. If a later
                    // page fails, page is stepped back so the failed number is not kept; page 3
                    // failing leaves page at 2.
                    if (qrisHistoryFragment3.page == 1 && qrisHistoryFragment3.getContext() != null) {
                        qrisHistoryFragment3.shimmer.stopShimmer();
                        qrisHistoryFragment3.shimmer.setVisibility(View.GONE);
                        qrisHistoryFragment3.recyclerView.setVisibility(View.GONE);
                        qrisHistoryFragment3.infoLayout.setVisibility(View.VISIBLE);
                    } else {
                        qrisHistoryFragment3.page--;
                    }
                    ErrorDialog.show(qrisHistoryFragment3.getContext(), webMessage);
                }
                return;
            case 14:
                DepositFragment depositFragment = (DepositFragment) this.target;
                // These resets match the end of the kind 14 success path, so the deposit list ends
                // in the same state whatever the outcome.
                depositFragment.hasMore = false;
                depositFragment.swipeRefreshLayout.setEnabled(true);
                if (depositFragment.page == 1) {
                    // N may be null here. The shimmer and progress layout are only touched for the
                    // first page.
                    View rootView2 = depositFragment.getView();
                    if (rootView2 != null) {
                        ((ShimmerFrameLayout) rootView2.findViewById(R.id.shimmer)).stopShimmer();
                        rootView2.findViewById(R.id.progressLayout).setVisibility(View.GONE);
                    }
                }
                depositFragment.progressBar.setVisibility(View.GONE);
                ErrorDialog.show(depositFragment.getContext(), webMessage);
                return;
            case 16:
                QrisHistoryFragment qrisHistoryFragment = (QrisHistoryFragment) this.target;
                if (qrisHistoryFragment.getActivity() != null) {
                    SwipeRefreshLayout refreshLayout = qrisHistoryFragment.refreshLayout;
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    qrisHistoryFragment.loading = false;
                    if (qrisHistoryFragment.page == 1 && qrisHistoryFragment.getContext() != null) {
                        qrisHistoryFragment.shimmerLayout.stopShimmer();
                        qrisHistoryFragment.shimmerLayout.setVisibility(View.GONE);
                        qrisHistoryFragment.recyclerView.setVisibility(View.GONE);
                        qrisHistoryFragment.infoLayout.setVisibility(View.VISIBLE);
                    } else {
                        qrisHistoryFragment.page--;
                    }
                    ErrorDialog.show(qrisHistoryFragment.getContext(), webMessage);
                }
                return;
            default:
                SendMoneyFragment sendMoneyFragment = (SendMoneyFragment) this.target;
                if (sendMoneyFragment.getActivity() != null) {
                    ErrorDialog.show(sendMoneyFragment.requireContext(), webMessage);
                }
                return;
        }
    }

    @Override
    public final void onTextChanged(String errorMessage) {
        // The argument is shown as an error toast. owner must be an Activity.
        AppToast.showError((Activity) ((PaymentCallback) this.target).owner, errorMessage);
    }

    @Override
    public final void onValueChanged(int id) {
        PaymentCallback callback = (PaymentCallback) this.target;
        // Opens the details screen for this id, then finishes the owner so that back navigation
        // does not return to it.
        Intent intent = new Intent((Activity) callback.owner, TransactionDetailsActivity.class);
        intent.putExtra("id", id);
        ((Activity) callback.owner).startActivity(intent);
        ((Activity) callback.owner).finish();
    }

    @Override
    public final void onFailure2(String webMessage) {
        // Every branch parses webMessage as JSON. A false "success" shows the server's "message",
        // and a JSONException shows the exception text.
        switch (this.kind) {
            case 10:
                app.transaction.QrisHistoryFragment qrisHistoryFragment3 = (app.transaction.QrisHistoryFragment) this.target;
                if (qrisHistoryFragment3.getActivity() != null) {
                    SwipeRefreshLayout refreshLayout3 = qrisHistoryFragment3.swipeRefresh;
                    if (refreshLayout3.isRefreshing()) {
                        refreshLayout3.setRefreshing(false);
                    }
                    qrisHistoryFragment3.loading = false;
                    if (qrisHistoryFragment3.getActivity() != null) {
                        qrisHistoryFragment3.shimmer.stopShimmer();
                        qrisHistoryFragment3.shimmer.setVisibility(View.GONE);
                        try {
                            JSONObject response3 = new JSONObject(webMessage);
                            if (response3.getBoolean("success")) {
                                JSONObject history4 = response3.getJSONObject("qris_history");
                                qrisHistoryFragment3.accountBalance.setText(response3.getJSONObject("account").getJSONObject("results").getString("qris_balance_str"));
                                // offset receives the total page count. When it equals page, the
                                // last page has been loaded.
                                qrisHistoryFragment3.offset = history4.getInt("pages");
                                JSONArray results4 = history4.getJSONArray("results");
                                if (results4.length() > 0) {
                                    MultiViewAdapter adapter8 = qrisHistoryFragment3.adapter;
                                    // While more pages may follow, the adapter ends with one null
                                    // entry. It is removed before new rows are appended and
                                    // re-added afterwards, so at most one null sits at the end. A
                                    // list holding only that null is left as is.
                                    if (adapter8.items.size() > 1 && adapter8.items.get(adapter8.items.size() - 1) == null) {
                                        adapter8.items.remove(adapter8.items.size() - 1);
                                        adapter8.notifyDataSetChanged();
                                    }
                                    for (int i4 = 0; i4 < results4.length(); i4++) {
                                        JSONObject item4 = results4.getJSONObject(i4);
                                        TransactionDetail detail2 = new TransactionDetail();
                                        detail2.id = item4.getInt("id");
                                        detail2.debit = item4.getString("debet");
                                        detail2.credit = item4.getString("kredit");
                                        detail2.balanceAfter = item4.getString("saldo_akhir");
                                        detail2.description = item4.getString("keterangan");
                                        detail2.date = item4.getString("tanggal");
                                        detail2.fee = item4.getString("fee");
                                        detail2.brandName = item4.getJSONObject("brand").getString("name");
                                        detail2.brandLogo = item4.getJSONObject("brand").getString("logo");
                                        MultiViewAdapter adapter9 = qrisHistoryFragment3.adapter;
                                        adapter9.items.add(detail2);
                                        adapter9.notifyItemInserted(adapter9.items.size() - 1);
                                    }
                                    MultiViewAdapter adapter10 = qrisHistoryFragment3.adapter;
                                    adapter10.items.add((Object) null);
                                    adapter10.notifyItemInserted(adapter10.items.size() - 1);
                                    // Visibility only changes on page 1. With rows the list is
                                    // shown, and with none the info layout is shown. An empty
                                    // later page leaves the screen unchanged.
                                    if (qrisHistoryFragment3.page == 1) {
                                        qrisHistoryFragment3.infoLayout.setVisibility(View.GONE);
                                        qrisHistoryFragment3.recyclerView.setVisibility(View.VISIBLE);
                                    }
                                } else if (qrisHistoryFragment3.page == 1) {
                                    qrisHistoryFragment3.recyclerView.setVisibility(View.GONE);
                                    qrisHistoryFragment3.infoLayout.setVisibility(View.VISIBLE);
                                }
                                // On the last page the trailing null is dropped. This also removes
                                // the null left by an earlier page when the final page comes back
                                // empty.
                                if (qrisHistoryFragment3.page == qrisHistoryFragment3.offset) {
                                    MultiViewAdapter adapter11 = qrisHistoryFragment3.adapter;
                                    if (adapter11.items.size() > 1 && adapter11.items.get(adapter11.items.size() - 1) == null) {
                                        adapter11.items.remove(adapter11.items.size() - 1);
                                        adapter11.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // A false "success" on the first page hides the list before the
                                // message is shown.
                                if (qrisHistoryFragment3.page == 1 && qrisHistoryFragment3.getContext() != null) {
                                    qrisHistoryFragment3.recyclerView.setVisibility(View.GONE);
                                    qrisHistoryFragment3.infoLayout.setVisibility(View.VISIBLE);
                                }
                                ErrorDialog.show(qrisHistoryFragment3.getContext(), response3.getString("message"));
                            }
                        } catch (JSONException e4) {
                            if (qrisHistoryFragment3.page == 1 && qrisHistoryFragment3.getContext() != null) {
                                qrisHistoryFragment3.recyclerView.setVisibility(View.GONE);
                                qrisHistoryFragment3.infoLayout.setVisibility(View.VISIBLE);
                            }
                            ErrorDialog.show(qrisHistoryFragment3.getContext(), e4.getMessage());
                        }
                    }
                }
                return;
            case 14:
                DepositFragment depositFragment = (DepositFragment) this.target;
                if (depositFragment.getActivity() != null) {
                    if (depositFragment.page == 1) {
                        View rootView2 = depositFragment.getView();
                        if (rootView2 != null) {
                            ((ShimmerFrameLayout) rootView2.findViewById(R.id.shimmer)).stopShimmer();
                            rootView2.findViewById(R.id.progressLayout).setVisibility(View.GONE);
                        }
                    }
                    try {
                        JSONObject json = new JSONObject(webMessage);
                        if (json.getBoolean("success")) {
                            JSONObject history2 = json.getJSONObject("deposit_history");
                            // loadedCount receives the server's total page count.
                            depositFragment.loadedCount = history2.getInt("pages");
                            JSONArray results2 = history2.getJSONArray("results");
                            for (int i2 = 0; i2 < results2.length(); i2++) {
                                JSONObject item2 = results2.getJSONObject(i2);
                                Invoice invoice = new Invoice();
                                invoice.id = item2.getInt("id");
                                invoice.amountText = item2.getString("amount_str");
                                invoice.payment = item2.getString("payment");
                                invoice.status = item2.getString("status");
                                invoice.date = item2.getString("date");
                                MultiViewAdapter adapter5 = depositFragment.adapter;
                                adapter5.items.add(invoice);
                                adapter5.notifyItemInserted(adapter5.items.size() - 1);
                            }
                            // The empty view appears only when the first page has no rows. An
                            // empty later page shows nothing extra.
                            if (depositFragment.page == 1 && results2.length() == 0) {
                                View rootView3 = depositFragment.getView();
                                if (rootView3 != null) {
                                    rootView3.findViewById(R.id.empty).setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            ErrorDialog.show(depositFragment.getContext(), json.getString("message"));
                        }
                    } catch (JSONException e2) {
                        ErrorDialog.show(depositFragment.getContext(), e2.getMessage());
                    }
                    // Runs after success, a false "success" and a parse error alike, so the
                    // refresh gesture is always re-enabled.
                    depositFragment.swipeRefreshLayout.setEnabled(true);
                    depositFragment.hasMore = false;
                    depositFragment.progressBar.setVisibility(View.GONE);
                }
                return;
            case 16:
                QrisHistoryFragment qrisHistoryFragment = (QrisHistoryFragment) this.target;
                if (qrisHistoryFragment.getActivity() != null) {
                    SwipeRefreshLayout refreshLayout = qrisHistoryFragment.refreshLayout;
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // Unlike kind 10, loading and the shimmer are reset only inside the l() check.
                    qrisHistoryFragment.loading = false;
                    qrisHistoryFragment.shimmerLayout.stopShimmer();
                    qrisHistoryFragment.shimmerLayout.setVisibility(View.GONE);
                    try {
                        JSONObject response2 = new JSONObject(webMessage);
                        if (response2.getBoolean("success")) {
                            JSONObject history3 = response2.getJSONObject("qris_ajaib_history");
                            qrisHistoryFragment.loadedItems = history3.getInt("pages");
                            JSONArray results3 = history3.getJSONArray("results");
                            if (results3.length() > 0) {
                                // The trailing null is removed first, so startPos2 is the index of
                                // the first appended row. Example: 5 rows plus a null gives 5.
                                qrisHistoryFragment.adapter.removeTrailingNull();
                                int startPos2 = qrisHistoryFragment.adapter.items.size();
                                boolean anyPendingValid2 = false;
                                for (int i3 = 0; i3 < results3.length(); i3++) {
                                    MultiViewAdapter adapter6 = qrisHistoryFragment.adapter;
                                    Transaction tx = Transaction.parse(qrisHistoryFragment.requireActivity(), results3.getJSONObject(i3));
                                    adapter6.items.add(tx);
                                    adapter6.notifyItemInserted(adapter6.items.size() - 1);
                                    // "expired" is compared in epoch seconds. A pending row with
                                    // expired 1000 while now is 999 s sets the flag, so polling
                                    // starts once for the whole page.
                                    if (results3.getJSONObject(i3).getString("status").equals("pending") && results3.getJSONObject(i3).getLong("expired") > System.currentTimeMillis() / 1000) {
                                        anyPendingValid2 = true;
                                    }
                                }
                                qrisHistoryFragment.recyclerView.scrollToPosition(startPos2);
                                MultiViewAdapter adapter7 = qrisHistoryFragment.adapter;
                                adapter7.items.add((Object) null);
                                adapter7.notifyItemInserted(adapter7.items.size() - 1);
                                if (qrisHistoryFragment.page == 1) {
                                    qrisHistoryFragment.infoLayout.setVisibility(View.GONE);
                                    qrisHistoryFragment.recyclerView.setVisibility(View.VISIBLE);
                                }
                                if (anyPendingValid2) {
                                    qrisHistoryFragment.startPolling();
                                }
                            } else if (qrisHistoryFragment.page == 1) {
                                qrisHistoryFragment.recyclerView.setVisibility(View.GONE);
                                qrisHistoryFragment.infoLayout.setVisibility(View.VISIBLE);
                            }
                            // loadedItems holds the page count. Reaching it drops the trailing
                            // null, as kind 10 does.
                            if (qrisHistoryFragment.page == qrisHistoryFragment.loadedItems) {
                                qrisHistoryFragment.adapter.removeTrailingNull();
                            }
                        } else {
                            if (qrisHistoryFragment.page == 1 && qrisHistoryFragment.getContext() != null) {
                                qrisHistoryFragment.recyclerView.setVisibility(View.GONE);
                                qrisHistoryFragment.infoLayout.setVisibility(View.VISIBLE);
                            }
                            ErrorDialog.show(qrisHistoryFragment.getContext(), response2.getString("message"));
                        }
                    } catch (JSONException e3) {
                        if (qrisHistoryFragment.page == 1 && qrisHistoryFragment.getContext() != null) {
                            qrisHistoryFragment.recyclerView.setVisibility(View.GONE);
                            qrisHistoryFragment.infoLayout.setVisibility(View.VISIBLE);
                        }
                        ErrorDialog.show(qrisHistoryFragment.getContext(), e3.getMessage());
                    }
                }
                return;
            default:
                SendMoneyFragment sendMoneyFragment = (SendMoneyFragment) this.target;
                if (sendMoneyFragment.getActivity() != null) {
                    try {
                        JSONObject json = new JSONObject(webMessage);
                        if (json.getBoolean("success")) {
                            // Always 0, so only the first element of the "button" array is used as
                            // the label.
                            int i1 = 0;
                            View rootView = sendMoneyFragment.requireView();
                            JSONObject sendMoney = json.getJSONObject("send_money");
                            sendMoneyFragment.requireView().findViewById(R.id.progressBar).setVisibility(View.GONE);
                            JSONObject account = json.getJSONObject("account").getJSONObject("results");
                            JSONObject results = sendMoney.getJSONObject("results");
                            sendMoneyFragment.lastUpdate = account.getInt("balance");
                            sendMoneyFragment.minAmount = results.getLong("min");
                            sendMoneyFragment.maxAmount = results.getLong("max");
                            sendMoneyFragment.baseFee = results.getLong("fee");
                            Object banks = results.get("banks");
                            // Any "banks" value that is not a JSON object becomes an empty object.
                            // The length() check further down then shows the closed message.
                            sendMoneyFragment.banks = banks instanceof JSONObject ? results.getJSONObject("banks") : new JSONObject();
                            sendMoneyFragment.branches = results.getJSONObject("branches");
                            // Bundles the limits read above, plus the raw limit texts, operational
                            // time and tos, for the activity.
                            JSONObject limitData = new JSONObject();
                            limitData.put("banks", sendMoneyFragment.banks);
                            limitData.put("min", sendMoneyFragment.minAmount);
                            limitData.put("max", sendMoneyFragment.maxAmount);
                            limitData.put("fee", sendMoneyFragment.baseFee);
                            limitData.put("amount_limit", results.getString("amount_limit"));
                            limitData.put("account_limit", results.getString("account_limit"));
                            limitData.put("operational_time", results.getJSONObject("operational_time"));
                            limitData.put("tos", results.getJSONObject("info").getJSONObject("tos"));
                            // Q()'s result is cast to SendMoneyActivity, so this fragment must be
                            // hosted there.
                            SendMoneyActivity activity = (SendMoneyActivity) sendMoneyFragment.requireActivity();
                            try {
                                Object banksObj = limitData.get("banks");
                                activity.bankListJson = banksObj instanceof JSONObject ? limitData.getJSONObject("banks") : new JSONObject();
                                activity.limitsJson = limitData;
                                activity.applyLimits();
                            } catch (JSONException ignored) {
                            }
                            SendMoneyActivity activity2 = (SendMoneyActivity) sendMoneyFragment.requireActivity();
                            String balanceStr = account.getString("balance_str");
                            // If the balance menu item has not been created yet, the balance text
                            // is not shown.
                            MenuItem menuItem = activity2.balanceMenuItem;
                            if (menuItem != null) {
                                View actionView = menuItem.getActionView();
                                if (actionView != null) {
                                    ((Chip) actionView.findViewById(R.id.chip)).setText(balanceStr);
                                }
                                activity2.balanceMenuItem.setVisible(true);
                            }
                            // Order matters. No banks always shows the closed message, even if
                            // send_money reports success. Otherwise the nested "success" chooses
                            // between the content and a server message.
                            if (sendMoneyFragment.banks.length() == 0) {
                                TextView infoText = (TextView) rootView.findViewById(R.id.info);
                                infoText.setText(R.string.send_money_closed);
                                infoText.setVisibility(View.VISIBLE);
                                infoText.startAnimation(AnimationUtils.loadAnimation(sendMoneyFragment.requireActivity(), R.anim.slide_down));
                            } else if (sendMoney.getBoolean("success")) {
                                ((LinearLayout) rootView.findViewById(R.id.content)).setVisibility(View.VISIBLE);
                                ((TextView) rootView.findViewById(R.id.title)).setText(results.getJSONObject("info").getJSONObject("powered").getString("title"));
                                Picasso.get().load(results.getJSONObject("info").getJSONObject("powered").getString("image")).into(new ImageLoadCallback2(rootView, 2));
                                SendMoneyFragment.setupListeners(sendMoneyFragment);
                            } else {
                                TextView infoText2 = (TextView) rootView.findViewById(R.id.info);
                                infoText2.setText(sendMoney.getString("message"));
                                infoText2.setVisibility(View.VISIBLE);
                                infoText2.startAnimation(AnimationUtils.loadAnimation(sendMoneyFragment.requireActivity(), R.anim.slide_down));
                                // The custom button is shown only when the response carries a
                                // "button" array.
                                if (sendMoney.has("button")) {
                                    MaterialButton button = (MaterialButton) rootView.findViewById(R.id.customButton);
                                    button.setText(sendMoney.getJSONArray("button").getString(i1));
                                    button.setVisibility(View.VISIBLE);
                                    button.setOnClickListener(new SwitchClickListener(this, sendMoney, 28));
                                }
                            }
                        } else {
                            ErrorDialog.show(sendMoneyFragment.requireContext(), json.getString("message"));
                        }
                    } catch (JSONException e) {
                        ErrorDialog.show(sendMoneyFragment.requireContext(), e.getMessage());
                    }
                }
                return;
        }
    }

    /* Library internals (webkit/core/fragment/biometric/material copies), left to the libraries:
    @Override
    public final String[] getSupportedFeatures2() {
        return ((WebViewProviderFactoryBoundaryInterface) this.target).getSupportedFeatures();
    }
    */
    // The webkit provider-factory adapter (getSupportedFeatures2/getStatics/getWebkitToCompatConverter),
    // the font-provider content query wrapper (query/close, kind 1), the motion Step negation, the
    // FragmentManager permission-result callback (onActivityResult), the CollapsingToolbarLayout/view
    // insets listeners (onApplyWindowInsets), BiometricFragment's error observer (onChanged) and the
    // InputContentInfoCompat holder (kind 11) were library internals; the libraries run their own.

    /* Library internals (webkit/core/fragment/biometric/material copies), left to the libraries:
    @Override
    public final Cursor query(Uri uri, String[] projection, String[] queryArgs) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.target;
        if (contentProviderClient == null) {
            return null;
        }
        try {
            return contentProviderClient.query(uri, projection, "query = ?", queryArgs, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }
    */

    /* Library internals (webkit/core/fragment/biometric/material copies), left to the libraries:
    */
    /**
     * A NoopStep is returned unchanged. Any other step is wrapped with the offset's negation, so
     * offset 12 gives -12.
     */
    /*
    public final Step negate(Step step) {
        if (step instanceof NoopStep) {
            return step;
        }
        return new NegatedStep(-((OffsetSource) this.target).getOffset(), step);
    }
    */

    /* Library internals (webkit/core/fragment/biometric/material copies), left to the libraries:
    @Override
    public final void close() {
        try {
            ContentProviderClient contentProviderClient = (ContentProviderClient) this.target;
            if (contentProviderClient != null) {
                if (contentProviderClient instanceof AutoCloseable) {
                    ((AutoCloseable) contentProviderClient).close();
                } else if (contentProviderClient instanceof ExecutorService) {
                    ExecutorUtils.shutdown((ExecutorService) contentProviderClient);
                } else {
                    contentProviderClient.release();
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
    */

    @Override
    public final void onInputFocused(TextInputEditText editText) {
    }

    /* Library internals (webkit/core/fragment/biometric/material copies), left to the libraries:
    @Override
    public final StaticsBoundaryInterface getStatics() {
        // The statics object from the factory is passed through AuthenticatorUtil.wrap before
        // being returned as the boundary interface.
        return (StaticsBoundaryInterface) AuthenticatorUtil.wrap(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getStatics());
    }
    */

    /* Library internals (webkit/core/fragment/biometric/material copies), left to the libraries:
    @Override
    public final WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        // Same wrapping as getStatics, applied to the converter.
        return (WebkitToCompatConverterBoundaryInterface) AuthenticatorUtil.wrap(WebkitToCompatConverterBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getWebkitToCompatConverter());
    }
    */

    /* Library internals (webkit/core/fragment/biometric/material copies), left to the libraries:
    @Override
    public final void h(Object obj) {
        // Each grant flag maps to 0 when true and -1 when false, in the map's iteration order. {A:
        // true, B: false} gives [0, -1].
        Map map = (Map) obj;
        r0_2 fragmentManager = (r0_2) this.target;
        String[] keys = (String[]) map.keySet().toArray(new String[0]);
        ArrayList values = new ArrayList(map.values());
        int[] results = new int[values.size()];
        for (int i = 0; i < values.size(); i++) {
            if (((Boolean) values.get(i)).booleanValue()) {
                results[i] = 0;
            } else {
                results[i] = -1;
            }
        }
        // pollFirst removes the entry. With nothing queued, the method only logs and returns.
        FileTag fileTag = (FileTag) fragmentManager.F.pollFirst();
        if (fileTag == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this);
            return;
        }
        String who = fileTag.tag;
        // An unknown fragment name is only logged.
        if (fragmentManager.c.n(who) == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
        }
    }
    */

    /* Library internals (webkit/core/fragment/biometric/material copies), left to the libraries:
    @Override
    public final i1_2 onApplyWindowInsets(View view, i1_2 windowInsetsCompat) {
        switch (this.kind) {
            case 15:
                // Kind 15 records three inset values, reapplies them, and returns the insets
                // unchanged.
                ViewPresenter viewPresenter = (ViewPresenter) this.target;
                viewPresenter.leftInset = windowInsetsCompat.a();
                viewPresenter.topInset = windowInsetsCompat.b();
                viewPresenter.rightInset = windowInsetsCompat.c();
                viewPresenter.applyInsets();
                return windowInsetsCompat;
            default:
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) this.target;
                // Insets are kept only while fitsSystemWindows is set, otherwise null. Layout is
                // requested only when the kept value changes, so repeated equal insets cause no
                // relayout.
                i1_2 windowInsets = collapsingToolbarLayout.getFitsSystemWindows() ? windowInsetsCompat : null;
                if (!Objects.equals(collapsingToolbarLayout.lastInsets, windowInsets)) {
                    collapsingToolbarLayout.lastInsets = windowInsets;
                    collapsingToolbarLayout.requestLayout();
                }
                return windowInsetsCompat.a.c();
        }
    }
    */

    /* Library internals (webkit/core/fragment/biometric/material copies), left to the libraries:
    @Override
    public final void l(Object obj) {
        // A null error is ignored entirely.
        AuthError error = (AuthError) obj;
        q.m_2 fragment = (q.m_2) this.target;
        if (error != null) {
            int errorCode = error.kind;
            // Codes 1 to 5 and 7 to 15 pass through. Any other value, including 6, 0 or 20,
            // becomes 8.
            int resolvedCode = 8;
            switch (errorCode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    resolvedCode = errorCode;
                    break;
            }
            CharSequence message = error.message;
            Context context = fragment.n();
            int sdk = Build.VERSION.SDK_INT;
            // Below API 29, codes 7 and 9 go to e0() instead of being reported, but only with a
            // context, the feature flag enabled and a valid g0_3.c().
            if (sdk < 29 && (resolvedCode == 7 || resolvedCode == 9) && context != null && FeatureFlags.isEnabled(context) && AuthenticatorUtil.isValid(fragment.g0_3.c())) {
                fragment.e0();
            } else if (fragment.d0()) {
                if (message == null) {
                    // A missing message is filled with AuthenticatorUtil's text for the resolved
                    // code.
                    message = AuthenticatorUtil.getErrorString(fragment.n(), resolvedCode);
                }
                if (resolvedCode != 5) {
                    // If u is already set, the error is reported at once. Otherwise the message is
                    // shown with i0 and the report is posted after a delay. Since u is set to true
                    // afterwards, a later error goes straight to f0.
                    if (fragment.g0_3.u) {
                        fragment.f0(resolvedCode, message);
                    } else {
                        fragment.i0(message);
                        Handler handler = fragment.f0;
                        DelayedAuthRunnable task = new DelayedAuthRunnable(fragment, resolvedCode, message);
                        Context safeContext = fragment.n();
                        long delayMs = 2000;
                        // models listed in the resource hide the prompt without delay on API 28
                        if (safeContext != null && sdk == 28) {
                            String deviceModel = Build.MODEL;
                            if (deviceModel != null) {
                                // The first matching prefix sets the delay to 0. An empty array or
                                // no match keeps 2000 ms.
                                String[] prefixes = safeContext.getResources().getStringArray(R.array.hide_fingerprint_instantly_prefixes);
                                int prefixIndex = 0;
                                int prefixCount = prefixes.length;
                                while (true) {
                                    if (prefixIndex < prefixCount) {
                                        if (deviceModel.startsWith(prefixes[prefixIndex])) {
                                            delayMs = 0;
                                            break;
                                        } else {
                                            prefixIndex++;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                        handler.postDelayed(task, delayMs);
                    }
                    fragment.g0_3.u = true;
                } else {
                    int phase = fragment.g0_3.j;
                    // For code 5, g0 runs only while phase j is 0 or 3, and a0() runs in either
                    // case.
                    if (phase == 0 || phase == 3) {
                        fragment.g0(resolvedCode, message);
                    }
                    fragment.a0();
                }
            } else {
                if (message == null) {
                    // Without a message, the default text and the code are joined by a space. Code
                    // 8 gives the default text followed by " 8".
                    StringBuilder defaultMsg = new StringBuilder();
                    defaultMsg.append(fragment.r(R.string.default_error_msg));
                    defaultMsg.append(" ");
                    defaultMsg.append(resolvedCode);
                    message = defaultMsg.toString();
                }
                fragment.f0(resolvedCode, message);
            }
            // Runs after every non-null error, whichever branch reported it.
            fragment.g0_3.d(null);
        }
    }
    */

    @Override
    public final void onTextDetached(TextInputEditText editText) {
        JsBridge jsBridge = (JsBridge) this.target;
        jsBridge.pinField = editText;
        jsBridge.pickContact(null);
    }

    @Override
    public final void onInputCleared(TextInputEditText editText) {
    }

    public CallbackDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /* Library internals (webkit/core/fragment/biometric/material copies), left to the libraries:
    public CallbackDispatcher(Uri uri, android.content.ClipDescription clipDescription, Uri uri2) {
        // Kind 11. On API 25 and above the holder is a ClipHolderApi25; below that it is a
        // MultiPurposeTask.
        this.kind = 11;
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new ClipHolderApi25(uri, clipDescription, uri2);
        } else {
            this.target = new MultiPurposeTask(uri, clipDescription, uri2, 8, false);
        }
    }
    */

    /* Library internals (webkit/core/fragment/biometric/material copies), left to the libraries:
    public CallbackDispatcher(Context context, Uri uri) {
        this.kind = 1;
        // Kind 1. The result is null when no provider matches the uri, which query and close both
        // handle. The unstable client stays owned here until close() releases it.
        this.target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }
    */

    /* Library internals (webkit/core/fragment/biometric/material copies), left to the libraries:
    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so any throwable passes through unchecked. The RuntimeException
        // return type is never produced; it lets callers write "throw rethrow(th)".
        throw (T) thrown;
    }
    */
}
