/*
 * Dismisses a dialog and, when a URL string was given, opens it through the apiClient of the
 * PaymentForm held as the ResponseCallback's target. Every mode value, whether 0, 1 or any other,
 * dismisses the dialog and opens the URL the same way.
 */
package app.bluetooth;

import android.content.DialogInterface;

import app.callback4.ResponseCallback;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final ResponseCallback owner;
    /**
     * URL to open after dismissal; when it is null, the click only dismisses the dialog.
     */
    public final String value;

    public DismissClickListener(ResponseCallback owner, String value, int s) {
        this.mode = s;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0 -> {
                // owner.target must be a PaymentForm, or the cast below throws ClassCastException.
                ResponseCallback thiz = this.owner;
                dialog.dismiss();
                String whatStrings = this.value;
                if (whatStrings != null) {
                   ((PaymentForm) thiz.target).apiClient.openUrl(whatStrings);
                }
            }
            case 1 -> {
                ResponseCallback thiz = this.owner;
                dialog.dismiss();
                String whatStrings = this.value;
                if (whatStrings != null) {
                   ((PaymentForm) thiz.target).apiClient.openUrl(whatStrings);
                }
            }
            default -> {
                ResponseCallback thiz = this.owner;
                dialog.dismiss();
                String whatStrings = this.value;
                if (whatStrings != null) {
                   ((PaymentForm) thiz.target).apiClient.openUrl(whatStrings);
                }
            }
        }
    }
}
