/*
 * Handles clicks on the registration screen, with the action number fixed at construction choosing
 * what a click does. Actions 0 and 2 go back through the back-pressed dispatcher, 3 opens the
 * phone verification dialog, and any value outside 0–3 opens a popup menu anchored to the clicked
 * view. Action 1 checks the form fields in order and stops at the first invalid one. When the
 * phone changed without a code, it asks for verification. Otherwise it posts the registration form
 * and hands the reply and a progress dialog to RegisterResponseCallback.
 */
package app.listeners;

import androidx.appcompat.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.model3.AppStore;
import app.util.ViewUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.RegisterActivity;

import java.util.HashMap;

public final class RegisterClickListener implements View.OnClickListener {
    public final int action;
    public final RegisterActivity activity;

    public RegisterClickListener(RegisterActivity registerActivity, int i) {
        this.action = i;
        this.activity = registerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        String username;
        String phone;
        String referral;
        String password;
        String phoneToken;
        RegisterActivity registerActivity = this.activity;
        switch (action) {
            case 0: {
                int defaultValue = RegisterActivity.DEFAULT_VALUE;
                registerActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 1:
                // The username must have 4 to 32 characters, and a null text counts as invalid.
                // Only the first failing field in this chain gets an error, so fixing it and
                // clicking again reveals the next one.
                if (registerActivity.usernameInput.getText() == null || registerActivity.usernameInput.getText().length() < 4 || registerActivity.usernameInput.getText().length() > 32) {
                    // Two getParent calls climb from the edit text to its TextInputLayout, so the
                    // cast assumes the input sits one container below that layout; a different
                    // nesting throws ClassCastException.
                    TextInputLayout textInputLayout = (TextInputLayout) registerActivity.usernameInput.getParent().getParent();
                    textInputLayout.setErrorEnabled(true);
                    textInputLayout.setError(registerActivity.styleText(registerActivity.getString(R.string.error_username_length)));
                    return;
                } else if (registerActivity.emailInput.getText() == null || registerActivity.emailInput.getText().length() < 4) {
                    TextInputLayout textInputLayout2 = (TextInputLayout) registerActivity.emailInput.getParent().getParent();
                    textInputLayout2.setErrorEnabled(true);
                    textInputLayout2.setError(registerActivity.styleText(registerActivity.getString(R.string.error_email)));
                    return;
                } else if (registerActivity.phoneInput.getText() == null || registerActivity.phoneInput.getText().length() < 4) {
                    TextInputLayout textInputLayout3 = (TextInputLayout) registerActivity.phoneInput.getParent().getParent();
                    textInputLayout3.setErrorEnabled(true);
                    textInputLayout3.setError(registerActivity.styleText(registerActivity.getString(R.string.error_phone)));
                    return;
                } else if (registerActivity.passwordInput.getText() == null || registerActivity.passwordInput.getText().length() < 6 || registerActivity.passwordInput.getText().length() > 32) {
                    TextInputLayout textInputLayout4 = (TextInputLayout) registerActivity.passwordInput.getParent().getParent();
                    textInputLayout4.setErrorEnabled(true);
                    textInputLayout4.setError(registerActivity.styleText(registerActivity.getString(R.string.password_length_helper)));
                    return;
                } else {
                    // A changed phone number needs a verification code first, so the dialog is
                    // shown instead of submitting.
                    if (registerActivity.phoneChanged && registerActivity.verificationCode == null) {
                        registerActivity.showPhoneVerificationDialog();
                    } else {
                        // The submit button is disabled before the request so a second click
                        // cannot send a duplicate registration; nothing in this listener enables
                        // it again.
                        registerActivity.submitButton.setEnabled(false);
                        ProgressDialogBuilder builder = new ProgressDialogBuilder(registerActivity.activity);
                        builder.message = registerActivity.getString(R.string.processing);
                        builder.cancelable = false;
                        // The dialog is handed to the response callback below, which gets it
                        // together with the reply.
                        ProgressDialog progressDialog = ViewUtils.createDialog(builder);
                        // Starts from the common request parameters from prefs and adds the form
                        // fields on top of them.
                        HashMap params = registerActivity.prefs.requestParams();
                        // Missing text is sent as an empty string rather than null, and the same
                        // pattern repeats for phone, referral and password.
                        if (registerActivity.usernameInput.getText() != null) {
                            username = registerActivity.usernameInput.getText().toString();
                        } else {
                            username = "";
                        }
                        params.put("username", username);
                        // The email comes from the activity's email field, not from emailInput,
                        // which is only length-checked above.
                        params.put("email", registerActivity.email);
                        if (registerActivity.phoneInput.getText() != null) {
                            phone = registerActivity.phoneInput.getText().toString();
                        } else {
                            phone = "";
                        }
                        // Normalize the number to the local 08... form
                        if (!phone.isEmpty()) {
                            // Strips everything except digits and dots. For example "+62 812-3456"
                            // becomes "628123456", which starts with 628 and becomes "08" plus
                            // "123456", giving "08123456". A number already starting with 0 passes
                            // through after stripping.
                            phone = phone.replaceAll("[^\\d.]", "");
                            if (phone.length() >= 3 && phone.startsWith("628")) {
                                StringBuilder sb = new StringBuilder("08");
                                sb.append(phone.substring(3));
                                phone = sb.toString();
                            }
                        }
                        params.put("phone", phone);
                        if (registerActivity.referralInput.getText() != null) {
                            referral = registerActivity.referralInput.getText().toString();
                        } else {
                            referral = "";
                        }
                        params.put("referral", referral);
                        if (registerActivity.passwordInput.getText() != null) {
                            password = registerActivity.passwordInput.getText().toString();
                        } else {
                            password = "";
                        }
                        params.put("password", password);
                        // token comes from the activity. phoneToken is the verification code, or
                        // empty when no code exists, which at this point only happens when the
                        // phone was not changed.
                        params.put("token", registerActivity.token);
                        String verificationCode = registerActivity.verificationCode;
                        if (verificationCode != null) {
                            phoneToken = verificationCode;
                        } else {
                            phoneToken = "";
                        }
                        params.put("phoneToken", phoneToken);
                        // The form goes to the register endpoint, and RegisterResponseCallback
                        // mode 0 gets the activity and the progress dialog to handle the reply.
                        registerActivity.apiClient.postForm(AppStore.apiUrl("register"), params, new RegisterResponseCallback(registerActivity, progressDialog, 0));
                        return;
                    }
                    return;
                }
            case 2: {
                int defaultValue = RegisterActivity.DEFAULT_VALUE;
                registerActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 3: {
                int defaultValue = RegisterActivity.DEFAULT_VALUE;
                registerActivity.showPhoneVerificationDialog();
                return;
            }
            default: {
                int defaultValue = RegisterActivity.DEFAULT_VALUE;
                // Popup menu with the terms of service and privacy policy entries
                PopupMenu popupMenu = new PopupMenu(registerActivity.activity, view);
                Menu menu = popupMenu.getMenu();
                // Entries are added in order, terms first and then privacy. RegisterMenuListener
                // mode 0 serves the terms entry and mode 1 the privacy entry.
                MenuItem tosItem = menu.add(R.string.tos);
                RegisterMenuListener registerMenuListener = new RegisterMenuListener(registerActivity, 0);
                tosItem.setOnMenuItemClickListener(registerMenuListener);
                MenuItem privacyItem = menu.add(R.string.privacy_policy);
                RegisterMenuListener registerMenuListener2 = new RegisterMenuListener(registerActivity, 1);
                /* AppCompat MenuPopupHelper internals, replaced by PopupMenu.show():
                ((m.n_2) privacyItem).p = registerMenuListener2;
                m.v_2 popupHelper = (m.v_2) popupMenu.c;
                // The popup is opened only when popupHelper.b() is false. A null anchor e throws
                // IllegalStateException instead of showing anything.
                if (!popupHelper.b()) {
                    if (popupHelper.e != null) {
                        popupHelper.d(0, 0, false, false);
                    } else {
                        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                    }
                }
                */
                privacyItem.setOnMenuItemClickListener(registerMenuListener2);
                // Opens the popup unless it is already showing.
                popupMenu.show();
                return;
            }
        }
    }
}
