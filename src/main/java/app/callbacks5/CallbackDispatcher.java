/*
 * Collects many unrelated callback roles in one object, where the final `kind` picks the behaviour
 * of the shared network callbacks and `target` holds whatever object the current role acts on.
 * Each method casts `target` to the type its role expects, so an instance must be paired with the
 * right target, or the cast throws ClassCastException. Bundle-backed instances read notification
 * parameters, with fallback from "gcm.n." keys to "gcm.notification." keys. LayoutManager-backed
 * instances report child and parent edges in pixels. onSuccess2 shows a failure message for the
 * screen chosen by `kind`, while onFailure2 parses a JSON response and updates that screen.
 */
package app.callbacks5;

import androidx.recyclerview.widget.RecyclerView;
import javax.inject.Provider;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.BaseMenuPresenter;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
/* Library-internal types of the commented-out roles (not public API):
import g.e0_2;
import app.callbacks2.w1_2;
import app.drawable.h;
import k1.g_2;
import app.callback2.k0_2;
import app.callback2.n0_2;
*/
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.TintTypedArray;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import android.bluetooth.BluetoothSocket;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.bluetooth.AmountTextListener;
import app.bluetooth.ConnectionCallback;
import app.bluetooth.ErrorDialog;
import app.bluetooth.PaymentForm;
import app.bluetooth.Refreshable;
import app.bluetooth.ShippingFormCallback;
import app.callback.MultiCallback;
import app.callbacks.DispatchRunnable;
import app.dispatch.ActionRunnable;
/* zxing PDF417 ModulusGF copy (app/galois), shared by kind 10, which no app code creates; left to the library:
import app.galois.GaloisField;
*/
import app.listeners.ProductListListener;
import app.listeners.QrisDetailsLoader;
import app.listeners.RequestContactListener;
import app.listing.OnRowActionListener;
import app.model3.DepositRecord;
import app.model3.Notice;
import app.model3.NoticeListener;
import app.model3.OrderRecord;
import app.model3.Product;
import app.model3.TransactionDetail;
import app.model3.WithdrawalRecord;
import app.network.AppDatabaseHelper;
import app.network.AppToast;
import app.network.ResultCallback;
import app.network.WebViewHost;
import app.ui.AmountTextWatcher2;
import app.ui.PrintTask;


import com.google.android.gms.common.api.internal.g0_2;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.BlogSinglePostActivity;
import com.w38s.EmailVerificationActivity;
import com.w38s.HomeActivity;
import com.w38s.NfcCardActivity;
import com.w38s.PhoneVerificationActivity;
import com.w38s.ProductChoicesActivity;
import com.w38s.ProductDetailsActivity;
import com.w38s.SendMoneyDetailsActivity;
import com.w38s.StartupActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.madera.QRISPaymentDetailsActivity;
import com.w38s.madera.TransferDetailsActivity;
import com.w38s.qris.RegisterActivity;
import com.w38s.qris.VerificationActivity;



import java.util.Collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.MissingFormatArgumentException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;




