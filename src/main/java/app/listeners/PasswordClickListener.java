/*
 * Routes clicks on the password-recovery screen. The mode picks one of three actions: back
 * navigation, a forgot-password request for the typed username or email, or a move to
 * registration. The request posts to the forgot-password endpoint with the session fields removed.
 * Its reply goes to a CallbackHandler, which also receives a loading dialog.
 */
package app.listeners;

import android.content.Intent;
import android.text.Editable;
import android.view.View;

import com.orderkuota.app.R;
import com.w38s.PasswordActivity;
import com.w38s.PreRegisterActivity;

import app.callbacks3.CallbackHandler;
import app.progress.LoadingDialog;
import app.progress.ProgressDialogBuilder;
import app.network.ApiClient;
import app.util.ViewUtils;

import java.util.Objects;

import java.util.HashMap;

public final class PasswordClickListener implements View.OnClickListener {

    public final int mode;
    public final PasswordActivity activity;

    public PasswordClickListener(PasswordActivity passwordActivity, int n) {
        this.mode = n;
        this.activity = passwordActivity;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                PasswordActivity passwordActivity = this.activity;
                int n = PasswordActivity.DEFAULT_FLAG;
                passwordActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case 1: {
                PasswordActivity passwordActivity = this.activity;
                Editable editable = passwordActivity.usernameInput.getText();
                // A null Editable throws NullPointerException here, before any length check.
                Objects.requireNonNull(editable);
                String user = editable.toString();
                // Input shorter than 4 characters shows an error and stops without a request. For
                // example, "ab" is rejected and "abcd" is sent.
                if (user.length() < 4) {
                    passwordActivity.inputLayout.setError(passwordActivity.styleText(passwordActivity.getString(R.string.error_usermail_length)));
                    passwordActivity.inputLayout.setErrorEnabled(true);
                    break;
                }
                ProgressDialogBuilder builder = new ProgressDialogBuilder(passwordActivity.context);
                builder.title = passwordActivity.getString(R.string.loading);
                builder.cancelable = false;
                LoadingDialog loadingDialog = ViewUtils.createDialog(builder);
                // The request headers lose auth_username and auth_token, so the call carries no
                // login session. They gain the user value instead.
                HashMap map = passwordActivity.appStore.getRequestHeaders();
                map.remove("auth_username");
                map.remove("auth_token");
                map.put("user", user);
                ApiClient apiClient = new ApiClient(passwordActivity);
                // CallbackHandler in mode 21 handles the reply, using the loading dialog it was
                // given.
                apiClient.postForm(passwordActivity.appStore.apiUrl("forgot-password"), map, new CallbackHandler(passwordActivity, loadingDialog, 21));
                break;
            }
            case 2: {
                PasswordActivity passwordActivity = this.activity;
                int n = PasswordActivity.DEFAULT_FLAG;
                passwordActivity.startActivity(new Intent(passwordActivity.context, PreRegisterActivity.class));
                // finish removes this screen, so pressing back from registration does not return
                // to it.
                passwordActivity.finish();
                break;
            }
            default: {
                PasswordActivity passwordActivity = this.activity;
                int n = PasswordActivity.DEFAULT_FLAG;
                passwordActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
        }
    }
}
