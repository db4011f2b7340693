/*
 * Routes clicks on the login screen, with the constructor's mode picking the action. The actions
 * are: close the pass-code prompt, request a Google credential, validate and submit the username
 * and password, open password recovery or registration, or show a terms and privacy popup menu.
 * All state read or written lives on the LoginActivity, including a pending value that can replace
 * the typed password.
 */
package app.listeners;

import androidx.appcompat.widget.PopupMenu;
import android.view.Menu;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.orderkuota.app.R;
import com.w38s.LoginActivity;
import com.w38s.PasswordActivity;
import com.w38s.PreRegisterActivity;

import java.util.Objects;

public final class LoginClickListener implements View.OnClickListener {

    public final int mode;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int n) {
        this.mode = n;
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                LoginActivity loginActivity = this.activity;
                // The pass-code view is cancelled before its reference is dropped, and then the
                // dialog holding it is dismissed.
                loginActivity.passCodeView.cancel();
                loginActivity.passCodeView = null;
                loginActivity.otpDialog.dismiss();
                break;
            }
            case 1: {
                LoginActivity loginActivity = this.activity;
                int n = LoginActivity.DEFAULT_FLAGS;
                // The false is passed straight to requestGoogleCredential, which decides what it
                // means.
                loginActivity.requestGoogleCredential(false);
                break;
            }
            case 2: {
                LoginActivity loginActivity = this.activity;
                int n = LoginActivity.DEFAULT_FLAGS;
                String password = null;
                // The keyboard is hidden only when some view has focus, because that view supplies
                // the window token.
                if (loginActivity.getCurrentFocus() != null) {
                    ((InputMethodManager) loginActivity.getSystemService("input_method")).hideSoftInputFromWindow(loginActivity.getCurrentFocus().getWindowToken(), 0);
                }
                CharSequence usernameText = loginActivity.usernameInput.getText();
                CharSequence passwordText = loginActivity.passwordInput.getText();
                // The username must be 4 to 16 characters, so "abc" (3) fails and "abcd" passes.
                // The password must be 5 to 32 characters, but that check is skipped entirely when
                // pendingValue is set.
                boolean usernameInvalid = usernameText == null || usernameText.length() < 4 || usernameText.length() > 16;
                boolean passwordInvalid = loginActivity.pendingValue == null && (passwordText == null || passwordText.length() < 5 || passwordText.length() > 32);
                // The two checks run independently, so one click can flag both fields. Error
                // display is switched off only once both checks pass.
                if (usernameInvalid) {
                    loginActivity.usernameLayout.setErrorEnabled(true);
                    loginActivity.usernameLayout.setError(loginActivity.styledText(loginActivity.getString(R.string.error_username_length)));
                }
                if (passwordInvalid) {
                    loginActivity.passwordLayout.setErrorEnabled(true);
                    loginActivity.passwordLayout.setError(loginActivity.styledText(loginActivity.getString(R.string.password_length_helper)));
                }
                if (!usernameInvalid && !passwordInvalid) {
                    loginActivity.usernameLayout.setErrorEnabled(false);
                    loginActivity.passwordLayout.setErrorEnabled(false);
                    // A pending value takes priority over the typed password and is used only
                    // once. It is cleared before login, so the next click validates the typed text
                    // again.
                    if (loginActivity.pendingValue != null) {
                        password = loginActivity.pendingValue;
                        loginActivity.pendingValue = null;
                    } else {
                        // This line is reached only when there is no pending value and
                        // passwordInvalid was false, which means passwordText was non-null.
                        Objects.requireNonNull(passwordText);
                        password = passwordText.toString();
                    }
                    loginActivity.login(usernameText.toString(), password);
                    break;
                }
                break;
            }
            case 3: {
                LoginActivity loginActivity = this.activity;
                int n = LoginActivity.DEFAULT_FLAGS;
                loginActivity.startActivity(new Intent(loginActivity.context, PasswordActivity.class));
                break;
            }
            case 4: {
                LoginActivity loginActivity = this.activity;
                int n = LoginActivity.DEFAULT_FLAGS;
                loginActivity.startActivity(new Intent(loginActivity.context, PreRegisterActivity.class));
                break;
            }
            default: {
                LoginActivity loginActivity = this.activity;
                int flags = LoginActivity.DEFAULT_FLAGS;
                // The popup is anchored to the clicked view. Its two items open the terms (mode 1)
                // and the privacy policy (mode 0) through PolicyMenuClickListener.
                PopupMenu popupMenu = new PopupMenu(loginActivity.context, view);
                Menu menu = popupMenu.getMenu();
                MenuItem tosItem = menu.add(R.string.tos);
                tosItem.setOnMenuItemClickListener(new PolicyMenuClickListener(this.activity, 1));
                MenuItem privacyItem = menu.add(R.string.privacy_policy);
                /* AppCompat MenuPopupHelper internals, replaced by PopupMenu.show():
                ((m.n_2) privacyItem).p = new PolicyMenuClickListener(this.activity, 0);
                m.v_2 popupHelper = (m.v_2) popupMenu.c;
                if (!popupHelper.b()) {
                    if (popupHelper.e == null) {
                        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                    }
                    popupHelper.d(0, 0, false, false);
                    break;
                }
                */
                privacyItem.setOnMenuItemClickListener(new PolicyMenuClickListener(this.activity, 0));
                popupMenu.show();
                break;
            }
        }
    }
}
