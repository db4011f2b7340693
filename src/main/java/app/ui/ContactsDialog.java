package app.ui;

import com.w38s.RequestContactActivity;
import com.w38s.madera.TransferActivity;

import app.listeners.TextCallback;

/** Contact picked for an e-wallet bank transfer: its number goes into the account number field. */
public final class ContactsDialog implements TextCallback {
    public final TransferActivity activity;

    public ContactsDialog(TransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextReceived(String text, String extra) {
        RequestContactActivity.setTextKeepCursor(activity.accountNumberInput, text);
    }
}
