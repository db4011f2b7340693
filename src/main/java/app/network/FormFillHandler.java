/*
 * Connects the JsBridge's WebView and activity to contact picking and storage permission. A picked
 * contact's number is written into the page element whose id is the bridge's pendingInput. refresh
 * requests WRITE_EXTERNAL_STORAGE through the bridge's permission launcher, and a two-field fill
 * is forwarded to the host RequestContactActivity.
 */
package app.network;

import android.webkit.WebView;

import com.google.android.material.textfield.TextInputEditText;
import com.w38s.RequestContactActivity;

import androidx.activity.result.ActivityResultLauncher;

import app.model3.Account2;

import app.listeners.TwoFieldFiller;

import org.json.JSONObject;

import app.bluetooth.ContactSelectionCallback;
import app.bluetooth.Refreshable;

/**
 * Handles form-fill operations including contact picker integration and file
 * access permission requests.
 */
public final class FormFillHandler implements ContactSelectionCallback, Refreshable {

    public final JsBridge host;

    public FormFillHandler(final JsBridge b) {
        host = b;
    }

    /** Called when the user picks a contact for an auto-fill field. */
    @Override
    public void onContactToggled(final Account2 selected) {
        JsBridge b = host;
        WebView webView = b.webViewProvider.getWebView();
        if (webView != null) {
            // The id and the number both pass through JSONObject.quote, so each becomes a
            // JavaScript string literal; a null pendingInput becomes the id "null". The change
            // event lets page listeners see the new value.
            String js = "javascript:(function(){var e = document.getElementById("
                    + JSONObject.quote(String.valueOf(b.pendingInput)) + "); e.value = "
                    + JSONObject.quote(String.valueOf(selected.number))
                    + ";e.dispatchEvent(new Event('change'));})()";
            webView.loadUrl(js);
        }
    }

    /** Requests the external storage permission. */
    @Override
    public void refresh() {
        JsBridge invoker = host;
        // Code 7 is set on the bridge even when the launcher is null and no request is made.
        invoker.permissionRequestCode = 7;
        ActivityResultLauncher permLauncher = invoker.permissionLauncher;
        if (permLauncher != null) {
            permLauncher.launch(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        }
    }

    /** Passes both fields of a two-field auto-fill to the contact request. */
    @Override
    public void onFieldsChanged(final TextInputEditText nameField,
                                final TextInputEditText phoneField) {
        // The cast requires the host activity to be a RequestContactActivity; any other activity
        // throws ClassCastException.
        RequestContactActivity hostAct = (RequestContactActivity) host.activity;
        TwoFieldFiller captureHelper = new TwoFieldFiller(nameField, phoneField, 3);
        hostAct.onContactRequested(captureHelper);
    }
}
