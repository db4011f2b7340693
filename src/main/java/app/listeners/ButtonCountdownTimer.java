/*
 * Runs one-second countdowns that relabel a button during a wait and restore it when time runs
 * out, for several screens chosen by an integer kind. Each constructor fixes the duration and the
 * kind. In both onTick and onFinish, the kind then decides how the untyped target is cast and
 * which button or flag it changes. Ticks show the whole seconds left, either in parentheses after
 * the label or in place of the {TIMER} placeholder of a string resource. The target must match the
 * kind, or the cast throws ClassCastException on a tick or at finish.
 */
package app.listeners;

import android.os.CountDownTimer;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;
import com.w38s.ContactUsActivity;
import com.w38s.EmailVerificationActivity;
import com.w38s.PhoneVerificationActivity;
import com.w38s.RegisterActivity;
import com.w38s.TransactionDetailsActivity;

import app.bluetooth.PaymentForm;
import app.callback4.ResponseCallback;

public final class ButtonCountdownTimer extends CountDownTimer {
   /**
    * Selects the screen: 0 contact form, 1 email verification, 2 phone verification, 3
    * registration, 4 transaction details, 5 a bare MaterialButton, and any other value a
    * PaymentForm reached through a ResponseCallback.
    */
   public final int kind;
   /**
    * Typed as Object because its real type depends on kind: a MaterialButton for kind 5, a
    * ResponseCallback for kind 6, otherwise the activity itself.
    */
   public final Object target;

   /**
    * Caller picks both duration and kind here, so paramKind must match the activity's real class,
    * such as 0 for ContactUsActivity or 4 for TransactionDetailsActivity, because every later cast
    * relies on it.
    */
   public ButtonCountdownTimer(BaseActivity paramActivity, long paramMillis, int paramKind) {
      super(paramMillis, 1000L);
      this.kind = paramKind;
      this.target = paramActivity;
   }

   private final void skipTick(long paramMillis) {}

   @Override
   public final void onFinish() {
      // Each case puts back the button's normal label and re-enables it so the user can act again.
      switch (this.kind) {
         case 0:
            ContactUsActivity ContactUsActivity = (ContactUsActivity)this.target;
            ContactUsActivity.submitButton.setText(R.string.send);
            ContactUsActivity.submitButton.setEnabled(true);
            return;
         case 1:
            EmailVerificationActivity EmailVerificationActivity = (EmailVerificationActivity)this.target;
            EmailVerificationActivity.resendButton.setText(R.string.resend);
            EmailVerificationActivity.resendButton.setEnabled(true);
            return;
         case 2:
            PhoneVerificationActivity PhoneVerificationActivity = (PhoneVerificationActivity)this.target;
            PhoneVerificationActivity.resendButton.setText(R.string.resend);
            PhoneVerificationActivity.resendButton.setEnabled(true);
            return;
         case 3:
            RegisterActivity RegisterActivity = (RegisterActivity)this.target;
            RegisterActivity.resendButton.setText(R.string.resend);
            RegisterActivity.resendButton.setEnabled(true);
            // Registration also unlocks its close button at the end of the wait.
            RegisterActivity.closeButton.setEnabled(true);
            return;
         case 4:
            TransactionDetailsActivity TransactionDetailsActivity = (TransactionDetailsActivity)this.target;
            TransactionDetailsActivity.confirmButton.setText(R.string.payment_confirm);
            TransactionDetailsActivity.confirmButton.setEnabled(true);
            return;
         case 5:
            MaterialButton MaterialButton = (MaterialButton)this.target;
            MaterialButton.setText(R.string.try_again);
            MaterialButton.setEnabled(true);
            return;
         // Kind 6 only marks the PaymentForm as finished. onTick has no case for it, so its ticks do
         // nothing.
         default:
            ((PaymentForm) ((ResponseCallback) this.target).target).countdownFinished = true;
            return;
      }
   }

   @Override
   public final void onTick(long paramMillis) {
      // Seconds are paramMillis / 1000 with truncation, so 59,800 ms left shows 59.
      switch (this.kind) {
         case 0:
            long millisUntilFinished = paramMillis / 1000L;
            ContactUsActivity ContactUsActivity = (ContactUsActivity)this.target;
            String label = ContactUsActivity.getString(R.string.send) + " (" + millisUntilFinished + ")";
            ContactUsActivity.submitButton.setText(label);
            return;
         case 1:
            long millisUntilFinished2 = paramMillis / 1000L;
            EmailVerificationActivity EmailVerificationActivity = (EmailVerificationActivity)this.target;
            // The resend_timer resource must contain the literal {TIMER}, which is replaced by the
            // seconds left. For example, 120000 ms at the start gives 120.
            EmailVerificationActivity.resendButton.setText(EmailVerificationActivity.getResources().getString(R.string.resend_timer).replace("{TIMER}", String.valueOf(millisUntilFinished2)));
            return;
         case 2:
            long millisUntilFinished3 = paramMillis / 1000L;
            PhoneVerificationActivity PhoneVerificationActivity = (PhoneVerificationActivity)this.target;
            PhoneVerificationActivity.resendButton.setText(PhoneVerificationActivity.getResources().getString(R.string.resend_timer).replace("{TIMER}", String.valueOf(millisUntilFinished3)));
            return;
         case 3:
            long millisUntilFinished4 = paramMillis / 1000L;
            RegisterActivity RegisterActivity = (RegisterActivity)this.target;
            RegisterActivity.resendButton.setText(RegisterActivity.getResources().getString(R.string.resend_timer).replace("{TIMER}", String.valueOf(millisUntilFinished4)));
            return;
         case 4:
            long millisUntilFinished5 = paramMillis / 1000L;
            TransactionDetailsActivity TransactionDetailsActivity = (TransactionDetailsActivity)this.target;
            String label2 = TransactionDetailsActivity.getString(R.string.payment_confirm) + " (" + millisUntilFinished5 + ")";
            TransactionDetailsActivity.confirmButton.setText(label2);
            return;
         case 5:
            MaterialButton MaterialButton = (MaterialButton)this.target;
            long millisUntilFinished6 = paramMillis / 1000L;
            // When the truncated seconds reach 0, the button is already restored here, so it is
            // usable without waiting for onFinish.
            if (millisUntilFinished6 == 0L) {
               MaterialButton.setText(R.string.try_again);
               MaterialButton.setEnabled(true);
               return;
            }
            MaterialButton.setText("Coba Lagi (" + millisUntilFinished6 + ")");
            return;
      }
   }

   public ButtonCountdownTimer(EmailVerificationActivity paramActivity) {
      // Email resend waits 120 s.
      super(120000L, 1000L);
      this.kind = 1;
      this.target = paramActivity;
   }

   public ButtonCountdownTimer(PhoneVerificationActivity paramActivity) {
      // Phone resend waits 300 s.
      super(300000L, 1000L);
      this.kind = 2;
      this.target = paramActivity;
   }

   public ButtonCountdownTimer(RegisterActivity paramActivity) {
      // Registration resend waits 60 s.
      super(60000L, 1000L);
      this.kind = 3;
      this.target = paramActivity;
   }

   /**
    * Kind 5 works on any MaterialButton with a caller-chosen duration.
    */
   public ButtonCountdownTimer(long paramMillis, MaterialButton paramButton) {
      super(paramMillis, 1000L);
      this.kind = 5;
      this.target = paramButton;
   }

   public ButtonCountdownTimer(ResponseCallback paramCallback) {
      // PaymentForm waits 30 s. Only onFinish acts for this kind.
      super(30000L, 1000L);
      this.kind = 6;
      this.target = paramCallback;
   }
}
