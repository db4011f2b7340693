package app.menu;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orderkuota.app.R;
import com.w38s.HomeActivity;
import com.w38s.StartupActivity;
import com.w38s.TosActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.ArrayList;

import javax.crypto.Cipher;

import app.bluetooth.ErrorDialog;
import app.listeners.CachedEntry;
import app.listeners.HomeResponseHandler;
import app.listeners.ActionRunnable;
import app.listeners.PinCodeListener;
import app.listing.SelectionListener;
import app.model3.AppStore;
import app.model3.MenuCategory;
import app.network.AppToast;
import app.network.AppUtils;
import app.network.ResultCallback;
import app.progress.ProgressDialog;
import app.web2.PageWebViewClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Callback object shared by several screens; kind picks the role and what the slots hold:
 * <ul>
 * <li>API replies (ResultCallback; onFailure2 gets the reply body, onSuccess2 the error text):
 * 18 deposit complaint and 25 transaction complaint (first = progress, second = complaint dialog),
 * 20 home refresh (first = swipe layout or null, second = progress), 22 privacy policy sheet
 * (first = sheet view, second = WebView), 23 PIN check on the startup screen (first = progress,
 * second = the pending startup entry), 24 terms page (first = WebView, second = loading layout);</li>
 * <li>27 OkHttp callback of the QRIS verification upload (first = progress, second = upload type);</li>
 * <li>21 Picasso callback of a QR image;</li>
 * <li>built from (activity, sheet, categories): listener of the all-categories sheet.</li>
 * </ul>
 * It is also the plain holder the web clients, PIN listener and preview listeners read (activity,
 * first, second, third, payload, cipher, signature).
 */
public final class DropdownMenu implements ResultCallback, Callback, com.squareup.picasso.Callback, SelectionListener {
    public final int kind;
    public Object activity;
    public Object first;
    public Object second;
    public Object third;
    public Object payload;
    public Cipher cipher;
    public Signature signature;

    public DropdownMenu(Object activity, Object first, Object second, int kind) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    /** Listener of the all-categories sheet: a tap closes the sheet and opens the category. */
    public DropdownMenu(HomeActivity activity, DialogInterface sheet, ArrayList categories) {
        this(activity, sheet, categories, -1);
    }

