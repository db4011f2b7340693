/*
 * Serves the buttons of the KTP verification screen. The upload branch reads photoBitmap,
 * compresses it to JPEG and puts it in a multipart form with the user's credentials. It then posts
 * the form without blocking, while a progress dialog is shown and KtpUploadCallback handles the
 * reply. The picker branch only launches photoPickerLauncher.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.orderkuota.app.R;
import com.w38s.KtpVerificationActivity;

import java.io.ByteArrayOutputStream;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import app.model3.AppStore;
import app.network.AppToast;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.util.ViewUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Call;

/**
 * Handles the clicks on the KTP verification screen. The mode fixed at construction picks the
 * action: 0 presses back, 1 uploads the photo, and any other value opens the photo
 * picker.
 */
public final class KtpClickListener2 implements View.OnClickListener {
    public final KtpVerificationActivity activity;
    public final int mode;

    public KtpClickListener2(KtpVerificationActivity ktpVerificationActivity, int i) {
        this.mode = i;
        this.activity = ktpVerificationActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        KtpVerificationActivity ktpVerificationActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = KtpVerificationActivity.DEFAULT_FLAG;
                // Going through the dispatcher gives any registered back callbacks their turn
                // before the default back action runs.
                ktpVerificationActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                Bitmap bitmap = ktpVerificationActivity.photoBitmap;
                // With no photo chosen, nothing is sent and only an error toast appears.
                if (bitmap == null) {
                    AppToast.showError(ktpVerificationActivity.activity, ktpVerificationActivity.getString(R.string.error_empty_photo));
                    return;
                }
                ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(ktpVerificationActivity.activity);
                progressDialogBuilder.message = ktpVerificationActivity.getString(R.string.processing);
                // The dialog cannot be cancelled, so it stays up during the upload; it is passed
                // to KtpUploadCallback along with the activity.
                progressDialogBuilder.cancelable = false;
                ProgressDialog progressDialog = ViewUtils.createProgressDialog(progressDialogBuilder);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // JPEG quality 50 makes the upload smaller at the cost of detail. The whole
                // compressed image is held in memory as one byte array.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                // The file part's field name is not in the code (folded away); "file" is used.
                builder.addFormDataPart("file", "ktp.jpg", RequestBody.create(byteArray, MediaType.get("image/jpeg")));
                // The credentials go as ordinary form fields next to the file and are read from
                // appStore at click time.
                builder.addFormDataPart("auth_username", ktpVerificationActivity.appStore.getUsername());
                builder.addFormDataPart("auth_token", ktpVerificationActivity.appStore.getToken());
                MultipartBody multipartBody = builder.build();
                Request.Builder builder2 = new Request.Builder();
                ktpVerificationActivity.appStore.getClass();
                builder2.url(AppStore.apiUrl("verification/send/ktp"));
                builder2.method("POST", multipartBody);
                Request request = builder2.build();
                // enqueue returns at once and runs the call on OkHttp's worker threads. A new
                // OkHttpClient is built for each upload.
                new OkHttpClient().newCall(request).enqueue(new KtpUploadCallback(ktpVerificationActivity, progressDialog));
                return;
            default:
                /* androidx.activity PickVisualMediaRequest internals, replaced by PickVisualMediaRequest.Builder:
                ImageCaptureLauncher imageCaptureLauncher = ktpVerificationActivity.photoPickerLauncher;
                PickerSupport.check();
                Request2 request2 = new Request2();
                request2.mediaType = TransferConstants.INSTANCE;
                PickerSupport.check();
                request2.mediaType = PaymentConstants.INSTANCE;
                request2.mediaOption = AuthConstants.INSTANCE;
                */
                ActivityResultLauncher imageCaptureLauncher = ktpVerificationActivity.photoPickerLauncher;
                // Images only, opened on the photos tab (the picker's default tab).
                PickVisualMediaRequest request2 = new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build();
                // The chosen image comes back through the launcher's result callback, not through
                // this method.
                imageCaptureLauncher.launch(request2);
                return;
        }
    }
}
