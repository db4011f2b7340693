package listeners;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.w38s.OrderActivity;

import app.bluetooth.ContactListDialog;
import app.callbacks3.CallbackHandler;
import app.listeners.RequestContactListener;

/**
 * Buttons beside an input of the order screen: kind 1 scans a code into the field, kind 2 opens the
 * favorite contacts and the others the contact picker; the choice fills the field.
 */
public final class ContactButtonListener implements View.OnClickListener {
    public final OrderActivity activity;
    public final TextInputEditText input;
    public final int kind;

    public ContactButtonListener(OrderActivity activity, TextInputEditText input, int kind) {
        this.activity = activity;
        this.input = input;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            activity.amountInput = input;
            activity.openScanner();
        } else if (kind == 2) {
            ContactListDialog favorites = new ContactListDialog(activity);
            favorites.listener = new CallbackHandler(activity, new RequestContactListener(activity, input, kind), 24);
            favorites.show();
        } else {
            activity.requestContact(new RequestContactListener(activity, input, kind));
        }
    }
}