    // Reply body.
    @Override
    public void onFailure2(String body) {
        switch (kind) {
            case 18:
            case 25: {
                Activity owner = (Activity) activity;
                ((ProgressDialog) first).dismiss();
                try {
                    JSONObject result = new JSONObject(body);
                    if (result.getBoolean("success")) {
                        ((DialogInterface) second).dismiss();
                        AppToast.showSuccess(owner, result.getString("message"));
                    } else {
                        ErrorDialog.show(owner, result.getString("message"));
                    }
                } catch (JSONException e) {
                    ErrorDialog.show(owner, e.getMessage());
                }
                return;
            }
            case 20: {
                HomeActivity home = (HomeActivity) activity;
                if (first != null) {
                    ((SwipeRefreshLayout) first).setRefreshing(false);
                }
                try {
                    JSONObject result = new JSONObject(body);
                    if (result.getBoolean("success")) {
                        home.prefs.saveProducts(result.getJSONObject("products").getJSONArray("results"));
                        JSONArray sections = result.getJSONObject("main_page").getJSONArray("results");
                        home.prefs.prefs.edit().putString("main_page", sections.toString()).apply();
                        android.widget.LinearLayout pages = home.findViewById(R.id.pages);
                        pages.removeAllViews();
                        home.addSections(pages, sections);
                    } else {
                        AppToast.showError(home, result.getString("message"));
                    }
                } catch (JSONException e) {
                    AppToast.showError(home, e.getMessage());
                }
                // Account, menus, counters and point come in the same reply as on the first load.
                new HomeResponseHandler(home, (ProgressDialog) second, 1).onFailure2(body);
                return;
            }
            case 22: {
                Activity owner = (Activity) activity;
                View sheet = (View) first;
                WebView webView = (WebView) second;
                AppStore store = AppStore.instanceFromActivity(owner);
                sheet.findViewById(R.id.progressLayout).setVisibility(View.GONE);
                webView.setWebViewClient(new PageWebViewClient(this, 11));
                try {
                    JSONObject result = new JSONObject(body);
                    String content = result.getJSONObject("privacy_policy").getString("content");
                    if (!content.isEmpty() && !content.equals("null")) {
                        webView.loadData(Base64.encodeToString(wrapHtml(content).getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
                        return;
                    }
                } catch (JSONException ignored) {
                }
                webView.loadUrl(store.getConfig("privacy-policy", "privacy_url").toString());
                return;
            }
            case 23: {
                StartupActivity startup = (StartupActivity) activity;
                ((ProgressDialog) first).dismiss();
                try {
                    JSONObject result = new JSONObject(body);
                    if (result.getBoolean("success")) {
                        startup.openNextScreen((CachedEntry) second, false);
                    } else {
                        AppToast.showError(startup, result.getString("message"));
                        retryPin(startup, 0);
                    }
                } catch (JSONException e) {
                    AppToast.showError(startup, e.getMessage());
                    retryPin(startup, 1);
                }
                return;
            }
            case 24: {
                TosActivity tos = (TosActivity) activity;
                WebView webView = (WebView) first;
                // The terms page client reads the activity from the third slot.
                third = tos;
                webView.setWebViewClient(new PageWebViewClient(this, 12));
                try {
                    JSONObject result = new JSONObject(body);
                    String content = result.getJSONObject("tos").getString("content");
                    if (!content.isEmpty() && !content.equals("null")) {
                        webView.loadData(wrapHtml(content), "text/html", "UTF-8");
                        return;
                    }
                } catch (JSONException ignored) {
                }
                webView.loadUrl(AppStore.resolveUrl("tos"));
                return;
            }
            default:
                return;
        }
    }

    // Request error text.
    @Override
    public void onSuccess2(String message) {
        switch (kind) {
            case 18:
            case 25:
                ((ProgressDialog) first).dismiss();
                ErrorDialog.show((Activity) activity, message);
                return;
            case 20: {
                if (first != null) {
                    ((SwipeRefreshLayout) first).setRefreshing(false);
                }
                ProgressDialog progressDialog = (ProgressDialog) second;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                AppToast.showError((Activity) activity, message);
                return;
            }
            case 22: {
                View sheet = (View) first;
                sheet.findViewById(R.id.progressLayout).setVisibility(View.GONE);
                AppStore store = AppStore.instanceFromActivity((Activity) activity);
                ((WebView) second).loadUrl(store.getConfig("privacy-policy", "privacy_url").toString());
                return;
            }
            case 23: {
                StartupActivity startup = (StartupActivity) activity;
                ((ProgressDialog) first).dismiss();
                AppToast.showError(startup, message);
                retryPin(startup, 2);
                return;
            }
            case 24:
                ((View) second).setVisibility(View.GONE);
                ((WebView) first).loadUrl(AppStore.resolveUrl("tos"));
                return;
            default:
                return;
        }
    }

    /** Clears the entered PIN and listens for the next one. */
    private void retryPin(StartupActivity startup, int mode) {
        startup.passCodeView.reset();
        startup.passCodeView.setOnTextChangeListener(new PinCodeListener(this, (CachedEntry) second, mode));
    }

    private static String wrapHtml(String content) {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><link rel=\"stylesheet\" href=\"https://stackpath.bootstrapcdn.com/bootstrap/3.4.1/css/bootstrap.min.css\" integrity=\"sha384-HSMxcRTRxnN+Bdg0JdbxYKrThecOKuH5zCYotlSAcp1+c8xmyTe9GYg1l9a69psu\" crossorigin=\"anonymous\"></head><body>" + content + "</body></html>";
    }

    // OkHttp callback (kind 27): the reply is handled on the UI thread.
    @Override
    public void onResponse(Call call, Response response) {
        ((Activity) activity).runOnUiThread(new ActionRunnable(this, (ProgressDialog) first, response, (String) second));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Activity owner = (Activity) activity;
        owner.runOnUiThread(() -> {
            ((ProgressDialog) first).dismiss();
            ErrorDialog.show(owner, e.getMessage());
        });
    }

    // Picasso callback (kind 21): the image view shows the result itself.
    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception e) {
    }

    // All-categories sheet.
    @Override
    public void onSelect(int position) {
        HomeActivity home = (HomeActivity) activity;
        ((DialogInterface) first).dismiss();
        AppUtils.openCategory(home, false, (MenuCategory) ((ArrayList) second).get(position));
    }

    @Override
    public void onCancel() {
        ((DialogInterface) first).dismiss();
    }
}
