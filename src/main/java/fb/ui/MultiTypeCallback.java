/*
 * Serves as a single listener object for many unrelated screens: it implements several callback
 * interfaces, and each callback casts the two stored objects to whatever that screen passes.
 * onScrollChange, create, onRefresh and onTextChanged choose their branch by kind and fall back to
 * a default branch for any unmatched value, while the other callbacks ignore kind and assume the
 * matching pair of objects. A mismatched pairing fails with a ClassCastException on the first
 * cast. The scroll branches share one pattern: detect the exact bottom, compare the item count
 * with the last visible position, and set a loading flag before posting the next page load.
 */
package fb.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Trace;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.preference.Preference;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.DialogDismissListener2;
import app.ui.DialogActionListener;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;
import com.w38s.BlogActivity;
import com.w38s.HomeActivity;
import com.w38s.ProductChoicesActivity;
import com.w38s.ProductDetailsActivity;
import com.w38s.SendMoneyActivity;
import com.w38s.SettingsActivity;
import com.w38s.StartupActivity;
import com.w38s.passcodeview.PassCodeView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import app.model3.PaymentInfo;
import app.model3.PaymentAccount;

import app.listeners.CachedEntry;
import app.listeners.SheetShowListener;
import app.listeners.ProductDetailsRunnable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.WebViewHost;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.activity.result.ActivityResultCallback;

import com.journeyapps.barcodescanner.ScanIntentResult;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.bluetooth.PaymentForm;
import app.bluetooth.PaymentSelectListener;
import app.bluetooth.QuickOrderDialog;


