/*
 * Click handler for a registration dialog's buttons. Mode 1 closes the dialog and records
 * acceptance in preferences; mode 0 and every other mode close it and leave through ExitActivity.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;

import app.util.ViewUtils;
import com.w38s.ExitActivity;
import com.w38s.RegisterActivity;

public final class DialogChoiceClickListener implements View.OnClickListener {
    /**
     * Fixed by the caller; only 1 stores consent, so 0 and any other value behave the same.
     */
    public final int mode;
    public final RegisterActivity activity;
    public final DialogInterface dialog;

    public DialogChoiceClickListener(RegisterActivity registerActivity, DialogInterface dialogInterface, int i6) {
        mode = i6;
        activity = registerActivity;
        dialog = dialogInterface;
    }

    @Override
    public final void onClick(View view) {
        int i6 = mode;
        DialogInterface dialogInterface = dialog;
        BaseActivity baseActivity = activity;
        switch (i6) {
            case 0:
                int i7 = RegisterActivity.DEFAULT_VALUE;
                // Each path dismisses the dialog before doing its own work.
                dialogInterface.dismiss();
                ExitActivity.launch(baseActivity.activity);
                return;
            case 1:
                int i8 = RegisterActivity.DEFAULT_VALUE;
                baseActivity.getClass();
                dialogInterface.dismiss();
                // Writes true under the key acceptable and keeps the user on the registration
                // screen instead of exiting.
                ViewUtils.putBoolean(baseActivity.prefs.prefs, "acceptable", true);
                return;
            default:
                int i9 = RegisterActivity.DEFAULT_VALUE;
                dialogInterface.dismiss();
                ExitActivity.launch(baseActivity.activity);
                return;
        }
    }
}
