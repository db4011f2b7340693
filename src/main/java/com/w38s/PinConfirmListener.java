package com.w38s;

import com.orderkuota.app.R;
import com.w38s.passcodeview.PassCodeView;

import app.handler.i_2;

import g.g0_2;

import java.util.HashMap;

import app.model3.AppStore;

import app.network.ApiClient;
import app.network.AppToast;

import passcode.OnTextChangeListener;

import progress.ProgressDialog;
import progress.ProgressDialogBuilder;

import util.ViewUtils;

public final class PinConfirmListener implements OnTextChangeListener {
    public final PassCodeView passCodeView;
    public final boolean confirming;
    public final i_2 dialog;
    public final SettingsActivity.SettingsFragment parent;

    public PinConfirmListener(SettingsActivity.SettingsFragment settingsFragment, PassCodeView passCodeView, boolean z, i_2 bottomSheetDialog) {
        this.passCodeView = passCodeView;
        this.confirming = z;
        this.dialog = bottomSheetDialog;
        this.parent = settingsFragment;
    }

    @Override
    public final void onTextChanged(String str) {
        if (str.length() == 4) {
            PassCodeView passCodeView = this.passCodeView;
            passCodeView.onTextChangeListener = null;
            boolean z = this.confirming;
            g0_2 pinDialog = this.dialog;
            SettingsActivity.SettingsFragment settingsFragment = this.parent;
            if (!z) {
                settingsFragment.fallbackTrxMode = str;
                pinDialog.dismiss();
                settingsFragment.showPinDialog(true);
                return;
            }
            if (!str.equals(settingsFragment.fallbackTrxMode)) {
                passCodeView.setError(true);
                passCodeView.reset();
                passCodeView.setOnTextChangeListener(this);
                AppToast.showError(settingsFragment.context, "Konfirmasi PIN tidak benar.");
                return;
            }
            passCodeView.reset();
            pinDialog.dismiss();
            settingsFragment.usePinTrxPref.v(false);
            ProgressDialogBuilder builder = new ProgressDialogBuilder(settingsFragment.n());
            builder.message = settingsFragment.r(R.string.please_wait_);
            builder.cancelable = false;
            ProgressDialog progressDialog = ViewUtils.createDialog(builder);
            HashMap requestHeaders = settingsFragment.requestHelper.getRequestHeaders();
            String str2 = settingsFragment.fallbackOtpSource;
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
