/*
 * Turns the keyboard's done action in the contact search field into a click on the confirm button,
 * but only when contact backup is enabled.
 */
package app.bluetooth;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SearchActionListener implements TextView.OnEditorActionListener {
    public final ContactListDialog owner;

    public SearchActionListener(ContactListDialog dialog) {
        this.owner = dialog;
    }

    // IME action "done" (6) triggers the confirm button when backup is enabled.
    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        ContactListDialog contactListDialog = this.owner;
        // Returning false, for other actions or when backup is off, leaves the event to the
        // platform's default handling.
        if (i != 6) {
            return false;
        }
        if (!contactListDialog.backupEnabled) {
            return false;
        }
        contactListDialog.confirmButton.performClick();
        return true;
    }
}