import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CallbackDispatcher implements ResultCallback, ActivityResultCallback, Provider, NoticeListener, MenuBuilder.Callback, ActionBarDrawerToggle.Delegate, MenuPresenter.Callback, AmountTextListener, WebViewHost, OnRowActionListener, Refreshable, ShippingFormCallback, ConnectionCallback {
    /**
     * Starts null; being volatile, a write from one thread is seen by reads on any other thread.
     */
    public static volatile CallbackDispatcher INSTANCE = null;
    /**
     * Fixed at construction and read only by the switches in onSuccess2 and onFailure2, where any
     * value they do not list falls through to the RegisterActivity branch.
     */
    public final int kind;
    /**
     * Its type depends on the role: a Bundle, HashSet, activity, LayoutManager, AppCompatDelegate,
     * WebView, Provider or listener. It stays null for kind 7 and for the TextView constructor.
     */
    public Object target;

    /**
     * Sets kind 12 and keeps its own Bundle copy, so later puts or removes on the caller's bundle
     * do not change what getParam and getAnalyticsBundle see.
     */
    public CallbackDispatcher(Bundle bundle) {
        this.kind = 12;
        this.target = new Bundle(bundle);
    }

    /**
     * Sets kind 13 and leaves target null, so any method that dereferences target on this instance
     * throws NullPointerException.
     */
    public CallbackDispatcher(TextView textView) {
        this.kind = 13;
        // emoji2 EmojiInputFilter init callback (emoji2-views-helper internals) held the TextView here; not reachable.
        /*
        this.target = new g_2(textView);
        */
    }

    /**
     * Kind 7 leaves target null, and every other value gets a fresh empty HashSet that snapshot
     * later reads; for example new CallbackDispatcher(5) holds an empty set.
     */
    public CallbackDispatcher(int i) {
        this.kind = i;
        switch (i) {
            case 7:
                break;
            /* zxing PDF417 ModulusGF copy (app/galois), shared by kind 10, which no app code creates; left to the library:
            case 10:
                this.target = GaloisField.instance;
                break;
            */
            default:
                this.target = new HashSet();
                break;
        }
    }

    /**
     * General form: the caller supplies both the target and the kind, with no checks, so the
     * pairing must match the methods that will be called.
     */
    public CallbackDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Reads the bundle passed in, not target. It is true only when the value is exactly "1" under
     * "gcm.n.e" or the legacy "gcm.notification.e"; "true" does not count here, although
     * getBooleanParam accepts it.
     */
    public static boolean hasEnabledFlag(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    /**
     * Six is the length of "gcm.n.", so "gcm.n.title" becomes "title"; legacy "gcm.notification."
     * keys and other strings come back unchanged. Used only to shorten keys in log messages.
     */
    public static String stripGcmPrefix(String str) {
        return str.startsWith("gcm.n.") ? str.substring(6) : str;
    }

    private final void consumeMessage(String str) {
    }

    /**
     * Target must be a TransactionDetailsActivity; the field is wrapped in a kind-13
     * RequestContactListener before the activity gets it.
     */
    @Override
    public void onTextAttached(TextInputEditText view) {
        ((TransactionDetailsActivity) this.target).onContactRequested(new RequestContactListener(this, view, 13));
    }

    /**
     * Opens TransactionDetailsActivity with the given value as the "id" extra, then finishes
     * HomeActivity, so back from the details screen does not return to it. Target must be a
     * ProductListListener.
     */
    @Override
    public void onValueChanged(int i) {
        HomeActivity homeActivity = ((ProductListListener) this.target).activity;
        Intent intent = new Intent(homeActivity.context, (Class<?>) TransactionDetailsActivity.class);
        intent.putExtra("id", i);
        homeActivity.startActivity(intent);
        homeActivity.finish();
    }

    /**
     * Same hand-off as onInputCleared, but the listener is built with kind 5 instead of 4.
     */
    @Override
    public void onInputFocused(TextInputEditText view) {
        ((ProductListListener) this.target).activity.onContactRequested(new RequestContactListener(this, view, 5));
    }

    /**
     * Forwards to the target's e callback only when one is set. A null e makes this a no-op after
     * the SubMenuBuilder handling.
     */
    @Override
    public void onCloseMenu(MenuBuilder menuBuilderItem, boolean z) {
        // Closing the root menu takes down the parent menus of a sub-menu as well, before the
        // close is forwarded.
        if (menuBuilderItem instanceof SubMenuBuilder) {
            ((SubMenuBuilder) menuBuilderItem).getRootMenu().close(false);
        }
        MenuPresenter.Callback callback = ((BaseMenuPresenter) this.target).getCallback();
        if (callback != null) {
            callback.onCloseMenu(menuBuilderItem, z);
        }
    }

    @Override
    public void onInputCleared(TextInputEditText view) {
        // Kind 4 tells RequestContactListener which behaviour to use; the activity reached through
        // the ProductListListener target receives it.
        RequestContactListener listener = new RequestContactListener(this, view, 4);
        ((ProductListListener) this.target).activity.onContactRequested(listener);
    }

    @Override
    public void onTextDetached(TextInputEditText textInputEditText) {
        ((TransactionDetailsActivity) this.target).onContactRequested(new RequestContactListener(this, textInputEditText, 14));
    }

    /**
     * Toggles the favourite state of the row at position i and does not always remove. A favourite
     * loses its row in the "favorites" table, and any other product gets one inserted; a toast
     * reports which happened. try-with-resources closes the database helper on every path,
     * including exceptions.
     */
    @Override
    public void onRemove(int i) {
        ProductChoicesActivity productChoicesActivity = (ProductChoicesActivity) this.target;
        Product product = productChoicesActivity.adapter.getItem(i);
        try (AppDatabaseHelper appDatabase = new AppDatabaseHelper(productChoicesActivity.context)) {
            if (product.favorite) {
                product.favorite = false;
                // Deletes by voucher_id equal to product.id, the same value the insert branch
                // stores as voucher_id, so one toggle undoes the other.
                appDatabase.getReadableDatabase().delete("favorites", "voucher_id=" + product.id, null);
                AppToast.info(productChoicesActivity.context, productChoicesActivity.getString(R.string.deleted_from_favorites));
            } else {
                product.favorite = true;
                ContentValues values = new ContentValues();
                values.put("product_id", product.productId);
                values.put("provider_id", Integer.valueOf(product.providerId));
                values.put("voucher_id", Integer.valueOf(product.id));
                appDatabase.getReadableDatabase().insert("favorites", null, values);
                AppToast.info(productChoicesActivity.context, productChoicesActivity.getString(R.string.added_to_favorites));
            }
            // Pushes the flipped flag back to the adapter so the row redraws with its new
            // favourite state.
            productChoicesActivity.adapter.updateItem(i, product);
        }
    }

    /**
     * runOnUiThread runs the ActionRunnable at once if already on the main thread, and otherwise
     * posts it there; the runnable carries the notice and kind 17.
     */
    @Override
    public void onNotice(Notice notice) {
        ((NfcCardActivity) this.target).runOnUiThread(new ActionRunnable(this, notice, 17));
    }

    /**
     * Accepts "1" or any case of "true", because Boolean.parseBoolean ignores case; a missing key
     * gives false, since parseBoolean(null) is false.
     */
    public boolean getBooleanParam(String str) {
        String value = getParam(str);
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    /**
     * Null when the delegate has no support action bar; getThemeUpIndicator passes this context
     * on.
     */
    @Override
    public Context getActionBarThemedContext() {
        ActionBar actionBar = ((AppCompatDelegate) this.target).getSupportActionBar();
        return actionBar != null ? actionBar.getThemedContext() : null;
    }

    // ViewBoundsCheck.Callback (recyclerview, package-private): child end.
    public int B(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return ((RecyclerView.LayoutManager) this.target).getDecoratedRight(view) + ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin;
    }

    // ViewBoundsCheck.Callback: parent end.
    public int j() {
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) this.target;
        return layoutManager.getWidth() - layoutManager.getPaddingRight();
    }

    @Override
    public Drawable getThemeUpIndicator() {
        // Resolves the theme's homeAsUpIndicator attribute against the action bar's themed
        // context, so the drawable matches that theme.
        TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(getActionBarThemedContext(), null, new int[]{R.attr.homeAsUpIndicator});
        Drawable drawable = typedArray.getDrawable(0);

        // The drawable is read before recycle, so it stays valid after the typed array goes back
        // to the pool.
        typedArray.recycle();
        return drawable;
    }

    /**
     * Returns null for a missing or empty value and for one that does not parse. For example, "12"
     * gives 12, while "x" logs a warning and gives null.
     */
    public Integer getIntegerParam(String str) {
        String value = getParam(str);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException unused) {
                Log.w("NotificationParams", "Couldn't parse value of " + stripGcmPrefix(str) + "(" + value + ") into an int");
            }
        }
        return null;
    }

    /**
     * Returns null when the value is absent, empty, or not a JSON array; only malformed text is
     * logged.
     */
    public JSONArray getJsonArrayParam(String str) {
        String value = getParam(str);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new JSONArray(value);
        } catch (JSONException unused) {
            Log.w("NotificationParams", "Malformed JSON for key " + stripGcmPrefix(str) + ": " + value + ", falling back to default");
            return null;
        }
    }

    /**
     * Resolution order: the literal value under the key, then a string resource named by
     * key+"_loc_key" in package str, formatted with key+"_loc_args" if present. For "gcm.n.title"
     * it tries "gcm.n.title", then "gcm.n.title_loc_key", then "gcm.n.title_loc_args". Any null
     * return means the caller uses its default.
     */
    public String getLocalizedString(Resources resources, String str, String str2) {
        String value = getParam(str2);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        String locKey = getParam(str2.concat("_loc_key"));
        if (TextUtils.isEmpty(locKey)) {
            return null;
        }
        // getIdentifier returns 0 when no string resource with that name exists in the package.
        int identifier = resources.getIdentifier(locKey, "string", str);
        if (identifier == 0) {
            Log.w("NotificationParams", stripGcmPrefix(str2.concat("_loc_key")) + " resource not found: " + str2 + " Default value will be used.");
            return null;
        }
        JSONArray jsonArrayParam = getJsonArrayParam(str2.concat("_loc_args"));
        if (jsonArrayParam == null) {
            return resources.getString(identifier);
        }
        int length = jsonArrayParam.length();
        String[] strArr = new String[length];
        // Each JSON element becomes a String, so numbers in the args array are passed to the
        // format as text.
        for (int i = 0; i < length; i++) {
            strArr[i] = jsonArrayParam.optString(i);
        }
        try {
            // MissingFormatArgumentException is thrown when the resource asks for more arguments
            // than given; for example, "%1$s %2$s" with one arg logs a warning and returns null.
            return resources.getString(identifier, (Object[]) strArr);
        } catch (MissingFormatArgumentException e) {
            Log.w("NotificationParams", "Missing format argument for " + stripGcmPrefix(str2) + ": " + Arrays.toString(strArr) + " Default value will be used.", e);
            return null;
        }
    }

    // ViewBoundsCheck.Callback: child at.
    public View y(int i) {
        // Child lookup by index for the bounds check; the index is passed straight to the layout
        // manager.
        return ((RecyclerView.LayoutManager) this.target).getChildAt(i);
    }

    @Override
    public WebView getWebView() {
        return (WebView) this.target;
    }

    // ViewBoundsCheck.Callback: child start.
    public int n(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Child start edge: decorated left minus the left margin. For example, decorated left 40
        // with margin 8 gives 32.
        return ((RecyclerView.LayoutManager) this.target).getDecoratedLeft(view) - ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin;
    }

    // ViewBoundsCheck.Callback: parent start.
    public int z() {
        // Parent start edge is the left padding alone, matching the end edge in j(), which
        // subtracts the right padding.
        return ((RecyclerView.LayoutManager) this.target).getPaddingLeft();
    }

    @Override
    public void refresh() {
        // Request code 1 identifies this request when the result comes back to the activity's
        // permission-result callback.
        ActivityCompat.requestPermissions((SendMoneyDetailsActivity) this.target, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }

    @Override
    public boolean isNavigationVisible() {
        AppCompatDelegate delegate = (AppCompatDelegate) this.target;
        ActionBar actionBar = delegate.getSupportActionBar();
        if (actionBar != null) {
            // True only when a support action bar exists and its display options have bit value 4
            // set; with no action bar the result is false.
            if ((actionBar.getDisplayOptions() & 4) != 0) {
                return true;
            }
        }
        return false;
    }

    // Looks the key up as given, then under the legacy "gcm.notification." prefix.
    public String getParam(String str) {
        // The legacy lookup is tried only when the key is absent and uses the short "gcm.n."
        // prefix. The legacy name replaces the key only if the bundle holds it. For example, with
        // only "gcm.notification.body" present, getParam("gcm.n.body") returns that value; with
        // neither key present, it returns null.
        if (!((Bundle) this.target).containsKey(str) && str.startsWith("gcm.n.")) {
            String replace;
            if (!str.startsWith("gcm.n.")) {
                replace = str;
            } else {
                replace = str.replace("gcm.n.", "gcm.notification.");
            }
            if (((Bundle) this.target).containsKey(replace)) {
                str = replace;
            }
        }
        // Bundle.getString returns null when the key is missing or its value is not a String.
        return ((Bundle) this.target).getString(str);
    }

    public void noConnection() {
        StartupActivity startupActivity = (StartupActivity) this.target;
        int value = StartupActivity.initialValue;
        // FLAG_ACTIVITY_CLEAR_TASK has effect only together with FLAG_ACTIVITY_NEW_TASK, which
        // buildStartupIntent must add for the startup screen to start in a cleared task. finish
        // then ends the current one.
        startupActivity.startActivity(startupActivity.buildStartupIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        startupActivity.finish();
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilderItem, MenuItem menuItem) {
        // False means the item is not consumed here, so other handlers still get the selection.
        return false;
    }

    @Override
    public void onSuccess2(String str) {
        // The string is shown to the user as a failure message; which screen shows it, and how,
        // depends on kind.
        switch (this.kind) {
            case 3:
                QRISPaymentDetailsActivity paymentActivity = (QRISPaymentDetailsActivity) this.target;
                int code = QRISPaymentDetailsActivity.DEFAULT_CODE;
                AppToast.error(paymentActivity.context, str);
                // The error toast comes first, then back-press dispatch closes the screen, since
                // it has nothing to show.
                paymentActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 14:
                BlogSinglePostActivity blogSinglePostActivity = (BlogSinglePostActivity) this.target;
                AppToast.error(blogSinglePostActivity.context, str);
                blogSinglePostActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 15:
                EmailVerificationActivity emailVerificationActivity = (EmailVerificationActivity) this.target;
                // The progress dialog is dismissed before the error dialog opens, so both are not
                // on screen at once.
                emailVerificationActivity.progressDialog.dismiss();
                ErrorDialog.show(emailVerificationActivity.context, str);
                return;
            case 18:
                PhoneVerificationActivity phoneVerificationActivity = (PhoneVerificationActivity) this.target;
                phoneVerificationActivity.loadingDialog.dismiss();
                ErrorDialog.show(phoneVerificationActivity.context, str);
                return;
            // Kind 20 ignores this path; its config load just keeps whatever was cached.
            case 20:
                return;
            case 25:
                ((QrisDetailsLoader) this.target).showDetails(null);
                return;
            default:
                // Kinds without a case of their own arrive here, and target must then be a
                // RegisterActivity.
                RegisterActivity registerActivity = (RegisterActivity) this.target;
                registerActivity.progressDialog.dismiss();
                ErrorDialog.show(registerActivity.context, str);
                return;
        }
    }

    @Override
    public void onDismiss() {
        ((NfcCardActivity) this.target).runOnUiThread(new DispatchRunnable(this, 24));
    }

    @Override
    public Object get() {
        // Gets a Context from the wrapped Provider and returns its package name. A null name
        // throws NullPointerException instead of returning null, as the message states.
        String packageName = ((Context) ((Provider) this.target).get()).getPackageName();
        if (packageName == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return packageName;
    }

    // zza(): app-update internal provider (com.google.android.play.core internals), not reachable.
    /*
    @Override
    public Object zza() {
        return ((e7.e_2) this.target).a;
    }
    */

    @Override
    public void onActivityResult(Object obj) {
        // FragmentManager's launcher result callback (androidx.fragment) internals: mLaunchedFragments is not public.
        /*
        d.a_2 result = (d.a_2) obj;
        r0_2 fragmentManager = (r0_2) this.target;
        n0_2 launchedInfo = (n0_2) fragmentManager.F.pollLast();
        if (launchedInfo == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        String str = launchedInfo.a;
        int requestCode = launchedInfo.b;
        z_2 fragment = fragmentManager.c.n(str);
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + str);
            return;
        }
        fragment.z(requestCode, result.a, result.b);
    }
        */
    }

    @Override
    public void onDetail(int i) {
        // Passes the chosen product as the "productModel" extra and keeps this activity open, so
        // back returns to the list.
        ProductChoicesActivity productChoicesActivity = (ProductChoicesActivity) this.target;
        Intent intent = new Intent(productChoicesActivity.context, (Class<?>) ProductDetailsActivity.class);
        intent.putExtra("productModel", productChoicesActivity.adapter.getItem(i));
        productChoicesActivity.startActivity(intent);
    }

    @Override
    public void onCancel(int i) {
        // Builds an order form for the row at position i with no phone number or customer id
        // preset, then shows its dialog; the MultiCallback with kind 20 receives the form's
        // result.
        ProductChoicesActivity productChoicesActivity = (ProductChoicesActivity) this.target;
        PaymentForm orderFlow = new PaymentForm(productChoicesActivity);
        orderFlow.setProduct(productChoicesActivity.adapter.getItem(i));
        orderFlow.setPhoneNumber(null);
        orderFlow.setCustomerId(null);
        orderFlow.listener = new MultiCallback(this, 20);
        orderFlow.showOrderDialog();
    }

    @Override
    public void onTextChanged(String str) {
        // Shows the string as an error dialog in the context of the ProductListListener's
        // activity.
        ErrorDialog.show(((ProductListListener) this.target).activity.context, str);
    }

    @Override
    public void onFailure2(String str) {
        // The string is parsed as a JSON response, and kind selects which screen handles it. Any
        // missing key or wrong type throws JSONException, which each case catches and handles as a
        // failure.
        switch (this.kind) {
            case 3:
                QRISPaymentDetailsActivity paymentActivity = (QRISPaymentDetailsActivity) this.target;
                try {
                    JSONObject paymentResponse = new JSONObject(str);
                    // Nested success flags, as in
                    // {"success":true,"madera_pay_qris_details":{"success":true,"results":{…}}}; a
                    // false at either level shows that level's "message" and closes the screen.
                    if (paymentResponse.getBoolean("success")) {
                        JSONObject paymentDetails = paymentResponse.getJSONObject("madera_pay_qris_details");
                        if (paymentDetails.getBoolean("success")) {
                            QRISPaymentDetailsActivity.bindDetails(paymentActivity, paymentDetails.getJSONObject("results"));
                        } else {
                            int code = QRISPaymentDetailsActivity.DEFAULT_CODE;
                            AppToast.error(paymentActivity.context, paymentDetails.getString("message"));
                            paymentActivity.getOnBackPressedDispatcher().onBackPressed();
                        }
                    } else {
                        int code = QRISPaymentDetailsActivity.DEFAULT_CODE;
                        AppToast.error(paymentActivity.context, paymentResponse.getString("message"));
                        paymentActivity.getOnBackPressedDispatcher().onBackPressed();
                    }
                    return;
                } catch (JSONException e) {
                    int code = QRISPaymentDetailsActivity.DEFAULT_CODE;
                    AppToast.error(paymentActivity.context, e.getMessage());
                    paymentActivity.getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
            case 14:
                BlogSinglePostActivity blogSinglePostActivity = (BlogSinglePostActivity) this.target;
                try {
                    JSONObject blogResponse = new JSONObject(str);
                    if (blogResponse.getBoolean("success")) {
                        // Declared here, this index is reused for the post's category-name loop
                        // below.
                        int i = 0;
                        // Categories are optional: without "blog_category" the activity's
                        // categories field is left as it was.
                        if (blogResponse.has("blog_category")) {
                            JSONArray categoryResults = blogResponse.getJSONObject("blog_category").getJSONArray("results");
                            blogSinglePostActivity.categories = new ArrayList<>();
                            for (int index = 0; index < categoryResults.length(); index++) {
                                JSONObject categoryJson = categoryResults.getJSONObject(index);
                                DepositRecord depositRecord = new DepositRecord();
                                depositRecord.id = categoryJson.getInt("id");
                                depositRecord.name = categoryJson.getString("name");
                                depositRecord.slug = categoryJson.getString("slug");
                                // The value is not kept, but getInt still throws if "total_posts"
                                // is missing or not a number, which fails the whole response.
                                categoryJson.getInt("total_posts");
                                blogSinglePostActivity.categories.add(depositRecord);
                            }
                        }
                        JSONArray postResults = blogResponse.getJSONObject("blog").getJSONArray("results");
                        // Exactly one post is required; an empty result or several posts shows the
                        // generic error and closes the screen.
                        if (postResults.length() == 1) {
                            JSONObject postJson = postResults.getJSONObject(0);
                            blogSinglePostActivity.post = new OrderRecord();
                            blogSinglePostActivity.post.id = postJson.getInt("id");
                            blogSinglePostActivity.post.title = postJson.getString("title");
                            blogSinglePostActivity.post.content = postJson.getString("content");
                            // Read only to require the key; a post without "slug" fails parsing.
                            postJson.getString("slug");
                            blogSinglePostActivity.post.author = postJson.getString("author");
                            blogSinglePostActivity.post.thumbnail = postJson.getString("thumbnail");
                            JSONArray categoryNames = postJson.getJSONArray("category");
                            ArrayList<String> arrayList = new ArrayList<>();
                            while (i < categoryNames.length()) {
                                arrayList.add(categoryNames.getString(i));
                                i++;
                            }
                            blogSinglePostActivity.post.categoryIds = arrayList;
                            blogSinglePostActivity.post.totalComments = postJson.getInt("total_comments");
                            blogSinglePostActivity.post.date = postJson.getString("date");
                            // bindPost runs only after every field parsed, so the screen never
                            // shows a partly filled post.
                            BlogSinglePostActivity.bindPost(blogSinglePostActivity);
                        } else {
                            AppToast.error(blogSinglePostActivity.context, blogSinglePostActivity.getResources().getString(R.string.error));
                            blogSinglePostActivity.getOnBackPressedDispatcher().onBackPressed();
                        }
                    } else {
                        AppToast.error(blogSinglePostActivity.context, blogResponse.getString("message"));
                        blogSinglePostActivity.getOnBackPressedDispatcher().onBackPressed();
                    }
                    return;
                } catch (JSONException e2) {
                    AppToast.error(blogSinglePostActivity.context, e2.getMessage());
                    blogSinglePostActivity.getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
            case 15:
                EmailVerificationActivity emailVerificationActivity = (EmailVerificationActivity) this.target;
                // Dismissed before parsing, so the dialog closes on success, on a server error and
                // on malformed JSON alike.
                emailVerificationActivity.progressDialog.dismiss();
                try {
                    JSONObject emailResponse = new JSONObject(str);
                    if (emailResponse.getBoolean("success")) {
                        emailVerificationActivity.verificationData = emailResponse.getJSONObject("results");
                        emailVerificationActivity.showEmailStatus();
                    } else {
                        ErrorDialog.show(emailVerificationActivity.context, emailResponse.getString("message"));
                    }
                    return;
                } catch (JSONException e3) {
                    ErrorDialog.show(emailVerificationActivity.context, e3.getMessage());
                    return;
                }
            case 18:
                PhoneVerificationActivity phoneVerificationActivity = (PhoneVerificationActivity) this.target;
                phoneVerificationActivity.loadingDialog.dismiss();
                try {
                    JSONObject phoneResponse = new JSONObject(str);
                    if (phoneResponse.getBoolean("success")) {
                        AppToast.success(phoneVerificationActivity.context, phoneResponse.getString("message"));
                        phoneVerificationActivity.getOnBackPressedDispatcher().onBackPressed();
                    } else {
                        AppToast.error(phoneVerificationActivity.context, phoneResponse.getString("message"));
                        // A rejected code keeps the screen open with the pass-code field marked in
                        // error; only success closes it.
                        phoneVerificationActivity.passCodeView.setError(true);
                    }
                    return;
                } catch (JSONException e4) {
                    ErrorDialog.show(phoneVerificationActivity.context, e4.getMessage());
                    return;
                }
            case 20:
                // Kind 20 caches the app config. Failure responses and parse errors are dropped
                // without any message, and the screen keeps its current settings.
                com.w38s.RegisterActivity appRegisterActivity = (com.w38s.RegisterActivity) this.target;
                try {
                    JSONObject configResponse = new JSONObject(str);
                    if (configResponse.getBoolean("success")) {
                        JSONObject config = configResponse.getJSONObject("results");
                        // The config is stored as JSON text next to the current time in
                        // milliseconds, so readers can judge how old the cache is.
                        appRegisterActivity.prefs.prefs.edit().putLong("app_config_timestamp", System.currentTimeMillis()).putString("app_config", config.toString()).apply();
                        if (config.has("register_phone_verification")) {
                            // Updated only when the key exists; otherwise phoneChanged keeps its
                            // earlier value.
                            appRegisterActivity.phoneChanged = config.getBoolean("register_phone_verification");
                            return;
                        }
                        return;
                    }
                    return;
                } catch (JSONException unused) {
                    return;
                }
            case 25:
                QrisDetailsLoader detailsLoader = (QrisDetailsLoader) this.target;
                try {
                    JSONObject qrisResponse = new JSONObject(str);
                    if (qrisResponse.getBoolean("success")) {
                        JSONObject qrisDetails = qrisResponse.getJSONObject("qris_details");
                        if (qrisDetails.getBoolean("success")) {
                            JSONObject results = qrisDetails.getJSONObject("results");
                            // Every listed field is required; one missing key throws
                            // JSONException, and the catch below reports null.
                            TransactionDetail detail = new TransactionDetail();
                            detail.id = results.getInt("id");
                            detail.icon = results.getString("icon");
                            detail.issuerRef = results.getString("issuer_ref");
                            detail.brandName = results.getString("brand_name");
                            detail.buyerRef = results.getString("buyer_ref");
                            detail.amount = results.getString("amount");
                            detail.amountNett = results.getString("amount_nett");
                            detail.fee = results.getString("fee");
                            detail.type = results.getString("type");
                            detail.date = results.getString("date");
                            detail.mid = results.getString("mid");
                            detail.nmid = results.getString("nmid");
                            detail.mpan = results.getString("mpan");
                            detail.cpan = results.getString("cpan");
                            detailsLoader.showDetails(detail);
                            return;
                        }
                        // An inner success of false and an outer success of false both end in
                        // showDetails(null), like the catch block.
                        detailsLoader.showDetails(null);
                        return;
                    }
                    detailsLoader.showDetails(null);
                    return;
                } catch (JSONException e5) {
                    detailsLoader.showDetails(null);
                    return;
                }
            default:
                // Default case: the QRIS registration result. A "url" in "qris_register" is opened
                // through prefs; otherwise VerificationActivity starts with the same source. This
                // screen finishes only after a successful registration, and stays open after
                // errors so the user can retry.
                RegisterActivity registerActivity = (RegisterActivity) this.target;
                registerActivity.progressDialog.dismiss();
                try {
                    JSONObject registerResponse = new JSONObject(str);
                    if (registerResponse.getBoolean("success")) {
                        if (registerResponse.getJSONObject("qris_register").getBoolean("success")) {
                            AppToast.success(registerActivity.context, registerResponse.getJSONObject("qris_register").getString("message"));
                            if (registerResponse.getJSONObject("qris_register").has("url")) {
                                registerActivity.prefs.openUrl(registerResponse.getJSONObject("qris_register").getString("url"));
                            } else {
                                registerActivity.startActivity(new Intent(registerActivity.context, (Class<?>) VerificationActivity.class).putExtra("source", registerActivity.source));
                                // Called right after startActivity so the slide animations apply
                                // to this transition.
                                registerActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                            }
                            registerActivity.finish();
                            return;
                        }
                        ErrorDialog.show(registerActivity.context, registerResponse.getJSONObject("qris_register").getString("message"));
                        return;
                    }
                    ErrorDialog.show(registerActivity.context, registerResponse.getString("message"));
                    return;
                } catch (JSONException e6) {
                    ErrorDialog.show(registerActivity.context, e6.getMessage());
                    return;
                }
        }
    }

    public Set snapshot() {
        // The lock is held only while the wrapper is created. The result is a read-only view of
        // the live set, not a copy, so later changes show through, and iterating it while others
        // write needs the same lock.
        synchronized (((HashSet) this.target)) {
            return Collections.unmodifiableSet((HashSet) this.target);
        }
    }

    // Keeps only the analytics ("google.c.a.") entries and the sender.
    public Bundle getAnalyticsBundle() {
        Bundle bundle = new Bundle((Bundle) this.target);
        // Keys come from the original bundle while removals go to the copy, so the key set being
        // iterated is never changed. For example, {"from","google.c.a.e","title"} keeps only
        // "from" and "google.c.a.e".
        for (String str : ((Bundle) this.target).keySet()) {
            if (!str.startsWith("google.c.a.") && !str.equals("from")) {
                bundle.remove(str);
            }
        }
        return bundle;
    }

    /**
     * Returns false, so the sub-menu open is reported as not handled here.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder menuBuilderItem) {
        // ActionMenuPresenter.PopupPresenterCallback (appcompat) internals: mMenu and mOpenSubMenuId are not public.
        /*
        if (menuBuilderItem == ((n.l_2) this.target).c) {
            return false;
        }
        n.l_2 presenter = (n.l_2) this.target;
        presenter.E = ((d0_2) menuBuilderItem).A.a;
        w_2 callback = presenter.e;
        return callback != null && callback.s(menuBuilderItem);
        */
        return false;
    }

    @Override
    public void onSocketConnected(BluetoothSocket socket, g0_2 device) {
        // The detail-binding step runs first; a JSONException there is dropped, and the amount and
        // print steps still run.
        TransferDetailsActivity transferDetailsActivity = (TransferDetailsActivity) this.target;
        int code = TransferDetailsActivity.DEFAULT_CODE;
        try {
            transferDetailsActivity.bindDetails();
        } catch (JSONException e) {
        }
        // When the device's b value, cast to String, is empty, the amount field is reset to the
        // transaction fee alone. It is not set to fee plus feeUser as in wrapView.
        if (((String) device.b).isEmpty()) {
            transferDetailsActivity.amountInput.setText(String.valueOf(transferDetailsActivity.transaction.fee));
        }
        // Printing runs on a new thread, so socket writes do not run on the thread that delivered
        // this callback.
        new Thread(new PrintTask(this, socket, device, 1)).start();
    }

    @Override
    public View wrapView(View view) {
        TransferDetailsActivity transferDetailsActivity = (TransferDetailsActivity) this.target;
        TextInputEditText price = (TextInputEditText) view.findViewById(R.id.price);
        transferDetailsActivity.amountInput = price;
        // A TextInputEditText sits inside TextInputLayout's inner frame, so its grandparent is the
        // layout; the cast fails if the view is placed elsewhere.
        transferDetailsActivity.amountLayout = (TextInputLayout) price.getParent().getParent();
        transferDetailsActivity.amountInput.setInputType(8194);
        // Together with the input type set just above, this attaches a watcher that reacts to each
        // edit of the fee amount.
        transferDetailsActivity.amountInput.addTextChangedListener(new AmountTextWatcher2(transferDetailsActivity, 1));
        transferDetailsActivity.amountInput.setSelectAllOnFocus(true);
        TextView textView = transferDetailsActivity.amountInput;
        WithdrawalRecord withdrawalRecord = transferDetailsActivity.transaction;
        // Starts the field at the sum of the two fees, for example fee 2000 and feeUser 500 show
        // "2500".
        textView.setText(String.valueOf(withdrawalRecord.fee + withdrawalRecord.feeUser));
        transferDetailsActivity.amountLayout.setHint(transferDetailsActivity.getString(R.string.fee));
        transferDetailsActivity.amountLayout.setVisibility(View.VISIBLE);
        View devices = view.findViewById(R.id.devices);
        ((LinearLayout.LayoutParams) ((TextInputLayout) devices.getParent().getParent()).getLayoutParams()).topMargin = transferDetailsActivity.printer.marginTop;
        return view;
    }

    @Override
    public void setActionBarDescription(int i) {
        AppCompatDelegate delegate = (AppCompatDelegate) this.target;
        ActionBar actionBar = delegate.getSupportActionBar();
        // Nothing happens when the delegate has no support action bar, which is also how
        // setActionBarUpIndicator behaves.
        if (actionBar != null) {
            actionBar.setHomeActionContentDescription(i);
        }
    }

    @Override
    public void setActionBarUpIndicator(Drawable drawable, int i) {
        AppCompatDelegate delegate = (AppCompatDelegate) this.target;
        ActionBar actionBar = delegate.getSupportActionBar();
        if (actionBar != null) {
            // The indicator and its description are set together, so a screen reader describes the
            // new icon.
            actionBar.setHomeAsUpIndicator(drawable);
            actionBar.setHomeActionContentDescription(i);
        }
    }

    /**
     * Does nothing; menu mode changes have no effect on this object.
     */
    @Override
    public void onMenuModeChange(MenuBuilder menuBuilderItem) {
        // Toolbar's MenuBuilder callback (appcompat) internals: mMenuView, mMenuHostHelper, mMenuBuilderCallback are private.
        /*
        Toolbar toolbar = (Toolbar) this.target;
        n.l_2 presenter = toolbar.a.z;
        if (presenter == null || !presenter.e()) {
            // The list is copy-on-write, so the loop runs over a snapshot, and providers added or
            // removed during t() do not disturb it.
            for (k0_2 provider : (CopyOnWriteArrayList<k0_2>) toolbar.M.c) {
                provider.a.t();
            }
        }
        MultiCallback toolbarCallback = toolbar.U;
        if (toolbarCallback != null) {
            toolbarCallback.o(menuBuilderItem);
        }
    }
        */
    }
}
