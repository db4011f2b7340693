package app.inquiry;

import android.view.View;

import androidx.credentials.playservices.controllers.GetRestoreCredential.RestoreCredentialDispatcher;

import com.orderkuota.app.R;

import app.bluetooth.EtollRequestData;
import app.bluetooth.PaymentForm;
import app.bluetooth.PinDialogClickListener;
import etoll.EtollListener;

/**
 * Answer of the Flazz top-up inquiry for a PaymentForm: on success the sheet asks for the card and
 * the flow waits for it in PaymentForm.dispatcher (OrderActivity.onTagDiscovered hands the tag on);
 * a failure shows its message.
 */
public final class InquiryCallback implements EtollListener {
    public final PaymentForm form;
    public final int kind;

    public InquiryCallback(PaymentForm form, int kind) {
        this.form = form;
        this.kind = kind;
    }

    @Override
    public void onResult(EtollRequestData data) {
        View view = View.inflate(form.activity, R.layout.nfc_topup_dialog, null);
        view.findViewById(R.id.sButton2).setOnClickListener(new PinDialogClickListener(form, 0));
        form.dispatcher = new RestoreCredentialDispatcher(form, data, view, kind);
        form.dialog.setOnDismissListener(null);
        form.dialog.setContentView(view);
        form.dialog.show();
    }

    @Override
    public void onError(String message) {
        PaymentForm.showMessage(form, message);
    }
}
