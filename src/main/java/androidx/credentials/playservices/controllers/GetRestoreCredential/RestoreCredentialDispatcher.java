package androidx.credentials.playservices.controllers.GetRestoreCredential;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.ContactsContract;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.preference.Preference;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.model3.AppStore;

import app.listeners.BaseActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.orderkuota.app.R;
import com.w38s.PreferenceUpdateCallback;
import com.w38s.PreRegisterActivity;
import com.w38s.SettingsActivity;
import com.w38s.passcodeview.PassCodeView;




import deposit.DepositFragment;

import androidx.appcompat.app.AlertDialog;


import app.callback.ResponseCallback;

import java.util.Collections;
import java.util.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;





import app.bluetooth.OtpDialog;

import app.listing.TaskDispatcher;


import app.ui3.ScrollChangeListener;


import com.google.android.material.bottomsheet.BottomSheetDialog;




import app.network.ApiClient;
import app.network.JsBridge;
import app.network.WebViewHost;

// Shared callback object; "kind" selects which captured-value layout and behaviour apply.
public final class RestoreCredentialDispatcher implements PassCodeView.TextChangeListener, ActivityResultCallback, ScrollChangeListener, Preference.OnPreferenceClickListener {
    public final int kind;
    public final Object receiver;
    public final Object payload;
    public final Object extra;

