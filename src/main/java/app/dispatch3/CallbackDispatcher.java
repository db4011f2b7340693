package app.dispatch3;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.RemoteException;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.ui.PrintTask;
import app.ui.ClickDispatcher;
import app.ui.AmountTextWatcher2;

import app.adapter.HistoryListAdapter;
import app.adapter.RowClickListener;
import app.adapter.DetailListAdapter;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.internal.g0_2;
import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.CashOutDetailsActivity;
import com.w38s.FavoritesActivity;
import com.w38s.HomeActivity;
import com.w38s.OrderActivity;
import com.w38s.PhoneVerificationActivity;
import com.w38s.ProductChoicesActivity;
import com.w38s.RekapMenuActivity;
import com.w38s.SendMoneyDetailsActivity;
import com.w38s.TestimonialActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.madera.TopUpMaderaDetailsActivity;
import com.w38s.qris.MainActivity;
import com.w38s.qris.RegisterActivity;


import app.flow.ActionDispatcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import app.model3.Notice;
import app.model3.Product;
import app.model3.Receipt;
import app.model3.Settings;
import app.model3.NoticeListener;

import app.listeners.ReceiptPrintTask;
import app.listeners.MenuClickListener;
import app.listeners.ButtonCountdownTimer;
import app.listeners.ValueHolder;



import app.callback2.FragmentManagerHolder;
import app.callback2.HtmlUtils;
import app.callback2.BaseFragment;

import app.listing.OnRowActionListener;
import app.listing.ProductAdapter;
import app.listing.RekapAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.AppDatabaseHelper;
import app.network.BottomMenuHelper;
import app.network.ResultCallback;
import app.network.AppToast;

import app.bluetooth.ShippingFormCallback;
import app.bluetooth.ErrorDialog;
import app.bluetooth.ConnectionCallback;
import app.bluetooth.Refreshable;

import app.menu.DropdownMenu;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.GenericGF;
/* Types of the ZXing QR decoder copy commented out below:
import app.flow.SheetController;
import app.bitmatrix.BitMatrix;
import app.bitmatrix.Charset2;
import app.image2.BitSource;
import app.decoding.DecoderResult;
import app.etoll.EtollListener;
import app.exceptions.ChecksumException;
import app.exceptions.DecodeException;
import app.galois.GaloisField;
import app.galois.ReedSolomonException;
import app.qrcode.DecoderMetadata;
import app.qrcode.FormatInfo;
import qrcode.MaskPatterns;
import app.qrcode.Mode;
import app.qrcode.Version;
import app.util.PathBuilder;
*/
import app.handler.ResponseHandler;
import app.topup2.TopUpHistoryFragment;
import androidx.core.app.ActivityCompat;
/* ZXing QR decoder copy types (used only in the decodeQr block commented out below):
import qrcode.DataBlock;
import qrcode.DataSegmentDecoder;
*/
import app.qris.register.RegionPickerListener;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.dispatch.ActionRunnable;
import com.google.android.material.snackbar.Snackbar;
import app.callback.MultiCallback;
import app.callback.ResponseCallback;
import app.model2.Transaction;
/* Library-internal types of the roles commented out below (recyclerview, appcompat, fragment, transport, credentials internals):
import app.callbacks2.DataItem;
import app.callbacks2.LayoutCallback;
import app.compat.MenuCallbackOwner;
import app.compat.ToolbarWrapper;
import app.menu.CalendarDateListener;
import app.menu.MenuBuilderItem;
import app.menu.MenuCallback;
import app.widgets.ToolbarCallbackHolder;
import app.widgets.ToolbarMenuHolder;
import app.callback2.BaseDialogFragment;
import app.callback2.FragmentRegistry;
import app.callback2.PendingLaunch;
import app.builders.Builder;
import app.compat.ToolbarWrapper;
import app.credentials.CredentialClient;
import app.credentials.CredentialProviderFactory;
import app.factories.Factory;
import app.inject.ContextSource;
import app.inject.ResultHolder;
import app.items.ItemCallback;
import app.providers.Provider;
import app.requests.RequestParams;
import app.storage.FileDirs;
import app.text.TextCallback;
*/

/**
 * One class serves many unrelated callbacks. Each method casts target to the type it expects, and
 * several switch on kind, so a dispatcher built with the wrong target or kind for a callback fails
 * with ClassCastException.
 */
