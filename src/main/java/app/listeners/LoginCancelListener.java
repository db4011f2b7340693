/*
 * Shows a short Cancelled toast on the login screen when the CancellationSignal it is registered
 * with is cancelled.
 */
package app.listeners;

import android.os.CancellationSignal;
import android.widget.Toast;

import com.w38s.LoginActivity;

public final class LoginCancelListener implements CancellationSignal.OnCancelListener {
   public final LoginActivity activity;

   public LoginCancelListener(LoginActivity paramActivity) {
      this.activity = paramActivity;
   }

   @Override
   public final void onCancel() {
      int i = LoginActivity.DEFAULT_FLAGS;
      Toast.makeText(this.activity.activity, "Cancelled", Toast.LENGTH_SHORT).show();
   }
}
