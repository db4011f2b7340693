/*
 * Handles the two buttons on the email-verification screen. Kind 0 acts as back and goes through
 * the activity's back dispatcher, so any registered back callbacks still run. Every other kind
 * asks the activity to request a verification email.
 */
package app.listeners;

import android.view.View;

import com.w38s.EmailVerificationActivity;

public final class EmailVerificationClickListener implements View.OnClickListener {
    /**
     * 0 selects the back action; any other value selects the verification request.
     */
    public final int kind;
    public final EmailVerificationActivity activity;

    public EmailVerificationClickListener(EmailVerificationActivity emailVerificationActivity, int kind) {
        this.kind = kind;
        this.activity = emailVerificationActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        EmailVerificationActivity emailVerificationActivity = this.activity;
        switch (kind) {
            case 0: {
                int defaultCode = EmailVerificationActivity.defaultCode;
                emailVerificationActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            default: {
                int defaultCode = EmailVerificationActivity.defaultCode;
                emailVerificationActivity.requestEmailVerification();
                break;
            }
        }
    }
}