public final class CallbackDispatcher
        implements /* LayoutCallback, ResultHolder, ItemCallback, TextCallback, CalendarDateListener, MenuCallback: library internals, out of the build */
        ResultCallback,
        ConnectionCallback, OnRowActionListener, NoticeListener,
        ShippingFormCallback, Refreshable, Observer, ActivityResultCallback {

    /**
     * Written only by getInstance. Later calls return this object whatever context they pass.
     */
    public static CallbackDispatcher instance;

    public final int kind;
    public final Object target;

    public CallbackDispatcher(Object result, int kind) {
        this.kind = kind;
        this.target = result;
    }

    /**
     * Passes the application context, so the shared instance does not keep an activity alive.
     */
    public static synchronized CallbackDispatcher fromContext(Context context) {
        return getInstance(context.getApplicationContext());
    }

    /**
     * The first call builds with kind 0, which goes to the default branch of the Context
     * constructor and loads EncryptedPrefs. Being synchronized keeps two threads from building two
     * instances.
     */
    public static synchronized CallbackDispatcher getInstance(Context context) {
        if (CallbackDispatcher.instance != null) {
            return CallbackDispatcher.instance;
        } else {
            CallbackDispatcher.instance = new CallbackDispatcher(context, 0);
            return CallbackDispatcher.instance;
        }
    }

    /**
     * Formats with Locale.US so numbers come out the same on every device locale. A pattern that
     * does not fit its arguments is logged, and the arguments are appended instead. For example,
     * "id %d" with "x" becomes "id %d [x]". With no arguments the message is left untouched, so a
     * stray % is harmless.
     */
    public static String formatLogMessage(String logTag, String message, Object... args) {
        if (args.length > 0) {
            try {
                message = String.format(Locale.US, message, args);
            } catch (IllegalFormatException e) {
                Log.e("PlayCore", "Unable to format ".concat(message), e);
                message = message + " [" + TextUtils.join(", ", args) + "]";
            }
        }
        return HtmlUtils.join(logTag, " : ", message);
    }

    private void ignore(String message) { }

    /**
     * cache == null means nothing cached is on screen. Only then is the shimmer stopped and an
     * error shown, so a failed refresh over cached content stays silent.
     */
    private void handleRekapResponse(String string) {
        final RekapMenuActivity activity = (RekapMenuActivity) target;

        if (activity.rekapMenuJson == null) {
            activity.loadingShimmer.stopShimmer();
            activity.loadingShimmer.setVisibility(View.GONE);
        }

        try {
            JSONObject json = new JSONObject(string);
            if (json.getBoolean("success")) {
                JSONObject accountResultsJsonObject = json.getJSONObject("account").getJSONObject("results");

                // # set balance
                activity.balanceText.setText(accountResultsJsonObject.getString("balance_str"));

                // # set bottom menu
                if (json.has("bottom_menu") && json.getJSONObject("bottom_menu").getBoolean("success")) {
                    JSONObject bottomMenuJsonObject = json.getJSONObject("bottom_menu").getJSONObject("results");
                    activity.prefs.sharedPreferences.edit().putString("custom_bottom_menu", bottomMenuJsonObject.toString()).apply();
                    BottomMenuHelper.setup(activity, activity.bottomNavigation, bottomMenuJsonObject);
                } else {
                    activity.prefs.sharedPreferences.edit().remove("custom_bottom_menu").apply();
                }

                // A missing rekap_menu section throws JSONException, after balance and bottom menu
                // have already been applied.
                if (json.getJSONObject("rekap_menu").getBoolean("success")) {
                    // # clear adapter
                    RekapAdapter rekapAdapter = activity.rekapAdapter;
                    // The list is emptied before the new array is read. A parse error inside the
                    // loop therefore leaves a partial list, although the full array has already
                    // been cached.
                    rekapAdapter.items.clear();
                    rekapAdapter.notifyDataSetChanged();

                    // # populate adapter and save cache
                    JSONArray rekapMenuJsonArray = json.getJSONObject("rekap_menu").getJSONArray("results");
                    activity.prefs.sharedPreferences.edit().putString("rekap_menu", rekapMenuJsonArray.toString()).apply();

                    for (int i = 0; i < rekapMenuJsonArray.length(); i++) {
                        JSONObject rekapMenuResultsJsonObject = rekapMenuJsonArray.getJSONObject(i);
                        Receipt result = new Receipt();
                        result.icon = rekapMenuResultsJsonObject.getString("icon");
                        result.title = rekapMenuResultsJsonObject.getString("title");
                        result.description = rekapMenuResultsJsonObject.getString("description");
                        result.url = rekapMenuResultsJsonObject.getString("url");
                        activity.rekapAdapter.addItem(result);
                    }
                }
            } else {
                if (activity.rekapMenuJson == null) {
                    ErrorDialog.show(activity.activity, json.getString("message"));
                }
            }
        } catch (JSONException e) {
            if (activity.rekapMenuJson == null) {
                ErrorDialog.show(activity.activity, e.getMessage());
            }
        }
    }

    /**
     * Only page 1 hides the full-screen progress layout. Later pages use loadingView, which is
     * hidden below on every outcome.
     */
    private void handleTestimonialResponse(String string) {
        TestimonialActivity activity = (TestimonialActivity) target;

        if (activity.page == 1) {
            activity.findViewById(R.id.progressLayout).setVisibility(View.GONE);
        }

        try {
            JSONObject json = new JSONObject(string);
            if (json.getBoolean("success")) {
                // set total pages
                activity.pendingRequests = json.getJSONObject("testimonial").getInt("pages");

                JSONArray testimonialJsonArray = json.getJSONObject("testimonial").getJSONArray("results");
                for (int i = 0; i < testimonialJsonArray.length(); i++) {
                    JSONObject testimonialJsonObject = testimonialJsonArray.getJSONObject(i);
                    Settings result = new Settings(0);
                    result.registered = testimonialJsonObject.getBoolean("is_user");
                    result.name = testimonialJsonObject.getString("name");
                    result.phoneNumber = testimonialJsonObject.getString("phone");
                    result.message = testimonialJsonObject.getString("message");
                    result.date = testimonialJsonObject.getString("date");
                    DetailListAdapter adapter = activity.adapter;
                    ArrayList items = adapter.items;
                    items.add(result);
                    adapter.notifyItemInserted(items.size() - 1);
                }
            } else {
                ErrorDialog.show(activity.activity, json.getString("message"));
            }
        } catch (JSONException e) {
            ErrorDialog.show(activity.activity, e.getMessage());
        }

        // loading is cleared after the try, on success and failure alike, so the next page can be
        // requested.
        activity.isRequesting = false;
        activity.progressBar.setVisibility(View.GONE);
    }

    /**
     * With no pre-layout position, or an unchanged one, the holder is treated as newly appearing:
     * its alpha drops to 0 and it is queued with the additions. Otherwise a move animation is
     * requested.
     */
    // RecyclerView DefaultItemAnimator / ViewInfoStore.ProcessCallback (recyclerview) internals: out of the build.
    /*
    public void animateMove(RecyclerView.ViewHolder holder, DataItem preLayoutInfo, DataItem to) {
        RecyclerView recyclerView = (RecyclerView) target;
        // The holder stays non-recyclable while an animation is pending on it.
        holder.setIsRecyclable(false);
        DefaultItemAnimator animator = (DefaultItemAnimator) recyclerView.R;

        boolean animated;

        if ((preLayoutInfo == null || ((preLayoutInfo.first == to.first) && (preLayoutInfo.second == to.second)))) {
            animator.resetAnimation(holder);
            holder.itemView.setAlpha(0.0f);
            animator.pendingAdditions.add(holder);
            animated = true;
        } else {
            animated = animator.animateMove(holder, preLayoutInfo.first, preLayoutInfo.second, to.first, to.second);
        }

        // The follow-up call on recyclerView is made only when some animation was queued.
        if (animated) {
            recyclerView.T();
        }
    }
    */

    // RecyclerView ViewBoundsCheck.Callback (recyclerview, package-private): out of the build.
    /*
    @Override
    public int getDecoratedBottom(View child) {
        // Decorated bottom plus the bottom margin.
        return RecyclerView.LayoutManager.decoratedBottom(child) + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;

    }
    */

    /**
     * Every branch treats response as a message to show as an error. The paged screens also undo
     * the page advance made for the failed request.
     */
    @Override
    public void onSuccess2(String response) {
        switch (kind) {
            case 3:
                TopUpMaderaDetailsActivity topUpMaderaDetailsActivity = (TopUpMaderaDetailsActivity) target;
                AppToast.showError(topUpMaderaDetailsActivity.activity, response);
                topUpMaderaDetailsActivity.getShimmer().stopShimmer();
                break;

            case 10:
                TopUpHistoryFragment topUpHistoryFragment = (TopUpHistoryFragment) target;
                if (topUpHistoryFragment.getActivity() != null) {
                    // The refresh spinner is turned off only if it is running.
                    if (topUpHistoryFragment.swipeRefresh.isRefreshing()) {
                        topUpHistoryFragment.swipeRefresh.setRefreshing(false);
                    }
                    topUpHistoryFragment.loading = false;
                    if (topUpHistoryFragment.getActivity() != null) {
                        if (topUpHistoryFragment.page == 1 && topUpHistoryFragment.getContext() != null) {
                            topUpHistoryFragment.shimmer.stopShimmer();
                            topUpHistoryFragment.shimmer.setVisibility(View.GONE);

                            topUpHistoryFragment.recyclerView.setVisibility(View.GONE);
                            topUpHistoryFragment.infoLayout.setVisibility(View.VISIBLE);
                        } else {
                            // Later pages step back one, so scrolling again requests the same
                            // page.
                            topUpHistoryFragment.page = topUpHistoryFragment.page - 1;
                        }
                        ErrorDialog.show(topUpHistoryFragment.getContext(), response);
                    }
                }
                break;

            case 16:
                break;

            case 18:
                PhoneVerificationActivity phoneVerificationActivity = (PhoneVerificationActivity) target;

                if (phoneVerificationActivity.holder != null) {
                    phoneVerificationActivity.holder.cancel();
                }
                phoneVerificationActivity.resendButton.setEnabled(false);
                // Any running countdown is cancelled before a new one replaces it, so only one
                // timer drives the resend button.
                phoneVerificationActivity.holder = new ButtonCountdownTimer(phoneVerificationActivity);
                phoneVerificationActivity.holder.start();

                phoneVerificationActivity.loadingDialog.dismiss();

                ErrorDialog.show(phoneVerificationActivity.activity, response);
                break;

            case 19:
                ProductChoicesActivity productChoicesActivity = (ProductChoicesActivity) target;
                // Undoes the offset and page advance for the failed request. For example, offset
                // 40, limit 20 and page 3 become offset 20 and page 2. The first page has no
                // advance to undo, so only its shimmer is stopped.
                if (productChoicesActivity.currentPage == 1) {
                    ShimmerFrameLayout shimmer = productChoicesActivity.findViewById(R.id.shimmer);
                    shimmer.stopShimmer();
                    shimmer.setVisibility(View.GONE);
                } else {
                    productChoicesActivity.offset = productChoicesActivity.offset - productChoicesActivity.limit;
                    productChoicesActivity.currentPage--;
                }

                ErrorDialog.show(productChoicesActivity.activity, response);
                productChoicesActivity.loading = false;
                productChoicesActivity.findViewById(R.id.progressBar).setVisibility(View.GONE);
                break;

            case 20:
                RekapMenuActivity rekapMenuActivity = (RekapMenuActivity) target;

                // Errors and shimmer handling apply only when no cached screen is shown, as in
                // handleRekapResponse.
                if (rekapMenuActivity.rekapMenuJson == null) {
                    rekapMenuActivity.loadingShimmer.stopShimmer();
                    rekapMenuActivity.loadingShimmer.setVisibility(View.GONE);

                    ErrorDialog.show(rekapMenuActivity.activity, response);
                }
                break;

            case 22:
                TestimonialActivity testimonialActivity = (TestimonialActivity) target;

                if (testimonialActivity.page == 1) {
                    testimonialActivity.findViewById(R.id.progressLayout).setVisibility(View.GONE);
                } else {
                    testimonialActivity.page = testimonialActivity.page - 1;
                }

                ErrorDialog.show(testimonialActivity.activity, response);

                testimonialActivity.isRequesting = false;
                testimonialActivity.progressBar.setVisibility(View.GONE);
                break;

            // Every kind not listed above is treated as RegisterActivity.
            default:
                RegisterActivity registerActivity = (RegisterActivity) target;
                registerActivity.progressDialog.dismiss();
                registerActivity.showErrorDialog(response);
                break;
        }

    }

    @Override
    public void onTextChanged(String error) {
        TransactionDetailsActivity activity = ((TransactionDetailsActivity) target);
        ErrorDialog.show(activity.activity, error);
    }

    /**
     * Reopens the details screen for another id and closes this one, so Back skips the old
     * details. A null ref is sent as an empty string.
     */
    @Override
    public void onValueChanged(int productId) {
        TransactionDetailsActivity activity = ((TransactionDetailsActivity) target);
        Intent intent = new Intent(activity.activity, TransactionDetailsActivity.class);
        intent.putExtra("id", productId);
        intent.putExtra("ref", activity.reference == null ? "" : activity.reference);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The holder is unscrapped before animating. A removed holder, or one that did not move, is
     * queued for removal. A moved one is laid out at its final bounds first, so the move animation
     * runs from the old spot to there.
     */
    // RecyclerView DefaultItemAnimator / ViewInfoStore.ProcessCallback (recyclerview) internals: out of the build.
    /*
    public void animateLayout(RecyclerView.ViewHolder holder, DataItem info, DataItem postLayoutInfo) {
        RecyclerView recyclerView = (RecyclerView) target;
        recyclerView.b.unscrapView(holder);
        recyclerView.f(holder);
        holder.setIsRecyclable(false);
        DefaultItemAnimator animator = (DefaultItemAnimator) recyclerView.R;
        int fromLeft = info.first;
        int fromTop = info.second;
        View view = holder.itemView;
        // Without post-layout info, the view's current left and top count as the destination.
        int toLeft = postLayoutInfo == null ? view.getLeft() : postLayoutInfo.first;
        int toTop = postLayoutInfo == null ? view.getTop() : postLayoutInfo.second;

        boolean animated;

        if (!holder.isRemoved() && (fromLeft != toLeft || fromTop != toTop)) {
            view.layout(toLeft, toTop, toLeft + view.getWidth(), toTop + view.getHeight());
            animated = animator.animateMove(holder, fromLeft, fromTop, toLeft, toTop);
        } else {
            animator.resetAnimation(holder);
            animator.pendingRemovals.add(holder);
            animated = true;
        }

        if (animated) {
            recyclerView.T();
        }
    }
    */

    /**
     * Parses the JSON body for each kind. Every branch catches JSONException and reports its
     * message the same way it reports a server-side failure.
     */
    @Override
    public void onFailure2(String response) {
        switch (kind) {
            case 3:
                TopUpMaderaDetailsActivity topUpMaderaDetailsActivity = (TopUpMaderaDetailsActivity) target;

                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("success")) {
                        JSONObject jsonResults = json.getJSONObject("madera_topup_details");
                        if (jsonResults.getBoolean("success")) {
                            JSONObject templatesJSONObject = jsonResults.getJSONObject("templates");
                            JSONObject resultsJSONObject = jsonResults.getJSONObject("results");
                            // The id is stored before the template check, so it is kept even when
                            // no template matches.
                            topUpMaderaDetailsActivity.transactionId = resultsJSONObject.getLong("id");
                            // The template is picked by the result's status. An unknown status
                            // stops the shimmer without showing details.
                            if (templatesJSONObject.has(resultsJSONObject.getString("status"))) {
                                topUpMaderaDetailsActivity.showDetails(Transaction.fromJson(resultsJSONObject),
                                        ActionDispatcher.parseTemplate(
                                                templatesJSONObject.getJSONObject(resultsJSONObject.getString("status")),
                                                jsonResults.getJSONObject("results")));
                            } else {
                                AppToast.showError(topUpMaderaDetailsActivity.activity, "Template tidak ditemukan!");

                                // hide shimmer
                                topUpMaderaDetailsActivity.getShimmer().stopShimmer();
                            }
                        } else {
                            if (jsonResults.has("message")) {
                                AppToast.showError(topUpMaderaDetailsActivity.activity, jsonResults.getString("message"));
                            }

                            topUpMaderaDetailsActivity.getShimmer().stopShimmer();
                        }
                    } else {
                        AppToast.showError(topUpMaderaDetailsActivity.activity, json.getString("message"));
                        topUpMaderaDetailsActivity.getShimmer().stopShimmer();
                    }
                } catch (JSONException e) {
                    AppToast.showError(topUpMaderaDetailsActivity.activity, e.getMessage());
                    topUpMaderaDetailsActivity.getShimmer().stopShimmer();
                }
                break;

            case 10:
                TopUpHistoryFragment topUpHistoryFragment = (TopUpHistoryFragment) target;
                if (topUpHistoryFragment.getActivity() != null) {
                    if (topUpHistoryFragment.swipeRefresh.isRefreshing()) {
                        topUpHistoryFragment.swipeRefresh.setRefreshing(false);
                    }

                    topUpHistoryFragment.loading = false;
                    // The loading footer is removed before new rows are appended, so it never sits
                    // in the middle of the list.
                    topUpHistoryFragment.adapter.removeLoadingFooter();
                    if (topUpHistoryFragment.getActivity() != null) {
                        topUpHistoryFragment.shimmer.stopShimmer();
                        topUpHistoryFragment.shimmer.setVisibility(View.GONE);

                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getBoolean("success")) {
                                JSONObject jsonObject = json.getJSONObject("madera_ok_topup_history");

                                // # set templates
                                if (jsonObject.has("templates")) {
                                    // Templates are cached in preferences whenever the response
                                    // carries them.
                                    topUpHistoryFragment.repository.sharedPreferences.edit()
                                            .putString("madera_ok_topup_details_templates",
                                                    jsonObject.getJSONObject("templates").toString()).apply();
                                }

                                JSONArray jsonArray = jsonObject.getJSONArray("results");
                                // A full page means more may follow. With lpp 20, 20 results set
                                // hasMore, and 7 results clear it.
                                topUpHistoryFragment.adapter.hasMore = jsonArray.length() >= jsonObject.getInt("lpp");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        HistoryListAdapter adapter = topUpHistoryFragment.adapter;
                                        Transaction transaction = Transaction.fromJson(jsonArray.getJSONObject(i));
                                        ArrayList items = adapter.items;
                                        items.add(transaction);
                                        adapter.notifyItemInserted(items.size() - 1);
                                    }
                                    if (topUpHistoryFragment.page == 1) {
                                        topUpHistoryFragment.infoLayout.setVisibility(View.GONE);
                                        topUpHistoryFragment.recyclerView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (topUpHistoryFragment.page == 1) {
                                        topUpHistoryFragment.recyclerView.setVisibility(View.GONE);
                                        topUpHistoryFragment.infoLayout.setVisibility(View.VISIBLE);
                                    }
                                }

                                // # insert footer
                                HistoryListAdapter adapter = topUpHistoryFragment.adapter;
                                // The footer is a null entry at the end of the list, added only
                                // while more pages remain.
                                if (adapter.hasMore) {
                                    ArrayList items = adapter.items;
                                    items.add(null);
                                    adapter.notifyItemInserted(items.size() - 1);
                                }
                            } else {
                                if (topUpHistoryFragment.page == 1 && topUpHistoryFragment.getContext() != null) {
                                    topUpHistoryFragment.recyclerView.setVisibility(View.GONE);
                                    topUpHistoryFragment.infoLayout.setVisibility(View.VISIBLE);
                                }

                                ErrorDialog.show(topUpHistoryFragment.getContext(), json.getString("message"));
                            }
                        } catch (JSONException e) {
                            if (topUpHistoryFragment.page == 1 && topUpHistoryFragment.getContext() != null) {
                                topUpHistoryFragment.recyclerView.setVisibility(View.GONE);
                                topUpHistoryFragment.infoLayout.setVisibility(View.VISIBLE);
                            }

                            ErrorDialog.show(topUpHistoryFragment.getContext(), e.getMessage());
                        }
                    }
                }
                break;

            case 16:
                HomeActivity homeActivity = (HomeActivity) target;

                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("success")) {
                        // # parse balance
                        JSONObject accountJSONObject = json.getJSONObject("account");
                        JSONObject accountResultsJSONObject = accountJSONObject.getJSONObject("results");

                        // All five values are read before apply. A missing key throws first and
                        // writes none of them, and the catch below drops the error silently.
                        homeActivity.prefs.sharedPreferences.edit()
                                .putString("balance_str", accountResultsJSONObject.getString("balance_str"))
                                .putString("qris_balance_str", accountResultsJSONObject.getString("qris_balance_str"))
                                .putString("user_name", accountResultsJSONObject.getString("name"))
                                .putString("user_email", accountResultsJSONObject.getString("email"))
                                .putString("user_phone", accountResultsJSONObject.getString("phone"))
                                .apply();

                        // # set point
                        if (json.has("point")) {
                            homeActivity.prefs.sharedPreferences.edit()
                                    .putLong("point", json.getJSONObject("point").getJSONObject("results").getLong("point"))
                                    .putString("point_label", json.getJSONObject("point").getJSONObject("results").getString("label"))
                                    .putString("point_url", json.getJSONObject("point").getJSONObject("results").getString("url"))
                                    .apply();
                            // Without an action view the point values are still saved, but the
                            // chip is neither updated nor shown.
                            View actionView = homeActivity.pointMenuItem.getActionView();
                            if (actionView != null) {
                                Chip chip = actionView.findViewById(R.id.chip);
                                chip.setText(json.getJSONObject("point").getJSONObject("results").getString("label"));
                                homeActivity.pointMenuItem.setVisible(true);
                                final String point_url = json.getJSONObject("point").getJSONObject("results").getString("url");
                                // An empty URL leaves the chip without a click listener.
                                if (!point_url.isEmpty()) {
                                    chip.setOnClickListener(new ClickDispatcher(this, point_url, 17));
                                }
                            }
                        }
                    }
                } catch (JSONException ignore) { }
                break;

            case 18:
                PhoneVerificationActivity phoneVerificationActivity = (PhoneVerificationActivity) target;

                if (phoneVerificationActivity.holder != null) {
                    phoneVerificationActivity.holder.cancel();
                }
                phoneVerificationActivity.resendButton.setEnabled(false);
                // The countdown restarts on both success and failure of the resend.
                phoneVerificationActivity.holder = new ButtonCountdownTimer(phoneVerificationActivity);
                phoneVerificationActivity.holder.start();

                phoneVerificationActivity.loadingDialog.dismiss();

                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("success")) {
                        AppToast.showSuccess(phoneVerificationActivity.activity, json.getString("message"));
                    } else {
                        ErrorDialog.show(phoneVerificationActivity.activity, json.getString("message"));
                    }
                } catch (JSONException e) {
                    ErrorDialog.show(phoneVerificationActivity.activity, e.getMessage());
                }
                break;

            case 19:
                ProductChoicesActivity productChoicesActivity = (ProductChoicesActivity) target;

                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("success")) {
                        JSONObject resultsJSONObject = json.getJSONObject("vouchers_by_id");
                        if (resultsJSONObject.getBoolean("success")) {
                            JSONArray jsonArray = resultsJSONObject.getJSONArray("results");

                            Map<String, String> newVoucherNames = new HashMap<>();

                            // The helper is closed on both paths. A Throwable from the loop is
                            // rethrown after closing, with any close error attached as suppressed.
                            AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(productChoicesActivity.activity);
                            try {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    if (jsonObject.has("description")) {
                                        newVoucherNames.put(String.valueOf(jsonObject.getInt("id")), jsonObject.getString("description"));
                                    }

                                    Product result = Product.parse(jsonObject);
                                    // check for product existing in db
                                    result.favorite = DatabaseUtils.queryNumEntries(appDatabaseHelper.getReadableDatabase(),
                                            "favorites", "voucher_id=" + jsonObject.getInt("id"), null) != 0L;
                                    productChoicesActivity.adapter.addItem(result);
                                }
                            } catch (Throwable ex) {
                                try {
                                    appDatabaseHelper.close();
                                } catch (Throwable throwable) {
                                    ex.addSuppressed(throwable);
                                }
                                throw ex;
                            }
                            appDatabaseHelper.close();

                            // Stored voucher names are replaced only when at least one result
                            // carried a description.
                            if (!newVoucherNames.isEmpty()) {
                                productChoicesActivity.voucherNames.setVoucherNames(newVoucherNames);
                            }
                        } else {
                            ErrorDialog.show(productChoicesActivity.activity, resultsJSONObject.getString("message"));
                        }
                    } else {
                        ErrorDialog.show(productChoicesActivity.activity, json.getString("message"));
                    }
                } catch (JSONException e) {
                    ErrorDialog.show(productChoicesActivity.activity, e.getMessage());
                }

                // Loading and the spinners are reset after every outcome, including errors.
                productChoicesActivity.loading = false;
                // # hide shimmer
                if (productChoicesActivity.currentPage == 1) {
                    ShimmerFrameLayout shimmer = productChoicesActivity.findViewById(R.id.shimmer);
                    shimmer.stopShimmer();
                    shimmer.setVisibility(View.GONE);
                }
                productChoicesActivity.findViewById(R.id.progressBar).setVisibility(View.GONE);
                break;

            case 20:
                handleRekapResponse(response);
                break;

            case 22:
                handleTestimonialResponse(response);
                break;

            default:
                RegisterActivity registerActivity = (RegisterActivity) target;
                // The loading dialog is dismissed before parsing, so it closes even when the body
                // is not JSON.
                registerActivity.progressDialog.dismiss();

                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("success")) {
                        JSONObject jsonResults = json.getJSONObject("qris_register_terms");
                        if (jsonResults.getBoolean("success")) {
                            JSONObject resultsJSONObject = jsonResults.getJSONObject("results");
                            if (resultsJSONObject.getBoolean("is_enabled")) {
                                registerActivity.findViewById(R.id.button).setEnabled(true);

                                if (resultsJSONObject.has("edit")) {
                                    // The label depends on registerActivity.source. The source
                                    // "flip" shows the confirm text, and any other source shows
                                    // the change text.
                                    if (registerActivity.source.equals("flip")) {
                                        registerActivity.submitButton.setText(R.string.confirm_data);
                                    } else {
                                        registerActivity.submitButton.setText(R.string.change_data);
                                    }

                                    // A disabled edit leaves the form filled but blocks
                                    // submitting. Its message is shown only when present and
                                    // non-empty.
                                    if (!resultsJSONObject.getJSONObject("edit").getBoolean("is_enabled")) {
                                        // # disable edit button
                                        registerActivity.submitButton.setEnabled(false);

                                        // # set info edit disabled
                                        if (resultsJSONObject.getJSONObject("edit").has("disabled_message") &&
                                                !resultsJSONObject.getJSONObject("edit").getString("disabled_message").isEmpty()) {
                                            TextView infoTextView = registerActivity.findViewById(R.id.info);
                                            infoTextView.setText(resultsJSONObject.getJSONObject("edit").getString("disabled_message"));
                                            infoTextView.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    // # populate
                                    JSONObject editResultsJSONObject = resultsJSONObject.getJSONObject("edit").getJSONObject("data");
                                    registerActivity.categoryInput.setText(editResultsJSONObject.getString("kategori"));
                                    registerActivity.shopNameInput.setText(editResultsJSONObject.getString("nama_toko"));
                                    registerActivity.genderInput.setText(editResultsJSONObject.getString("jenis_kelamin"));
                                    registerActivity.nikInput.setText(editResultsJSONObject.getString("nik"));
                                    if (editResultsJSONObject.has("nama_lengkap")) {
                                        registerActivity.nameInput.setText(editResultsJSONObject.getString("nama_lengkap"));
                                    }
                                    registerActivity.criteriaInput.setText(editResultsJSONObject.getString("kriteria"));
                                    registerActivity.provinceInput.setText(editResultsJSONObject.getString("provinsi"));
                                    registerActivity.cityInput.setText(editResultsJSONObject.getString("kota"));
                                    registerActivity.districtInput.setText(editResultsJSONObject.getString("kecamatan"));
                                    registerActivity.villageInput.setText(editResultsJSONObject.getString("kelurahan"));
                                    registerActivity.addressInput.setText(editResultsJSONObject.getString("alamat"));
                                    // Postal code, RT, RW, street name and full name are optional
                                    // keys. The postal code field may also be absent from the
                                    // layout.
                                    if (registerActivity.postalCodeInput != null && editResultsJSONObject.has("kode_pos")) {
                                        registerActivity.postalCodeInput.setText(editResultsJSONObject.getString("kode_pos"));
                                    }
                                    if (editResultsJSONObject.has("rt")) {
                                        registerActivity.rtInput.setText(editResultsJSONObject.getString("rt"));
                                    }
                                    if (editResultsJSONObject.has("rw")) {
                                        registerActivity.rwInput.setText(editResultsJSONObject.getString("rw"));
                                    }
                                    if (editResultsJSONObject.has("nama_jalan")) {
                                        registerActivity.streetNameInput.setText(editResultsJSONObject.getString("nama_jalan"));
                                    }
                                } else {
                                    // The terms dialog opens on its own only for new
                                    // registrations; when editing, terms are reachable only from
                                    // the menu item below.
                                    if (resultsJSONObject.has("tos") && !resultsJSONObject.getString("tos").isEmpty()) {
                                        RegisterActivity.showTermsDialog(registerActivity, resultsJSONObject.getString("tos"));
                                    }
                                }

                                if (registerActivity.menu != null && resultsJSONObject.has("tos") && !resultsJSONObject.getString("tos").isEmpty()) {
                                    MenuItem menuItem = registerActivity.menu.add(R.string.terms_and_conditions);
                                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                                    menuItem.setOnMenuItemClickListener(new MenuClickListener(this, resultsJSONObject, 3));
                                }

                                // # set info
                                if (resultsJSONObject.has("info") && !resultsJSONObject.getString("info").isEmpty()) {
                                    TextView infoTextView = registerActivity.findViewById(R.id.info);
                                    infoTextView.setText(resultsJSONObject.getString("info"));
                                    infoTextView.setVisibility(View.VISIBLE);
                                }

                                // # populate
                                ArrayList<String> categories = new ArrayList<>();
                                for (int i = 0; i < resultsJSONObject.getJSONArray("category_options").length(); i++) {
                                    categories.add(resultsJSONObject.getJSONArray("category_options").getString(i));
                                }
                                ArrayList<String> genders = new ArrayList<>();
                                for (int i = 0; i < resultsJSONObject.getJSONArray("gender_options").length(); i++) {
                                    genders.add(resultsJSONObject.getJSONArray("gender_options").getString(i));
                                }
                                ArrayList<String> criteria = new ArrayList<>();
                                for (int i = 0; i < resultsJSONObject.getJSONArray("criteria_options").length(); i++) {
                                    criteria.add(resultsJSONObject.getJSONArray("criteria_options").getString(i));
                                }
                                registerActivity.categoryInput.setAdapter(new ArrayAdapter<>(registerActivity.activity, android.R.layout.simple_spinner_dropdown_item, categories));
                                registerActivity.genderInput.setAdapter(new ArrayAdapter<>(registerActivity.activity, android.R.layout.simple_spinner_dropdown_item, genders));
                                registerActivity.criteriaInput.setAdapter(new ArrayAdapter<>(registerActivity.activity, android.R.layout.simple_spinner_dropdown_item, criteria));
                                JSONArray provinces = resultsJSONObject.getJSONArray("province_options");
                                registerActivity.provinceInput.setOnClickListener(new RegionPickerListener(registerActivity, provinces, 7));
                                // Assumes the input sits two levels below its TextInputLayout.
                                // Another nesting throws ClassCastException.
                                TextInputLayout textInputLayout = (TextInputLayout) registerActivity.provinceInput.getParent().getParent();
                                // Tapping the field and tapping its end icon both open the region
                                // picker, built with different kinds.
                                textInputLayout.setEndIconOnClickListener(new RegionPickerListener(registerActivity, provinces, 0));
                            } else {
                                // # set disabled
                                registerActivity.showErrorDialog(resultsJSONObject.getString("disabled_message"));
                            }
                        } else {
                            registerActivity.showErrorDialog(jsonResults.getString("message"));
                        }
                    } else {
                        registerActivity.showErrorDialog(json.getString("message"));
                    }
                } catch (JSONException e) {
                    registerActivity.showErrorDialog(e.getMessage());
                }
                break;
        }
    }

    /**
     * The monitor and the prefs lock are both taken. Writers that hold only the prefs lock are
     * still excluded. apply makes the clear asynchronous on disk.
     */
    // Play-services sign-in Storage (play-services-auth) internals: out of the build.
    /*
    public synchronized void clearStorage() {
        EncryptedPrefs prefs = (EncryptedPrefs) target;
        ReentrantLock lock = prefs.lock;
        lock.lock();
        try {
            prefs.sharedPreferences.edit().clear().apply();
        } finally {
            lock.unlock();
        }
    }
    */

    public void debug(String str, Object... objects) {
        // Builds the message only when the level is loggable, so formatting costs nothing when
        // logging is off. The same holds for logError and info.
        if (Log.isLoggable("PlayCore", Log.DEBUG)) {
            Log.d("PlayCore", CallbackDispatcher.formatLogMessage(((String) target), str, objects));
        }
    }

    public void logError(RemoteException remoteException, String str, Object... objects) {
        if (Log.isLoggable("PlayCore", Log.ERROR)) {
            Log.e("PlayCore", CallbackDispatcher.formatLogMessage(((String) target), str, objects), remoteException);
        }
    }

    public void info(String str, Object... objects) {
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", CallbackDispatcher.formatLogMessage(((String) target), str, objects));
        }
    }

    @Override
    public void onDetail(int i) {
        // Row detail and cancel both open the same delete confirmation for that position.
        FavoritesActivity.showDeleteDialog(((FavoritesActivity) target), i);
    }

    // ToolbarWidgetWrapper menu presenter callback (appcompat) internals: out of the build.
    /*
    @Override
    public void onMenuModeChanged(MenuBuilderItem menu, boolean flag) {
        ((ToolbarWrapper) target).handleMenuClosed(menu);
    }
    */

    /**
     * Reads version and format information twice. The first reads supply the error-correction
     * level and the block layout; the second reads size the function-pattern map and give the
     * mask. If the two versions disagree on total codewords, the check after reading throws
     * IllegalArgumentException rather than mixing layouts.
     */
    // ZXing QR decoder internals (BitMatrixParser, DataBlock, DecodedBitStreamParser are package-private in zxing core): out of the build.
    /*
    public DecoderResult decodeQr(SheetController parser, Map map) throws DecodeException, ChecksumException {
        Version version = parser.readVersion();
        int errorCorrectionLevel = parser.readFormatInformation().errorCorrectionLevel;
        FormatInfo formatInfo = parser.readFormatInformation();
        Version version2 = parser.readVersion();

        // unmask the data area
        int dataMask = PathBuilder.getEcBitsTable(8)[formatInfo.dataMask];
        BitMatrix bit = (BitMatrix) parser.bitMatrix;
        int k = bit.height;
        for (int i1 = 0; i1 < k; i1++) {
            for (int l1 = 0; l1 < k; l1++) {
                if (MaskPatterns.isMasked(dataMask, i1, l1)) {
                    // flip takes (x, y), so the column index comes first here even though the
                    // outer loop walks rows.
                    bit.flip(l1, i1);
                }
            }
        }

        // mark the function patterns that carry no data
        int modules = version2.versionNumber * 4;
        int dim = modules + 17;
        int totalCodewords = version2.totalCodewords;
        BitMatrix functionPattern = new BitMatrix(dim, dim);
        // Finder pattern, separator and format bits take a 9×9 square at top left. The top-right
        // strip starts at x = dim − 8 (13 for version 1), and the bottom-left strip starts at the
        // same y.
        functionPattern.setRegion(0, 0, 9, 9);
        int k2 = modules + 9;
        functionPattern.setRegion(k2, 0, 8, 9);
        functionPattern.setRegion(0, k2, 9, 8);
        int[] centers = version2.alignmentPatternCenters;
        int j1 = centers.length;
        for (int k1 = 0; k1 < j1; k1++) {
            int top = centers[k1] - 2;
            for (int i2 = 0; i2 < j1; i2++) {
                // Skips the three corners whose alignment square would fall on a finder pattern:
                // first/first, first/last and last/first. Every other pair of centres gets a 5×5
                // block starting two modules before the centre.
                if ((k1 != 0 || i2 != 0 && i2 != j1 - 1) && (k1 != j1 - 1 || i2 != 0)) {
                    functionPattern.setRegion(centers[i2] - 2, top, 5, 5);
                }
            }
        }

        // Timing patterns run along column 6 and row 6, between the finder regions.
        functionPattern.setRegion(6, 9, 1, modules);
        functionPattern.setRegion(9, 6, modules, 1);
        // Only versions 7 and up carry version-info blocks. They are 6×3 and 3×6 at offset dim −
        // 11, so 34 for version 7.
        if (version2.versionNumber > 6) {
            int versionInfoOffset = modules + 6;
            functionPattern.setRegion(versionInfoOffset, 0, 3, 6);
            functionPattern.setRegion(0, versionInfoOffset, 6, 3);
        }

        // read codewords in two-column strips, alternating upwards and downwards
        byte[] rawCodewords = new byte[totalCodewords];
        int column;
        int lastIndex = column = k - 1;
        int rawOffset = 0;
        int bitsRead = 0;
        int currentByte = 0;
        boolean readingUp = true;
        // Columns are consumed in pairs from the right edge. Column 6 is the vertical timing
        // pattern, so reaching it shifts the pair one column left and everything after is offset
        // by one.
        for (; column > 0; column -= 2) {
            if (column == 6) {
                column--;
            }
            for (int count = 0; count < k; count++) {
                int row = readingUp ? lastIndex - count : count;
                // Within a pair the right column is read before the left. Bits enter
                // most-significant first, and modules marked in functionPattern are skipped.
                for (int j5 = 0; j5 < 2; j5++) {
                    int x = column - j5;
                    if (!functionPattern.get(x, row)) {
                        bitsRead++;
                        currentByte <<= 1;
                        if (bit.get(x, row)) {
                            currentByte |= 1;
                        }
                        if (bitsRead == 8) {
                            rawCodewords[rawOffset] = (byte) currentByte;
                            rawOffset++;
                            bitsRead = 0;
                            currentByte = 0;
                        }
                    }
                }
            }
            readingUp = !readingUp;
        }

        // The number of bytes assembled must equal the version's codeword count, for example 26
        // for version 1. Anything else means the grid was misread.
        if (rawOffset != totalCodewords) {
            throw DecodeException.getFormatInstance();
        }

        if (totalCodewords != version.totalCodewords) {
            throw new IllegalArgumentException();
        }

        // The block table is chosen by error-correction level. ecBlocks.code is the count of
        // error-correction codewords in every block, and each DataItem gives a block count (first)
        // and data codewords per block (second).
        ResponseHandler ecBlocks = version.ecBlocks[PathBuilder.getEcIndex(errorCorrectionLevel)];
        DataItem[] ecBlocksArray = (DataItem[]) ecBlocks.target;
        int i = ecBlocks.code;
        int totalBlocks = 0;
        for (DataItem a : ecBlocksArray) {
            totalBlocks += a.first;
        }
        DataBlock[] dataBlocks = new DataBlock[totalBlocks];
        int offset = 0;

        for (DataItem a : ecBlocksArray) {
            for (int i9 = 0; i9 < a.first; i9++) {
                int numDataCodewords = a.second;
                byte[] bytes = new byte[i + numDataCodewords];
                dataBlocks[offset++] = new DataBlock(bytes, numDataCodewords);
            }
        }
        // Shorter blocks come first in the table. The search walks back from the end to the last
        // block with the first block's length, so longerBlocksStartAt ends up as the index of the
        // first longer block, or totalBlocks when all blocks are equal.
        int shorterBlocksTotalCodewords = dataBlocks[0].codewords.length;
        int longerBlocksStartAt;
        for (longerBlocksStartAt = totalBlocks - 1; longerBlocksStartAt >= 0
                && dataBlocks[longerBlocksStartAt].codewords.length != shorterBlocksTotalCodewords; longerBlocksStartAt--) {
        }
        longerBlocksStartAt++;
        int shorterBlocksNumDataCodewords = shorterBlocksTotalCodewords - i;
        int rawCodewordsOffset = 0;
        // De-interleaving happens in three steps. First, the data codewords all blocks share are
        // taken round-robin. Then each longer block takes one extra data codeword. Then
        // error-correction codewords are taken round-robin, written one slot later in longer
        // blocks. For example, two blocks of 15 data and two of 16, each with 18 error-correction
        // codewords, gives 15 rounds of 4, then 2 extras, then 18 rounds of 4: 134 bytes.
        for (int i10 = 0; i10 < shorterBlocksNumDataCodewords; i10++) {
            for (int i11 = 0; i11 < offset; i11++) {
                dataBlocks[i11].codewords[i10] = rawCodewords[rawCodewordsOffset++];
            }
        }
        for (int i10 = longerBlocksStartAt; i10 < offset; i10++) {
            dataBlocks[i10].codewords[shorterBlocksNumDataCodewords] = rawCodewords[rawCodewordsOffset++];
        }
        int max = dataBlocks[0].codewords.length;
        for (int i10 = shorterBlocksNumDataCodewords; i10 < max; i10++) {
            for (int i11 = 0; i11 < offset; i11++) {
                int i12 = i11 < longerBlocksStartAt ? i10 : i10 + 1;
                dataBlocks[i11].codewords[i12] = rawCodewords[rawCodewordsOffset++];
            }
        }
        int totalBytes = 0;
        for (DataBlock dataBlock : dataBlocks) {
            totalBytes += dataBlock.numDataCodewords;
        }
        byte[] resultBytes = new byte[totalBytes];
        int resultOffset = 0;
        for (DataBlock dataBlock : dataBlocks) {
            byte[] codewordBytes = dataBlock.codewords;
            int numDataCodewords = dataBlock.numDataCodewords;
            int j16 = codewordBytes.length;
            int[] codewordsInts = new int[j16];
            for (int i19 = 0; i19 < j16; i19++) {
                // The correction routine works on unsigned values, so bytes are widened with &
                // 0xFF. Only the data part is copied back afterwards.
                codewordsInts[i19] = codewordBytes[i19] & 0xFF;
            }
            try {
                ((EtollListener) target).correctErrors(codewordsInts, codewordBytes.length - numDataCodewords);
            } catch (ReedSolomonException rse) {
                throw ChecksumException.getChecksumInstance();
            }
            for (int k18 = 0; k18 < numDataCodewords; k18++) {
                codewordBytes[k18] = (byte) codewordsInts[k18];
            }
            for (int k18 = 0; k18 < numDataCodewords; k18++) {
                resultBytes[resultOffset++] = codewordBytes[k18];
            }
        }

        BitSource bits = new BitSource(resultBytes);
        StringBuilder result = new StringBuilder(50);
        ArrayList byteSegments = new ArrayList(1);
        int symbolSequence = -1;
        int parityData = -1;
        boolean fc1InEffect = false;
        Charset2 currentCharset = null;

        try {
            Mode mode;

            do {
                // fewer than 4 bits left counts as the end of the data
                if (bits.available() < 4) {
                    mode = Mode.TERMINATOR;
                } else {
                    switch (bits.readBits(4)) {
                        case 0:
                            mode = Mode.TERMINATOR;
                            break;
                        case 1:
                            mode = Mode.NUMERIC;
                            break;
                        case 2:
                            mode = Mode.ALPHANUMERIC;
                            break;
                        case 3:
                            mode = Mode.STRUCTURED_APPEND;
                            break;
                        case 4:
                            mode = Mode.BYTE;
                            break;
                        case 5:
                            mode = Mode.FNC1_FIRST_POSITION;
                            break;
                        case 7:
                            mode = Mode.ECI;
                            break;
                        case 8:
                            mode = Mode.KANJI;
                            break;
                        case 9:
                            mode = Mode.FNC1_SECOND_POSITION;
                            break;
                        case 13:
                            mode = Mode.HANZI;
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                }

                // These cases assume Mode's declaration order puts terminator at 0, numeric at 1,
                // alphanumeric at 2, structured append at 3, byte at 4, ECI at 5, kanji at 6, the
                // two FNC1 modes at 7 and 8, and Hanzi at 9. Reordering that enum changes how
                // every segment is parsed.
                switch (mode.ordinal()) {
                    case 0:
                        break;
                    case 3: {
                        if (bits.available() < 16) {
                            throw DecodeException.getFormatInstance();
                        }
                        // symbol sequence number and parity data
                        symbolSequence = bits.readBits(8);
                        parityData = bits.readBits(8);
                        break;
                    }
                    case 5: {
                        // ECI value is encoded in one, two or three bytes
                        int firstByte = bits.readBits(8);
                        int value;
                        // For example, a first byte of 0x05 gives value 5. First byte 0x81
                        // followed by 0x02 gives (0x01 << 8) | 0x02 = 258. First byte 0xC0
                        // followed by 16 more bits gives a 21-bit value. Any other leading pattern
                        // is a format error.
                        if ((firstByte & 0x80) == 0) {
                            value = firstByte & 0x7F;
                        } else {
                            int nextBytes;
                            int high;
                            if ((firstByte & 0xC0) == 0x80) {
                                nextBytes = bits.readBits(8);
                                high = (firstByte & 0x3F) << 8;
                            } else {
                                if ((firstByte & 0xE0) != 0xC0) {
                                    throw DecodeException.getFormatInstance();
                                }
                                nextBytes = bits.readBits(16);
                                high = (firstByte & 0x1F) << 16;
                            }
                            value = high | nextBytes;
                        }
                        // Values of 900 and above, and values with no matching charset, are
                        // rejected. Otherwise the charset applies to later byte segments.
                        if (value < 0 || value >= 900) {
                            throw DecodeException.getFormatInstance();
                        }
                        currentCharset = (Charset2) Charset2.valuesByNumber.get(value);
                        if (currentCharset == null) {
                            throw DecodeException.getFormatInstance();
                        }
                        break;
                    }
                    case 7:
                    case 8:
                        // Once either FNC1 marker is seen, the flag stays set for the rest of the
                        // symbol and changes how alphanumeric segments are decoded.
                        fc1InEffect = true;
                        break;
                    case 9: {
                        // subset indicator comes before the character count
                        int subset = bits.readBits(4);
                        int countHanzi = bits.readBits(mode.getCharacterCountBits(version));
                        // Only subset 1 produces text; the count is still read for other subsets.
                        if (subset == 1) {
                            DataSegmentDecoder.decodeHanziSegment(bits, result, countHanzi);
                        }
                        break;
                    }
                    default: {
                        int count = bits.readBits(mode.getCharacterCountBits(version));
                        switch (mode.ordinal()) {
                            case 1:
                                DataSegmentDecoder.decodeNumericSegment(bits, result, count);
                                break;
                            case 2:
                                DataSegmentDecoder.decodeAlphanumericSegment(bits, result, count, fc1InEffect);
                                break;
                            case 4:
                                DataSegmentDecoder.decodeByteSegment(bits, result, count, currentCharset, byteSegments, map);
                                break;
                            case 6:
                                DataSegmentDecoder.decodeKanjiSegment(bits, result, count);
                                break;
                            default:
                                throw DecodeException.getFormatInstance();
                        }
                        break;
                    }
                }
            } while (mode != Mode.TERMINATOR);
        } catch (IllegalArgumentException iae) {
            throw DecodeException.getFormatInstance();
        }

        String resultString = result.toString();
        // Callers get null instead of an empty list when no byte segments were seen.
        // symbolSequence and parityData stay −1 unless a structured-append header was read.
        ArrayList byteSegmentsList = byteSegments.isEmpty() ? null : byteSegments;
        String ecLevelString;
        // Levels 1 to 4 map to L, M, Q and H. Any other value throws.
        switch (errorCorrectionLevel) {
            case 1:
                ecLevelString = "L";
                break;
            case 2:
                ecLevelString = "M";
                break;
            case 3:
                ecLevelString = "Q";
                break;
            case 4:
                ecLevelString = "H";
                break;
            default:
                throw new NullPointerException();
        }
        return new DecoderResult(resultBytes, resultString, byteSegmentsList, ecLevelString, symbolSequence, parityData);
    }
    */

    /**
     * Printing runs on a new thread, so socket I/O stays off the calling thread.
     */
    @Override
    public void onSocketConnected(BluetoothSocket socket, g0_2 shippingForm) {
        switch (kind) {
            case 14:
                CashOutDetailsActivity cashOutDetailsActivity = (CashOutDetailsActivity) target;
                PrintTask task = new PrintTask(cashOutDetailsActivity, socket, shippingForm, 5);
                new Thread(task).start();
                break;

            default:
                SendMoneyDetailsActivity sendMoneyDetailsActivity = (SendMoneyDetailsActivity) target;
                sendMoneyDetailsActivity.sendFeeUpdate();
                String num = (String) shippingForm.d;
                // "58mm" selects width 58. Every other size string, including unknown ones, prints
                // at 80.
                int effectiveWidth = num.equals("58mm") ? 58 : 80;
                sendMoneyDetailsActivity.prefs.sharedPreferences.edit().putString("print_size", num).apply();
                // When the form's b string is empty, the amount field falls back to the
                // transaction fee before printing starts.
                if (((String) shippingForm.b).isEmpty()) {
                    sendMoneyDetailsActivity.amountInput.setText(String.valueOf(sendMoneyDetailsActivity.transaction.fee));
                }

                new Thread(new ReceiptPrintTask(this, socket, num, shippingForm, effectiveWidth)).start();
        }
    }

    @Override
    public void onInputFocused(TextInputEditText editText) {
        TransactionDetailsActivity transactionDetailsActivity = ((TransactionDetailsActivity) target);
        editText.setText(transactionDetailsActivity.transaction.phone);
    }

    @Override
    public void onDismiss() {
        OrderActivity orderActivity = (OrderActivity) target;
        Toast.makeText(orderActivity.activity, "Kartu NFC tidak terdeteksi!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Menu providers get the first chance, and the first one that reports handling stops the
     * search. Only then is the window callback asked, with feature id 0, the options panel.
     * Returns false when no holder is attached.
     */
    // ActionMenuView / Toolbar menu callback (appcompat) internals: out of the build.
    /*
    @Override
    public boolean dispatchMenuItem(MenuBuilderItem builder, MenuItem item) {
        ToolbarCallbackHolder holder = ((ActionMenuView) target).G;
        if (holder == null) return false;

        Toolbar toolbar = (Toolbar) ((MultiCallback) holder).target;
        boolean dispatched = false;

        for (FragmentManagerHolder holder2 : (CopyOnWriteArrayList<FragmentManagerHolder>) toolbar.M.menuProviders) {
            if (holder2.provider.dispatch()) {
                dispatched = true;
                break;
            }
        }

        if (!dispatched) {
            ToolbarMenuHolder toolbarMenuHolder = toolbar.O;
            if (toolbarMenuHolder != null) {
                dispatched = ((MenuCallbackOwner) ((ResponseCallback) toolbarMenuHolder).target)
                        .windowCallback.onMenuItemSelected(0, item);
            }
        }

        return dispatched;
    }
    */

    // Datatransport SchemaManager provider (transport-runtime) internals: out of the build.
    /*
    @Override
    public Object get() {
        switch (kind) {
            case 4:
                ContextSource source = (ContextSource) target;
                Context context = (Context) source.context;
                Builder presetBuilder = new Builder(17);
                Factory factory = new Factory();
                return new DropdownMenu(context, presetBuilder, factory, 5);
        }
        // Every kind other than 4 expects a Provider whose value is a Context.
        Context context = (Context) ((Provider) target).get();
        Integer isEnabled = Integer.valueOf(RequestParams.VERSION);
        return new RequestParams((int) isEnabled, context, "com.google.android.datatransport.events");
    }
    */

    /**
     * Pending launches are taken first in, first out. The entry is consumed even when its fragment
     * can no longer be found, so later results are not matched to it.
     */
    @Override
    public void onActivityResult(Object obj) {
        // FragmentManager launcher result callback (androidx.fragment) internals: out of the build.
        /*
        ActivityResult activityResult = (ActivityResult) obj;
        FragmentRegistry fragmentManager = (FragmentRegistry) target;

        PendingLaunch pendingFragmentResult =
                (PendingLaunch) fragmentManager.pendingLaunches.pollFirst();
        if (pendingFragmentResult == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }

        String fragmentWho = pendingFragmentResult.who;
        int requestCode = pendingFragmentResult.requestCode;
        BaseFragment fragment = fragmentManager.store.findFragmentByWho(fragmentWho);
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + fragmentWho);
            return;
        }

        fragment.dispatchResult(requestCode, activityResult.getResultCode(), activityResult.getData());
        */
    }

    /**
     * The result arrives in the activity's permission callback with request code 1.
     */
    @Override
    public void refresh() {
        MainActivity activity = (MainActivity) target;
        String[] permissionsArray = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        int requestCode = 1;
        ActivityCompat.requestPermissions(activity, permissionsArray, requestCode);
    }

    // RecyclerView ViewBoundsCheck.Callback (recyclerview, package-private): out of the build.
    /*
    @Override
    public int getRemainingHeight() {
        RecyclerView.LayoutManager recyclerLayoutManager = (RecyclerView.LayoutManager) target;
        // Height left for children once bottom padding is taken off.
        return recyclerLayoutManager.height - recyclerLayoutManager.getPaddingBottom();
    }
    */

    /**
     * Kind 14 returns the layout unchanged. Other kinds wire the fee field into it.
     */
    @Override
    public View wrapView(View priceLayout) {
        switch (kind) {
            case 14:
                return priceLayout;
            default:
                SendMoneyDetailsActivity sendMoneyDetailsActivity = ((SendMoneyDetailsActivity) target);
                sendMoneyDetailsActivity.amountInput = (TextInputEditText) priceLayout.findViewById(R.id.price);
                sendMoneyDetailsActivity.inputLayout = (TextInputLayout) sendMoneyDetailsActivity.amountInput.getParent().getParent();
                sendMoneyDetailsActivity.amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // The watcher is attached before setText, so the initial amount passes through it
                // like any edit.
                sendMoneyDetailsActivity.amountInput.addTextChangedListener(new AmountTextWatcher2(sendMoneyDetailsActivity, 2));
                sendMoneyDetailsActivity.amountInput.setSelectAllOnFocus(true);
                // The field starts at fee plus extraFee.
                sendMoneyDetailsActivity.amountInput.setText(String.valueOf(sendMoneyDetailsActivity.transaction.fee + sendMoneyDetailsActivity.transaction.feeUser));
                sendMoneyDetailsActivity.inputLayout.setHint(sendMoneyDetailsActivity.getString(R.string.fee));
                sendMoneyDetailsActivity.inputLayout.setVisibility(View.VISIBLE);

                ((LinearLayout.LayoutParams) ((TextInputLayout) priceLayout.findViewById(R.id.devices).getParent().getParent()).getLayoutParams()).topMargin =
                        sendMoneyDetailsActivity.bluetoothPrinter.marginTop;

                return priceLayout;
        }
    }

    @Override
    public void onChanged(Object obj) {
        // DialogFragment view-lifecycle observer (androidx.fragment) internals: out of the build.
        /*
        LifecycleOwner lifecycleOwner = (LifecycleOwner) obj;
        BaseDialogFragment dialogFragment = (BaseDialogFragment) target;

        // Acts only when a lifecycle owner exists and the fragment shows a dialog.
        if (lifecycleOwner != null && dialogFragment.showsDialog) {
            View view = dialogFragment.requireView();
            // A view already inside a container cannot also become dialog content, so that case
            // fails fast with a clear message.
            if (view.getParent() != null) {
                throw new IllegalStateException(
                        "DialogFragment can not be attached to a container view");
            }

            // Without a dialog the view is left unattached.
            if (dialogFragment.dialog != null) {
                if (FragmentRegistry.isLoggingEnabled(3)) {
                    Log.d("FragmentManager", "DialogFragment " + this
                            + " setting the content view on " + dialogFragment.dialog);
                }
                dialogFragment.dialog.setContentView(view);
            }
        }
        */
    }

    /**
     * Tries a normal read first. If that fails with a format or checksum error, the same matrix is
     * retried as a mirrored code. Any other exception from the first attempt propagates at once.
     */
    // ZXing QR decoder (com.google.zxing.qrcode.decoder.Decoder) internals: out of the build.
    /*
    public DecoderResult decode(BitMatrix image, Map map) throws DecodeException, ChecksumException {
        SheetController detectorResult = new SheetController(image);
        DecodeException rdExc = null;
        ChecksumException chkExc = null;
        try {
            return decodeQr(detectorResult, map);
        } catch (DecodeException re) {
            rdExc = re;
        } catch (ChecksumException e) {
            chkExc = e;
        }
        try {
            // Revert the bit matrix
            detectorResult.remask();
            // Cached format and version are cleared so the reads below are taken again, this time
            // with mirror set.
            detectorResult.parsedFormatInfo = null; // invalidate format decoding data
            detectorResult.parsedVersion = null; // invalidate version decoding data
            detectorResult.mirror = true; // read as a mirrored code

            // Perform fresh readings
            detectorResult.readVersion();
            detectorResult.readFormatInformation();

            // Mirror the bit matrix along its diagonal
            BitMatrix bits = (BitMatrix) detectorResult.bitMatrix;

            int offset;
            // Transposes the matrix in place by swapping (x, y) with (y, x). Flipping both cells
            // only when they differ is the same as a swap for single bits. The inner loop starts
            // at x + 1, so each pair is visited once and the diagonal stays as it is.
            for (int x = 0; x < bits.width; x++) {
                for (offset = x + 1; offset < bits.height; offset++) {
                    if (bits.get(x, offset) != bits.get(offset, x)) {
                        bits.flip(offset, x);
                        bits.flip(x, offset);
                    }
                }
            }

            DecoderResult result = decodeQr(detectorResult, map);

            // Only a successful mirrored read carries metadata; a normal read returns none.
            result.metadata = new DecoderMetadata();

            return result;
        } catch (DecodeException | ChecksumException e) {
            // Throw the exception of the first attempt
            if (rdExc != null) {
                throw rdExc;
            }
            throw chkExc;
        }
    }
    */

    // RecyclerView ViewBoundsCheck.Callback (recyclerview, package-private): out of the build.
    /*
    @Override
    public int getDecoratedTop(View child) {
        // Decorated top minus the top margin, the mirror of getDecoratedBottom.
        return RecyclerView.LayoutManager.decoratedTop(child) - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
    }
    */

    // ActionMenuView menu callback (appcompat) internals: out of the build.
    /*
    @Override
    public void onMenuChanged(MenuBuilderItem builder) {
        MenuCallback menuCallback = ((ActionMenuView) target).B;
        if (menuCallback != null) menuCallback.onMenuChanged(builder);
    }
    */

    public synchronized void clearPreferences() {
        SharedPreferences sharedPreferences = ((SharedPreferences) target);
        // commit writes synchronously. The constructor relies on this, so state is gone before the
        // dispatcher is handed out.
        sharedPreferences.edit().clear().commit();
    }

    /**
     * Always reports the menu as opened, even when no window callback is set.
     */
    // ToolbarActionBar menu callback (appcompat) internals: out of the build.
    /*
    @Override
    public boolean onMenuOpened(MenuBuilderItem builder) {
        Window.Callback callback = ((ToolbarWrapper) target).window.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, builder);
        }
        return true;
    }
    */

    @Override
    public void onCancel(int position) {
        FavoritesActivity.showDeleteDialog(((FavoritesActivity) target), position);
    }

    /**
     * The product is captured before removal, so the undo action and snackbar callback can restore
     * it.
     */
    @Override
    public void onRemove(int position) {
        FavoritesActivity favoritesActivity = ((FavoritesActivity) target);
        Product result = favoritesActivity.adapter.getItem(position);
        ProductAdapter adapter = favoritesActivity.adapter;
        adapter.items.remove(position);
        try {
            // allItems may be shorter than items. An out-of-range removal there is ignored instead
            // of aborting the delete.
            adapter.allItems.remove(position);
        } catch (IndexOutOfBoundsException ignore) {}
        adapter.notifyItemRemoved(position);
        int itemCount = adapter.items.size();
        // Rows from the removed position onward are rebound so their positions stay current.
        adapter.notifyItemRangeChanged(position, itemCount, null);

        View coordinator = favoritesActivity.findViewById(R.id.coordinatorLayout);

        // display snackbar with undo button
        Snackbar snackbarBuilder = Snackbar.make(coordinator, coordinator.getResources().getText(R.string.deleted_from_favorites), Snackbar.LENGTH_LONG);
        snackbarBuilder.setAction(snackbarBuilder.getContext().getText(R.string.cancel), new RowClickListener(this, position, 1, result));
        snackbarBuilder.addCallback(new ValueHolder(this, result, 0));

        // set action button color
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) ((ViewGroup) snackbarBuilder.getView()).getChildAt(0);
        contentLayout.getActionView().setTextColor(Color.YELLOW);

        // show snackbar
        snackbarBuilder.show();
    }

    @Override
    public void onInputCleared(TextInputEditText editText) {
        TransactionDetailsActivity transactionDetailsActivity = ((TransactionDetailsActivity) target);
        editText.setText(transactionDetailsActivity.transaction.customerId);
    }

    /**
     * Notices are posted to the UI thread because the UI is updated from them. runOnUiThread runs
     * at once when already on that thread.
     */
    @Override
    public void onNotice(Notice notice) {
        ((OrderActivity) target).runOnUiThread(new ActionRunnable(this, notice, 18));
    }

    // RecyclerView ViewBoundsCheck.Callback (recyclerview, package-private): out of the build.
    /*
    @Override
    public View getChildAt(int index) {
        return ((RecyclerView.LayoutManager) target).getChildAt(index);
    }
    */

    // RecyclerView ViewBoundsCheck.Callback (recyclerview, package-private): out of the build.
    /*
    @Override
    public int getChildCount() {
        return ((RecyclerView.LayoutManager) target).getChildCount();
    }
    */

    // Credentials provider factory (androidx.credentials play-services) internals: out of the build.
    /*
    @Override
    public Object createDataStore() {
        // A new client is built on every call; nothing is cached here.
        Context context = ((CredentialProviderFactory) ((app.callbacks5.CallbackDispatcher) target).source).context;
        return new CredentialClient(context);
    }
    */

    /**
     * Kind 12 wraps the Firebase app-id preferences. Every other kind wraps EncryptedPrefs.
     */
    public CallbackDispatcher(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 12: {
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
                this.target = sharedPreferences;
                File noBackupFilesDir = ContextCompat.getNoBackupFilesDir(context);
                File file = new File(noBackupFilesDir, "com.google.android.gms.appid-no-backup");
                // a missing marker file with stored data means the app was restored from a backup
                if (!file.exists()) {
                    try {
                        if (file.createNewFile()) {
                            boolean empty;
                            // Locks on this, as the synchronized clearPreferences does, so the
                            // emptiness check and the clear use the same monitor.
                            synchronized (this) {
                                empty = sharedPreferences.getAll().isEmpty();
                            }
                            if (!empty) {
                                Log.i("FirebaseMessaging", "App restored, clearing state");
                                clearPreferences();
                            }
                        }
                    } catch (IOException e) {
                        // A failure to create the marker is logged only at debug level, and the
                        // stored state is kept.
                        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                            Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
                        }
                    }
                }
                return;
            }
            default: {
                // Play-services sign-in Storage (play-services-auth internals: encrypted prefs, GoogleSignInOptions parsing): out of the build.
                /*
                // load runs before any getValue, so the lookups below see stored data. Account
                // options are read only when a default account key exists.
                EncryptedPrefs prefs = EncryptedPrefs.getInstance(context);
                this.target = prefs;
                prefs.load();
                String accountKey = prefs.getValue("defaultGoogleSignInAccount");
                if (!TextUtils.isEmpty(accountKey)) {
                    String options = prefs.getValue(EncryptedPrefs.buildKey("googleSignInOptions", accountKey));
                    if (options != null) {
                        // parse the stored sign-in options; the result is not kept
                        try {
                            GoogleSignInOptions.b(options);
                        } catch (JSONException ignore) {}
                    }
                }
                */
                this.target = null;
                return;
            }
        }
    }

    /**
     * The tag becomes "UID: [u]  PID: [p] " followed by the tag, with two spaces after the UID
     * bracket. For example, uid 10123, pid 4567 and tag "X" give "UID: [10123]  PID: [4567] X".
     * The logging methods require this String target.
     */
    public CallbackDispatcher(String tag) {
        this.kind = 7;
        this.target = ("UID: [" + android.os.Process.myUid() + "]  PID: [" + android.os.Process.myPid() + "] ").concat(tag);
    }

    /**
     * This is the only constructor that gives decodeQr the EtollListener its error-correction step
     * casts target to.
     */
    public CallbackDispatcher() {
        this.kind = 13;
        this.target = new ReedSolomonDecoder(GenericGF.QR_CODE_FIELD_256);
    }
}
