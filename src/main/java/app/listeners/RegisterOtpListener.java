package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;
import com.w38s.RegisterActivity;

/**
 * Completion listener of the registration OTP sheet: once every digit is typed, the code is sent
 * with the pre-register token (RequestRunnable kind 0), which also gets the sheet and OTP view.
 */
public final class RegisterOtpListener implements OnOtpCompletionListener {
    public final RegisterActivity activity;
    public final BottomSheetDialog dialog;
    public final OtpView otpView;
    public final String token;

    public RegisterOtpListener(RegisterActivity activity, BottomSheetDialog dialog, OtpView otpView, String token) {
        this.activity = activity;
        this.dialog = dialog;
        this.otpView = otpView;
        this.token = token;
    }

    @Override
    public final void onOtpCompleted(String otp) {
        otpView.post(new RequestRunnable(activity, dialog, otpView, token, otp));
    }
}