    /**
     * Arguments are in the order receiver, payload, extra, kind; kind comes last.
     */
    public RestoreCredentialDispatcher(Object receiver, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment) this.receiver;
        Menu menu = (Menu) this.payload;
        final AlertDialog menuDialog = (AlertDialog) this.extra;
        boolean visible = true;
        // Menu items 2 to 4 are shown only when logoPref.image is non-null.
        if (fragment.logoPref.image == null) {
            visible = false;
        }
        menu.findItem(R.id.menu2).setVisible(visible);
        menu.findItem(R.id.menu3).setVisible(visible);
        menu.findItem(R.id.menu4).setVisible(visible);
        CharSequence summary = fragment.logoPref.getSummary();
        Objects.requireNonNull(summary);
        // When the summary equals the "used" string, item 3 is hidden; otherwise item 4 is hidden.
        // A null summary throws before the dialog is shown.
        if (summary.toString().equals(fragment.getString(R.string.used))) {
            menu.findItem(R.id.menu3).setVisible(false);
            menu.findItem(R.id.menu4).setVisible(visible);
        } else {
            menu.findItem(R.id.menu3).setVisible(visible);
            menu.findItem(R.id.menu4).setVisible(false);
        }
        menuDialog.show();
        // Returns false whichever items are shown.
        return false;
    }

    // apply(Object), kinds 2 to 4, copied datatransport-runtime's SQLiteEventStore (read events, persist, load client metrics).

    @Override
    public final void onScrollChanged(NestedScrollView scrollView, int scrollY) {
        DepositFragment fragment = (DepositFragment) this.receiver;
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.payload;
        NestedScrollView view = (NestedScrollView) this.extra;
        // Load the next page once the scroll view reaches its bottom.
        if (scrollY == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight()) {
            fragment.historyOffset = layoutManager.getItemCount();
            int childCount = layoutManager.findLastVisibleItemPosition();
            if (fragment.page < fragment.loadedCount && !fragment.hasMore && fragment.historyOffset <= fragment.historyPage + childCount) {
                // hasMore is set before the load is posted, which blocks further loads until it is
                // reset.
                fragment.hasMore = true;
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.progressBar.post(new TaskDispatcher(fragment, view, 15));
            }
        }
    }

    @Override
    public final void onTextChanged(String pin) {
        switch (kind) {
            case 6 -> {
                PreRegisterActivity activity = (PreRegisterActivity) this.receiver;
                String email = (String) this.payload;
                String token = (String) this.extra;
                if (pin.length() == 5) {
                    Dialog dialog = activity.helper;
                    // The code is sent only when the progress dialog exists and is not already
                    // showing, so a second entry while a request is pending sends nothing.
                    if (dialog != null && !dialog.isShowing() && activity.passCodeView != null && activity.otpDialog != null) {
                        activity.helper.show();
                        HashMap params = activity.session.getRequestHeaders();
                        // The session's auth fields are removed so the pre-register call carries
                        // only email, token and code.
                        params.remove("auth_username");
                        params.remove("auth_token");
                        params.put("email", email);
                        params.put("token", token);
                        params.put("code", pin);
                        ApiClient client = activity.apiClient;
                        client.post(AppStore.apiUrl("pre-register"), params, new ResponseCallback(activity, 17));
                    }
                }
            }
            case 8 -> {
                PreferenceUpdateCallback helper = (PreferenceUpdateCallback) this.receiver;
                PassCodeView passCodeView = (PassCodeView) this.payload;
                BottomSheetDialog sheetDialog = (BottomSheetDialog) this.extra;
                if (pin.length() == 4) {
                    // The listener is cleared before the PIN is passed on, so later input does not
                    // fire the handler a second time.
                    passCodeView.textChangeListener = null;
                    helper.parent.submitPin(sheetDialog, passCodeView);
                }
            }
            default -> {
                PassCodeView passCodeView = (PassCodeView) this.receiver;
                final BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) this.payload;
                final OtpDialog pinListener = (OtpDialog) this.extra;
                if (pin.length() == 4) {
                    passCodeView.textChangeListener = null;
                    bottomSheetDialog.dismiss();
                    pinListener.onPinEntered(pin);
                }
            }
        }
    }

    // storeEvent() copied datatransport-runtime's SQLiteEventStore.persist / DefaultScheduler critical section.

    @Override
    public final void onActivityResult(Object obj) {
        JsBridge bridge = (JsBridge) receiver;
        WebViewHost webViewHost = (WebViewHost) payload;
        Context context = (BaseActivity) extra;
        ActivityResult result = (ActivityResult) obj;
        int requestCode = bridge.permissionRequestCode;
        if (requestCode == 2) {
            // -1 is Activity.RESULT_OK.
            if (result.getResultCode() == -1) {
                WebView webview = webViewHost.getWebView();
                if (webview != null) {
                    webview.reload();
                    return;
                }
            }
        } else if (requestCode == 3) {
            if (result.getResultCode() == -1) {
                Uri contactUri = result.getData().getData();
                if (contactUri != null) {
                    String[] selectionArgs = {contactUri.getLastPathSegment()};
                    // The contact is looked up by the last path segment of the picked URI, matched
                    // against _id, and only column "data1" is read.
                    Cursor cur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"data1"}, "_id=?", selectionArgs, null);
                    if (cur != null) {
                        if (cur.getCount() > 0) {
                            cur.moveToFirst();
                            String cid = cur.getString(cur.getColumnIndex("data1"));
                            // Keep digits only and turn the 62 country prefix into a local 0 prefix.
                            if (!cid.isEmpty()) {
                                // Everything except digits and dots is dropped. For example, "+62
                                // 812-345" becomes "62812345" and then "0812345".
                                cid = cid.replaceAll("[^\\d.]", "");
                                if (cid.length() >= 3 && cid.startsWith("628")) {
                                    cid = "08" + cid.substring(3);
                                }
                            }
                            WebView webview = webViewHost.getWebView();
                            if (bridge.pendingInput != null && webview != null) {
                                // The element id passes through escapeJs before it is embedded in
                                // the script.
                                webview.loadUrl("javascript:(function(){var e = document.getElementById('" + escapeJs(bridge.pendingInput)
                                        + "'); e.value = '" + cid + "';e.dispatchEvent(new Event('change'));})()");
                            } else {
                                TextView pinField = bridge.pinField;
                                if (pinField != null) {
                                    pinField.setText(cid);
                                    // The caret is moved to the end only when the field has focus.
                                    if (bridge.pinField.isFocused()) {
                                        bridge.pinField.setSelection(cid.length());
                                    }
                                }
                            }
                        }
                        cur.close();
                        return;
                    }
                }
            }
        } else if (requestCode == 4) {
            // Every exit below either hands the callback a result or null and then clears it. The
            // exception is the video branch, which passes the URI on to a TaskDispatcher on the UI
            // thread and leaves the callback set.
            ValueCallback fileCallback = bridge.fileCallback;
            if (fileCallback != null) {
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                if (resultCode == -1 && data != null) {
                    ClipData items = data.getClipData();
                    // A multi-select result arrives as ClipData and takes priority over the single
                    // data URI.
                    if (items != null) {
                        Uri[] uris = new Uri[items.getItemCount()];
                        for (int i = 0; i < items.getItemCount(); i++) {
                            uris[i] = items.getItemAt(i).getUri();
                        }
                        bridge.fileCallback.onReceiveValue(uris);
                        bridge.fileCallback = null;
                        return;
                    }
                    Uri uri = data.getData();
                    if (uri != null) {
                        String type = context.getContentResolver().getType(uri);
                        WebView webview = bridge.webViewProvider.getWebView();
                        Uri location;
                        boolean hasVideo;
                        // Video conversion applies only when the "cs_vid_conv" setting (default
                        // true) is on, the current page has one specific host and the MIME type
                        // starts with "video/".
                        if (webview != null && (Boolean) bridge.repository.getConfig(Boolean.TRUE, "cs_vid_conv")
                                && (location = Uri.parse(webview.getUrl())).getHost() != null) {
                            hasVideo = location.getHost().equals("cs.shop.example");
                        } else {
                            hasVideo = false;
                        }
                        if (hasVideo && type != null && type.startsWith("video/")) {
                            bridge.activity.runOnUiThread(new TaskDispatcher(bridge, uri, 3));
                            return;
                        }
                        bridge.fileCallback.onReceiveValue(new Uri[]{uri});
                        bridge.fileCallback = null;
                        return;
                    }
                    bridge.fileCallback.onReceiveValue(null);
                    bridge.fileCallback = null;
                    return;
                }
                fileCallback.onReceiveValue(null);
                bridge.fileCallback = null;
            }
        }
    }

    private static String escapeJs(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    // onFailure(Exception) copied credentials-play-services-auth's CredentialProviderGetRestoreCredentialController failure lambda.
    // then(Object) copied firebase-messaging's FirebaseMessaging token-store continuation.
}
