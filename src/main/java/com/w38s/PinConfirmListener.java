/*
 * Runs the two-step PIN setup in the settings screen. A first passcode sheet collects four digits,
 * a second sheet asks for them again, and a match sends a change-pin request whose reply
 * PinCreateCallback handles. The first entry is kept on the fragment in fallbackTrxMode between
 * the two sheets, so the confirming listener only works after the non-confirming one has run for
 * the same fragment. A mismatch keeps the confirmation sheet open for another try.
 */
package com.w38s;

import com.orderkuota.app.R;
import com.w38s.passcodeview.PassCodeView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import androidx.appcompat.app.AppCompatDialog;

import java.util.HashMap;

import app.model3.AppStore;

import app.network.ApiClient;
import app.network.AppToast;

import com.w38s.passcodeview.PassCodeView.TextChangeListener;

import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;

import app.util.ViewUtils;

public final class PinConfirmListener implements TextChangeListener {
    public final PassCodeView passCodeView;
    public final boolean confirming;
    public final BottomSheetDialog dialog;
    public final SettingsActivity.SettingsFragment parent;

    public PinConfirmListener(SettingsActivity.SettingsFragment settingsFragment, PassCodeView passCodeView, boolean z, BottomSheetDialog bottomSheetDialog) {
        this.passCodeView = passCodeView;
        this.confirming = z;
        this.dialog = bottomSheetDialog;
        this.parent = settingsFragment;
    }

    @Override
    public final void onTextChanged(String str) {
        // Reacts only once the fourth digit is entered; shorter input is ignored.
        if (str.length() == 4) {
            PassCodeView passCodeView = this.passCodeView;
            // Detaches the listener so further input cannot re-enter this method while the entry
            // is handled; the mismatch path attaches it again.
            passCodeView.textChangeListener = null;
            boolean z = this.confirming;
            AppCompatDialog pinDialog = this.dialog;
            SettingsActivity.SettingsFragment settingsFragment = this.parent;
            if (!z) {
                settingsFragment.fallbackTrxMode = str;
                pinDialog.dismiss();
                settingsFragment.showPinDialog(true);
                return;
            }
            // Compares against the first entry stored on the fragment, so 1234 followed by 1243 is
            // rejected.
            if (!str.equals(settingsFragment.fallbackTrxMode)) {
                passCodeView.setError(true);
                passCodeView.reset();
                passCodeView.setOnTextChangeListener(this);
                AppToast.showError(settingsFragment.context, "Konfirmasi PIN tidak benar.");
                return;
            }
            passCodeView.reset();
            pinDialog.dismiss();
            // Keeps the transaction-PIN switch disabled while the request is in flight;
            // PinCreateCallback enables it on success.
            settingsFragment.usePinTrxPref.setEnabled(false);
            ProgressDialogBuilder builder = new ProgressDialogBuilder(settingsFragment.getContext());
            builder.message = settingsFragment.getString(R.string.please_wait_);
            builder.cancelable = false;
            ProgressDialog progressDialog = ViewUtils.createDialog(builder);
            HashMap requestHeaders = settingsFragment.requestHelper.getRequestHeaders();
            String str2 = settingsFragment.fallbackOtpSource;
            // Sends an empty current_pin when the fragment has no fallbackOtpSource value.
            if (str2 == null) {
                str2 = "";
            }
            requestHeaders.put("current_pin", str2);
            requestHeaders.put("new_pin", settingsFragment.fallbackTrxMode);
            ApiClient requestClient = settingsFragment.requestClient;
            requestClient.postForm(AppStore.apiUrl("change-pin"), requestHeaders, new PinCreateCallback(settingsFragment, progressDialog));
        }
    }
}
