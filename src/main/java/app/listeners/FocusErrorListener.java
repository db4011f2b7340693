/*
 * Clears the error on the login username field (kind 0) or the password field (any other kind) on
 * every focus change. hasFocus is not checked, so gaining and losing focus both clear it.
 */
package app.listeners;

import android.view.View;

import com.w38s.LoginActivity;

public final class FocusErrorListener implements View.OnFocusChangeListener {

    public final int kind;
    public final LoginActivity activity;

    public FocusErrorListener(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 0:
                activity.usernameLayout.setErrorEnabled(false);
                return;
            default:
                activity.passwordLayout.setErrorEnabled(false);
        }
    }
}
