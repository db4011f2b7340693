/*
 * A dismiss listener whose callback does nothing when the dialog closes.
 */
package app.bluetooth;

import android.content.DialogInterface;

public final class NoOpDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final  void onDismiss(DialogInterface dialog) {
    }
}
