/*
 * Kinds 0 and 2 leave the change-password screen at once. Kind 1 reads the three fields, clears
 * their old errors and stops at the first failing check. When all checks pass, it shows a blocking
 * progress dialog and posts the form. That dialog is passed to the answer handler together with
 * the activity.
 */
package handlers;

import android.content.Intent;
import android.text.Editable;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.settings.PasswordActivity;

import java.util.HashMap;

import app.model3.AppStore;
import app.network.ApiClient;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import callbacks.ActionDispatcher;

/**
 * Clicks of the change-password screen. Kind 0: back. Kind 1: checks the three fields (all
 * filled, the new one at least 6 characters and equal to its confirmation) and sends
 * change-password with the current and the new password; callbacks.ActionDispatcher kind 16 reads
 * the answer (success, message, new_token). Kind 2: the forgot-password screen.
 */
public final class DialogShowListener implements View.OnClickListener {
    public final PasswordActivity activity;
    public final int kind;

    public DialogShowListener(PasswordActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * A null Editable becomes an empty string, so the checks below never meet null.
     */
    private static String text(TextInputEditText field) {
        Editable text = field.getText();
        return text == null ? "" : text.toString();
    }

    private static TextInputLayout layoutOf(TextInputEditText field) {
        // The edit text's grandparent is cast to TextInputLayout so the error shows on the
        // outlined field. A layout without that nesting would throw ClassCastException.
        return (TextInputLayout) field.getParent().getParent();
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.getOnBackPressedDispatcher().onBackPressed();
            return;
        }
        if (kind == 2) {
            // This fully qualified class differs from the settings PasswordActivity held by this
            // listener, despite the shared simple name.
            activity.startActivity(new Intent(activity, com.w38s.PasswordActivity.class));
            return;
        }
        String current = text(activity.currentPassword);
        String password = text(activity.newPassword);
        String confirm = text(activity.confirmPassword);
        // All three errors are reset before checking, so only the field that fails this time is
        // marked.
        layoutOf(activity.currentPassword).setError(null);
        layoutOf(activity.newPassword).setError(null);
        layoutOf(activity.confirmPassword).setError(null);
        if (current.isEmpty()) {
            layoutOf(activity.currentPassword).setError(activity.getString(R.string.required));
            return;
        }
        // The checks run in order and return at the first failure. For example, the new password
        // "abc" has length 3 and is flagged, and the confirmation is then not compared. An empty
        // new password also fails here.
        if (password.length() < 6) {
            layoutOf(activity.newPassword).setError(activity.getString(R.string.password_length_helper));
            return;
        }
        if (!password.equals(confirm)) {
            layoutOf(activity.confirmPassword).setError(activity.getString(R.string.required));
            return;
        }
        ProgressDialogBuilder builder = new ProgressDialogBuilder(activity);
        builder.message = activity.getString(R.string.please_wait_);
        // The dialog cannot be cancelled, so the screen stays blocked until the request's handler
        // deals with the answer.
        builder.cancelable = false;
        ProgressDialog progressDialog = new ProgressDialog(builder);
        progressDialog.show();
        // The session's request headers map is extended with the three password fields before
        // posting.
        HashMap<String, String> params = AppStore.instanceFromActivity(activity).getRequestHeaders();
        params.put("current_password", current);
        params.put("new_password", password);
        params.put("confirm_password", confirm);
        new ApiClient(activity).postForm(AppStore.apiUrl("change-password"), params, new ActionDispatcher(activity, progressDialog, 16));
    }
}