public final class MultiTypeCallback implements OnApplyWindowInsetsListener, NestedScrollView.OnScrollChangeListener, SwipeRefreshLayout.OnRefreshListener, ui.carousel2.OnItemBindListener,
        app.listing.OnContactSelectedListener, Preference.OnPreferenceClickListener, PassCodeView.TextChangeListener, ComponentFactory, ActivityResultCallback, PaymentSelectListener, app.listeners.TabFragment.ContentCallback {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Only the callbacks that switch on kind use it; first and second are kept as plain Objects
     * and cast where they are used.
     */
    public MultiTypeCallback(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    // asks before resetting the PIN
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        final SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment) this.first;
        final Preference pinPreference = (Preference)this.second;

        // show alert box
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.context);
        String title = fragment.getString(R.string.reset_pin);
        builder.setTitle(title);
        builder.setMessage(R.string.reset_pin_msg_confirm);

        // Only the positive button acts, through a DialogActionListener built with the fragment
        // and the PIN preference; returning false leaves the click unhandled, so the preference's
        // own click handling still runs.
        builder.setPositiveButton(fragment.getString(R.string.yes), new DialogActionListener(fragment, pinPreference, 4));
        builder.setNegativeButton(fragment.getString(R.string.no), new DialogDismissListener2(9));
        builder.show();

        return false;
    }

    // The Function that read stored events (transport-runtime's SQLiteEventStore internals) is left to that library.

    @Override
    public void onItemBind(View view, int i)
    {
        // Binds carousel page i: first holds the activity whose screen size sets the page height,
        // and second is a JSONArray of image URLs indexed by i.
        app.image2.ActivityHolder holder = (app.image2.ActivityHolder)this.first;
        JSONArray mMultiImage0 = (JSONArray)this.second;

        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        // The image height is one pixel less than screenSize.x, e.g. 1080 gives 1079.
        imageView.getLayoutParams().height = ((ProductDetailsActivity)holder.activity).screenSize.x - 1;

        try {
            // get image resource
            RequestCreator requestCreator = Picasso.get().load(mMultiImage0.getString(i));
            requestCreator.placeholder(R.drawable.image_default);
            requestCreator.error(R.drawable.image_broken);
            requestCreator.into(imageView, null);

        } catch (JSONException e) {

            imageView.setImageResource(R.drawable.image_broken);
        }
    }

    // loads the next page once the scroll view reaches its bottom
    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int screenSize, int oldScrollX, int oldScrollY)
    {
        // screenSize receives the new vertical scroll offset, the third argument of the scroll
        // listener; each branch acts only when it exactly equals the scrollable range.
        switch (kind) {

            case 7: {
                BlogActivity blogActivity = (BlogActivity)this.first;
                LinearLayoutManager layoutManager = (LinearLayoutManager)this.second;
                int DEFAULT_FLAG = BlogActivity.DEFAULT_FLAG;

                // checks if whole height has been loaded
                int finalHeight = nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight();
                if (screenSize == finalHeight)
                {

                    // lastPosition here holds the adapter's item count, not a position.
                    blogActivity.lastPosition = layoutManager.getItemCount();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();

                    // if unloaded & not loading
                    if (blogActivity.currentPage < blogActivity.loadedCount && !blogActivity.isLoading) {

                        // The load starts before the end is reached: with 20 items, last visible
                        // index 17 and threshold 3, the check 20 <= 20 starts a load.
                        if (blogActivity.lastPosition <= lastPosition + blogActivity.threshold) {

                            // to be loaded
                            blogActivity.isLoading = true;

                            blogActivity.progressBar.setVisibility(View.VISIBLE);

                            blogActivity.progressBar.post(new app.callbacks.DispatchRunnable(blogActivity, 20));
                        }
                    }
                }
                return;
            }

            case 10: {
                ProductChoicesActivity productChoicesActivity = (ProductChoicesActivity)this.first;
                NestedScrollView nestedScrollView2 = (NestedScrollView)this.second;
                int defaultFlag = ProductChoicesActivity.DEFAULT_FLAG;

                // if scrolled completely down
                int finalHeight_2 = nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight();
                if (screenSize == finalHeight_2) {

                    // Same pattern as case 7, with offset as the item count and firstPage as the
                    // look-ahead margin.
                    productChoicesActivity.offset = ((LinearLayoutManager) productChoicesActivity.recyclerView.getLayoutManager()).getItemCount();
                    int lastPosition_2 = ((LinearLayoutManager) productChoicesActivity.recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                    // if unloaded & not loading
                    int currentPage_2 = productChoicesActivity.currentPage;
                    if (currentPage_2 < productChoicesActivity.pageCount && !productChoicesActivity.loading) {

                        if (productChoicesActivity.offset <= lastPosition_2 + productChoicesActivity.firstPage) {

                            // lock functionality & update pages
                            productChoicesActivity.loading = true;
                            // Unlike case 7, this branch advances currentPage itself and calls
                            // loadNextPage directly, besides posting a DispatchRunnable on the
                            // scroll view passed as second.
                            productChoicesActivity.currentPage = currentPage_2 + 1;

                            ProgressBar progressBar2 = (ProgressBar)productChoicesActivity.findViewById(R.id.progressBar);
                            progressBar2.setVisibility(View.VISIBLE);

                            progressBar2.post(new app.callbacks.DispatchRunnable(nestedScrollView2, 27));
                            productChoicesActivity.loadNextPage();
                        }
                    }
                }
                return;
            }

            case 12: {
                SheetShowListener productDetailsActivityHolder = (SheetShowListener) this.first;
                LinearLayoutManager trait = (LinearLayoutManager) this.second;
                ProductDetailsActivity activity = productDetailsActivityHolder.activity;

                // Case 12 and the default branch differ only in the ProductDetailsRunnable kind, 0
                // or 1; the margin is fixed at 1, so with 10 items the load starts once index 9 is
                // visible.
                if (screenSize == nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())
                {
                    activity.lastPage = trait.getItemCount();
                    int trait2 = trait.findLastVisibleItemPosition();
                    if (activity.page < activity.totalPages && !activity.loading
                            && activity.lastPage <= trait2 + 1)
                    {
                        // loading is set before the runnable is posted, so no second load is
                        // posted until the flag is cleared.
                        activity.loading = true;
                        activity.progressBar.setVisibility(View.VISIBLE);
                        activity.progressBar.post(new ProductDetailsRunnable(activity, 0));
                    }
                }
                return;
            }

            default: {
                SheetShowListener productDetailsActivityHolder2 = (SheetShowListener) this.first;
                LinearLayoutManager trait3 = (LinearLayoutManager) this.second;
                ProductDetailsActivity activity = productDetailsActivityHolder2.activity;
                if (screenSize == nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())
                {
                    activity.lastPage = trait3.getItemCount();
                    int trait2 = trait3.findLastVisibleItemPosition();
                    if (activity.page < activity.totalPages && !activity.loading
                            && activity.lastPage <= trait2 + 1)
                    {
                        activity.loading = true;
                        activity.progressBar.setVisibility(View.VISIBLE);
                        activity.progressBar.post(new ProductDetailsRunnable(activity, 1));
                    }
                }
                return;
            }

        }
    }

    @Override
    public Object create(ComponentContainer dispatcher) {
        // Kind 17 builds a library-version component from first as its name and the version that
        // second extracts from the container's Context, then returns what that component's factory
        // creates.
        switch (kind) {
            case 17: {
                String name = (String)this.first;
                String name2 = ((LibraryVersionComponent.VersionExtractor)this.second).extract((Context)dispatcher.get(Context.class));
                return LibraryVersionComponent.create(name, name2).getFactory().create(dispatcher);
            }
            default: {
                String str = (String)this.first;
                Component traceTask = (Component)this.second;
                // Any other kind wraps the creation of the component in second inside a trace
                // section named first; the finally block ends the section even if creation throws,
                // which keeps begin and end paired on this thread.
                try {
                    Trace.beginSection(str);
                    return traceTask.getFactory().create(dispatcher);
                } finally {
                    Trace.endSection();
                }
            }
        }
    }

    @Override
    public void onRefresh()
    {
        // Kind 9 reloads the home screen and passes the refresh layout along; any other kind
        // resets a history list.
        switch (kind) {
            case 9: {
                HomeActivity activity = (HomeActivity)this.first;
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.second;
                int defaultFlag = HomeActivity.DEFAULT_FLAG;
                activity.loadHomeData(refreshLayout);
                return;
            }
            default: {
                app.sendmoney.HistoryFragment fragment = (app.sendmoney.HistoryFragment)this.first;
                View view = (View)this.second;
                // if already loading
                if (!fragment.loading) {
                    // reset and update screen
                    fragment.page = 1;
                    fragment.pageCount = 0;
                    fragment.loading = true;
                    fragment.threshold = 1;
                    fragment.lastVisible = 0;
                    app.adapter.MultiViewAdapter adapter = fragment.adapter;
                    adapter.items.clear();
                    adapter.notifyDataSetChanged();
                    // hide info
                    view.findViewById(R.id.layoutInfo).setVisibility(View.GONE);
                    // reload
                    fragment.loadHistory();
                } else {
                    fragment.refreshLayout.setRefreshing(false);
                }
                return;
            }
        }
    }

    // fills a home tab page with the sections of its tab (kind 8: HomeActivity, tab JSON)
    @Override
    public void onCreateContent(android.widget.LinearLayout content)
    {
        HomeActivity activity = (HomeActivity) this.first;
        JSONObject tab = (JSONObject) this.second;
        try {
            activity.addSections(content, tab.getJSONArray("contents"));
        } catch (JSONException ignored) {
            // A tab without valid contents stays empty.
        }
    }

    // called with the digits typed into the pass code view
    @Override
    public void onTextChanged(String str)
    {
        switch (kind) {
            case 16: {
                StartupActivity activity = (StartupActivity)this.first;
                CachedEntry cachedEntry = (CachedEntry)this.second;
                int defaultFlag = StartupActivity.DEFAULT_FLAG;
                // Validation starts only at exactly four digits; the listener is removed first so
                // later input cannot trigger it again.
                if(str.length() == 4) {
                    activity.passCodeView.textChangeListener = null;
                    activity.validatePin(cachedEntry, str);
                }
                return;
            }
            default: {
                PaymentForm form = (PaymentForm) this.first;
                PassCodeView passCodeView = (PassCodeView)this.second;
                // Payment also waits while a progress dialog exists, and the PIN is stored on the
                // form before paying for the selected product's id.
                if(str.length() == 4 && form.progressDialog == null) {
                    passCodeView.textChangeListener = null;
                    form.pin = str;
                    form.payWithEmoney(form.selectedProduct.id);
                }
                return;
            }
        }
    }

    // Kinds 1 and 2 were transport-runtime's Uploader critical sections (library internals), left to that library.

    // fills the pending web input with the returned value
    @Override
    public void onActivityResult(Object o) {
        app.network.JsBridge webViewJsBridge = (app.network.JsBridge) this.first;
        WebViewHost webViewHost = (WebViewHost) this.second;
        ScanIntentResult textInputResult = (ScanIntentResult)o;

        WebView webView = webViewHost.getWebView();
        // A null result, as from a cancelled scan, or a missing WebView leaves the page unchanged.
        if (textInputResult.getContents() != null && webView != null) {
            // JSONObject.quote turns both the element id and the scanned text into quoted, escaped
            // JavaScript string literals; a change event follows so page scripts see the new
            // value.
            webView.loadUrl("javascript:(function(){var e = document.getElementById(" + JSONObject.quote(webViewJsBridge.pendingInput) + "); e.value = " + JSONObject.quote(textInputResult.getContents()) + ";e.dispatchEvent(new Event('change'));})()");
        }
    }

    // applies the system bar insets as padding
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets)
    {
        AppCompatActivity activity = (app.listeners.BaseActivity)this.first;
        View appViewPager = (View)this.second;
        // Only the system bar insets are used: the bottom inset pads the coordinator layout and
        // the top inset pads the given view.
        Insets navigationBarBottom = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        View coordinatorLayout = activity.findViewById(R.id.coordinatorLayout);
        if (coordinatorLayout != null) {
            coordinatorLayout.setPadding(coordinatorLayout.getPaddingLeft(), coordinatorLayout.getPaddingTop(), coordinatorLayout.getPaddingRight(), navigationBarBottom.bottom);
        }
        // Left, right and bottom padding are copied from the view passed as second, not from view;
        // e.g. a top inset of 63 gives view a top padding of 63.
        view.setPadding(appViewPager.getPaddingLeft(), navigationBarBottom.top, appViewPager.getPaddingRight(), appViewPager.getPaddingBottom());
        // The insets are returned as received, so child views still get them.
        return windowInsets;
    }

    // tie up the state of the picked object to the field
    @Override
    public void onContactSelected(final int position, final app.model3.Account2 account) {
        SendMoneyActivity activity = (SendMoneyActivity)this.first;
        TextInputEditText emailInput = (TextInputEditText)this.second;

        // update email field and the internal model data with the picked account
        int newSpanCount = SendMoneyActivity.DEFAULT_INDEX;
        emailInput.setText(account.name);
        // The account id is stored as the transfer's bankCode while the field shows only the name.
        activity.transferState.bankCode = account.id;

        // move cursor to end of line
        if (emailInput.isFocused()) {
            // The cursor moves only in a focused field, to just after the name.
            emailInput.setSelection(account.name.length());
        }

        // dismiss dialog box
        AppCompatDialog dialog = activity.bankDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPaymentSelected(PaymentAccount item)
    {
        QuickOrderDialog dialog = (QuickOrderDialog)this.first;
        TextView paymentInp = (TextView)this.second;
        JSONObject payments = dialog.payments;
        // An unavailable payment, where selected is false, only shows an error toast naming it;
        // nothing else changes.
        if (!item.selected) {
            String viaName = item.name;
            app.network.AppToast.showError(dialog.activity, "Payment " + viaName + " saat ini sedang tidak tersedia.");
        } else {
            // Payments are keyed by category and code joined with an underscore, e.g. category A
            // and code B give A_B; in that list only the entry whose id equals item.id gets
            // selected set to true.
            String key = dialog.product.category + "_" + dialog.product.code;
            try {
                if (payments.has(key)) {
                    JSONArray paymentsList = payments.getJSONArray(key);
                    for (int i = 0; i < paymentsList.length(); ++i) {
                        JSONObject payment = paymentsList.getJSONObject(i);
                        payment.put("selected", payment.getString("id").equals(item.id));
                    }
                    payments.put(key, paymentsList);
                }
            } catch (JSONException jSONException) {
            }
            // A JSONException while marking is ignored, and the selection below is still applied.
            PaymentInfo selectedPayment = new PaymentInfo();
            selectedPayment.name = item.name;
            selectedPayment.id = item.id;
            // The chosen payment replaces dialog.selectedPayment, then the dropdown closes and the
            // field shows the name.
            dialog.selectedPayment = selectedPayment;
            dialog.paymentDropdown.dismiss();
            paymentInp.setText(item.name);
        }
    }

    // onComplete and then were firebase-messaging's own task callbacks (library internals), left to that library.

}
