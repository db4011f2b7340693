/*
 * Runs once the home popup is shown, because the dialog creates its buttons only then. Each of the
 * three buttons gets its own click handler, built from its JSON array.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.w38s.HomeActivity;

import org.json.JSONArray;

/**
 * Wires the buttons of the home popup message once shown. Each button comes as [label, url?]: a
 * tap opens the url (when given) and closes the popup unless the popup is not dismissable.
 */
public final class HomeDialogListener implements DialogInterface.OnShowListener {
    public final HomeActivity activity;
    public final JSONArray positiveButton;
    public final AlertDialog dialog;
    public final boolean dismissable;
    public final JSONArray negativeButton;
    public final JSONArray neutralButton;

    public HomeDialogListener(HomeActivity activity, JSONArray positiveButton, AlertDialog dialog, boolean dismissable, JSONArray negativeButton, JSONArray neutralButton) {
        this.activity = activity;
        this.positiveButton = positiveButton;
        this.dialog = dialog;
        this.dismissable = dismissable;
        this.negativeButton = negativeButton;
        this.neutralButton = neutralButton;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        wire(DialogInterface.BUTTON_POSITIVE, positiveButton);
        wire(DialogInterface.BUTTON_NEGATIVE, negativeButton);
        wire(DialogInterface.BUTTON_NEUTRAL, neutralButton);
    }

    private void wire(int which, JSONArray button) {
        Button view = dialog.getButton(which);
        // A button with no JSON, or one the dialog did not create, keeps the dialog's default
        // behaviour.
        if (button == null || view == null) {
            return;
        }
        // Index 1 holds the url. A one-element array such as ["OK"] gives "", so a tap only closes
        // the popup.
        final String url = button.optString(1, "");
        // Replacing the button's listener removes the dialog's automatic dismiss, so whether the
        // popup closes depends only on the dismissable flag below.
        view.setOnClickListener(v -> {
            if (!url.isEmpty()) {
                activity.prefs.openUrl(url);
            }
            if (dismissable) {
                dialog.dismiss();
            }
        });
    }
}
