/*
 * Routes clicks on the phone-verification screen. Mode 0 sends a back press to the activity's
 * dispatcher, and any other mode asks the activity to start a phone verification request.
 */
package app.listeners;

import android.view.View;

import com.w38s.PhoneVerificationActivity;

public final class PhoneVerificationClickListener implements View.OnClickListener {

    public final int mode;
    public final PhoneVerificationActivity activity;

    public PhoneVerificationClickListener(PhoneVerificationActivity phoneVerificationActivity, int n) {
        this.mode = n;
        this.activity = phoneVerificationActivity;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                PhoneVerificationActivity phoneVerificationActivity = this.activity;
                int n = PhoneVerificationActivity.DEFAULT_FLAG;
                phoneVerificationActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            // Every mode except 0 lands here, so the verification request runs for mode 1 and for
            // any unlisted value.
            default: {
                PhoneVerificationActivity phoneVerificationActivity = this.activity;
                int n = PhoneVerificationActivity.DEFAULT_FLAG;
                phoneVerificationActivity.requestPhoneVerification();
            }
        }

    }
}
