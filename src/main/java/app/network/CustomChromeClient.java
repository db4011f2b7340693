/*
 * Handles WebView chrome events for the activity held by a JsBridge, reading the bridge's activity
 * and webViewProvider and writing its fileCallback and permissionRequestCode. Full-screen content
 * works as a pair: onShowCustomView hides the WebView, saves the window's UI visibility and
 * requested orientation, and attaches the view to the decor. onHideCustomView hides that view and
 * restores the saved values, so show must run before hide for the restore to mean anything.
 * Permission and file-chooser requests either proceed at once or hand their work to UI-thread
 * tasks when Android permissions are missing.
 */
package app.network;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;

import app.model3.AppStore;

import app.listeners.DialogActionListener;
import app.listeners.TaskRunnable;

import app.bluetooth.MaterialAlertBuilder;

import app.ui.PrintTask;

import androidx.activity.result.ActivityResultLauncher;


/**
 * {@link WebChromeClient} subclass that intercepts permission requests, file
 * chooser intents, JavaScript alerts, full-screen views and geolocation
 * prompts emitted from the WebView.
 */
public final class CustomChromeClient extends WebChromeClient {

    public final JsBridge host;
    /**
     * This is the view last added to the decor; it stays attached after hiding and is removed only
     * when the next one is shown.
     */
    public View customView = null;
    /**
     * Both saved values are captured in onShowCustomView and applied in onHideCustomView; they
     * hold 0 if hide runs first.
     */
    public int savedUiVisibility;
    public int savedOrientation;

    public CustomChromeClient(final JsBridge host) {
        this.host = host;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();

        if (null != customView) {
            customView.setVisibility(View.GONE);
        }

        final JsBridge app = host;
        app.activity.getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
        app.activity.setRequestedOrientation(savedOrientation);

        // getWebView may return null, hence the check before the WebView is shown again.
        final WebView webView = app.webViewProvider.getWebView();
        if (null != webView) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
        final MaterialAlertBuilder alert = new MaterialAlertBuilder(host.activity);
        alert.setMessage(message);
        // Because the dialog cannot be cancelled, it closes only through OK, whose listener
        // receives the JsResult. Returning true tells the WebView that the alert is handled here.
        alert.setCancelable(false);
        alert.setPositiveButton(android.R.string.ok, new DialogActionListener(result, 9));
        alert.show();
        return true;
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        final ArrayList<String> permissions = new ArrayList<>();
        final String[] resources = request.getResources();

        // Only audio and video capture map to Android permissions, and a permission already held
        // is not added: a request for both with CAMERA granted yields just RECORD_AUDIO.
        for (final String resource : resources) {
            if (resource.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                final String permission = android.Manifest.permission.RECORD_AUDIO;
                if (!AppStore.hasPermissions(host.activity, new String[]{permission})) {
                    permissions.add(permission);
                }
            } else if (resource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                final String permission = android.Manifest.permission.CAMERA;
                if (!AppStore.hasPermissions(host.activity, new String[]{permission})) {
                    permissions.add(permission);
                }
            }
        }

        // If any permission is missing, the request and the list go to a PrintTask on the UI
        // thread instead of being granted now.
        if (!permissions.isEmpty()) {
            host.activity.runOnUiThread(new PrintTask(this, request, permissions, 18));
        } else {
            request.grant(request.getResources());
        }
    }

    @Override
    public void onShowCustomView(final View view, final WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        final JsBridge app = host;

        final WebView webView = app.webViewProvider.getWebView();
        if (null != webView) {
            webView.setVisibility(View.GONE);
        }

        // Any previous custom view is removed before being replaced, so at most one is attached at
        // a time.
        if (customView != null) {
            FrameLayout contentView = (FrameLayout) app.activity.getWindow().getDecorView();
            contentView.removeView(customView);
        }

        customView = view;

        // These are read before the change below, so hiding returns to the state that held before
        // full screen.
        savedUiVisibility = app.activity.getWindow().getDecorView().getSystemUiVisibility();
        savedOrientation = app.activity.getRequestedOrientation();

        // Applies the fixed value 3846; onHideCustomView puts back savedUiVisibility.
        app.activity.getWindow().getDecorView().setSystemUiVisibility(3846);

        FrameLayout container = (FrameLayout) app.activity.getWindow().getDecorView();
        // -1 is MATCH_PARENT in both dimensions, so the view fills the decor.
        container.addView(customView, new FrameLayout.LayoutParams(-1, -1));
        customView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onShowFileChooser(final WebView view, final ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
        final JsBridge app = host;
        // The callback is stored first so that whichever path continues can deliver the chosen
        // files; the error path clears it again.
        app.fileCallback = filePathCallback;
        final Activity activity = app.activity;

        // Capture needs both CAMERA and WRITE_EXTERNAL_STORAGE. With both held, code 5 is recorded
        // and a UiTask runs; otherwise a TaskRunnable bound to this client runs instead.
        if (fileChooserParams.isCaptureEnabled()) {
            final String[] requiredPermissions = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

            if (AppStore.hasPermissions(activity, requiredPermissions)) {
                app.permissionRequestCode = 5;
                final UiTask task = new UiTask(app, 13);
                activity.runOnUiThread(task);
            } else {
                final TaskRunnable task = new TaskRunnable(this, 12);
                activity.runOnUiThread(task);
            }
        } else {
            final Intent intent = fileChooserParams.createIntent();
            try {
                // Code 4 is recorded on the bridge before the launch, and the launch is skipped
                // when contactLauncher is null.
                app.permissionRequestCode = 4;
                final ActivityResultLauncher contactLauncher = app.contactLauncher;
                if (contactLauncher != null) {
                    contactLauncher.launch(intent);
                }
            } catch (final ActivityNotFoundException e) {
                // With no activity to handle the intent, the callback is dropped and false is
                // returned, telling the WebView this client will not invoke it.
                app.fileCallback = null;
                return false;
            }
        }

        return true;
    }

}
