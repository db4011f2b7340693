/*
 * Handles taps on the KTP verification screen according to the action code set at construction.
 * The upload path requires a photo already held in host.photoBitmap. It compresses that photo to
 * JPEG and posts it with the username and token as a multipart form to the verification endpoint,
 * while a non-cancelable progress dialog covers the wait. The request runs asynchronously on
 * OkHttp, and KtpVerificationCallback receives both the response and that dialog.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.orderkuota.app.R;
import com.w38s.KtpSelfyVerificationActivity;

import app.network.AppToast;
import app.model3.AppStore;
import app.progress.ProgressDialogBuilder;
import app.progress.ProgressDialog;
import app.util.ViewUtils;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Call;

/**
 * Mode 0 presses back, mode 1 uploads the KTP photo, and any other mode starts the camera
 * launcher.
 */
public final class KtpClickListener implements View.OnClickListener {

    private final int action;
    private final KtpSelfyVerificationActivity activity;

    public KtpClickListener(KtpSelfyVerificationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final int type = action;
        final KtpSelfyVerificationActivity host = activity;

        switch (type) {
            case 0:
                int defaultVal = KtpSelfyVerificationActivity.INITIAL_STEP;
                host.getOnBackPressedDispatcher().onBackPressed();
                return;

            case 1:
                // Without a photo, an error toast is shown and nothing is sent, so no progress
                // dialog is opened.
                if (host.photoBitmap == null) {
                    String err = host.getString(R.string.error_empty_photo);
                    AppToast.showError(host.activity, err);
                    return;
                }
                ProgressDialogBuilder builder = new ProgressDialogBuilder(host.activity);
                builder.message = host.getString(R.string.processing);
                builder.cancelable = false;
                ProgressDialog dialog = ViewUtils.showProgress(builder);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 50 trades detail for a smaller upload; the whole encoded image is held
                // in memory as one byte array before it is wrapped in the request body.
                host.photoBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                byte[] data = stream.toByteArray();
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                MediaType multipartType = MultipartBody.FORM;
                multipartBuilder.setType(multipartType);
                String fileName = "ktp.jpg";
                MediaType imageType = MediaType.get("image/jpeg");
                RequestBody body = RequestBody.create(data, imageType);
                // The file part's field name is not in the code (folded away); "file" is used.
                multipartBuilder.addFormDataPart("file", fileName, body);
                // The auth fields travel as form parts beside the file, not as headers.
                String username = host.appStore.getUsername();
                multipartBuilder.addFormDataPart("auth_username", username);
                String token = host.appStore.getToken();
                multipartBuilder.addFormDataPart("auth_token", token);
                MultipartBody payload = multipartBuilder.build();
                Request.Builder requestBuilder = new Request.Builder();
                String url = AppStore.apiUrl("verification/send/ktp");
                requestBuilder.url(url);
                requestBuilder.method("POST", payload);
                Request request = requestBuilder.build();
                // A new OkHttpClient is built on every upload tap, so it shares no connection pool
                // or settings with other clients.
                OkHttpClient client = new OkHttpClient();
                Call call = client.newCall(request);
                KtpVerificationCallback callback = new KtpVerificationCallback(host, dialog);
                // enqueue returns at once and runs the call off the main thread; the dialog is
                // only handed to the callback, and nothing in this method dismisses it.
                call.enqueue(callback);
                return;

            default:
                /* androidx.activity PickVisualMediaRequest internals, replaced by PickVisualMediaRequest.Builder:
                d.g_2 launcher = host.cameraLauncher;
                b.l_2.b();
                d.i_2 capture = new d.i_2();
                capture.a = e.d_2.a;
                b.l_2.b();
                capture.a = e.e_2.a;
                capture.b = e.c_2.a;
                launcher.a(capture);
                */
                ActivityResultLauncher launcher = host.cameraLauncher;
                // Images only, opened on the photos tab (the picker's default tab).
                PickVisualMediaRequest capture = new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build();
                // The picked image goes to the result callback registered with
                // host.cameraLauncher, not to this listener.
                launcher.launch(capture);
                return;
        }
    }
}
