/*
 * Runs one of two contact actions from a menu item on the send-money screen. Mode 0 passes the
 * stored RequestContactListener straight to onContactRequested. Any other mode opens a
 * ContactListDialog whose CallbackHandler, tagged 24, carries the same listener back to the
 * activity. Both branches consume the click.
 */
package app.listeners;

import android.view.MenuItem;

import com.w38s.RequestContactActivity;
import com.w38s.SendMoneyActivity;

import app.bluetooth.ContactListDialog;
import app.callbacks3.CallbackHandler;

public final class RequestContactMenuListener implements MenuItem.OnMenuItemClickListener {
    public final RequestContactListener contact;
    public final SendMoneyActivity activity;

    public final int mode;

    public RequestContactMenuListener(SendMoneyActivity activity, RequestContactListener contact, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int mode = this.mode;
        RequestContactListener contact = this.contact;
        // Assigning a SendMoneyActivity to a RequestContactActivity variable compiles only because
        // the former is a subtype of the latter.
        RequestContactActivity requestActivity = this.activity;
        switch (mode) {
            case 0:
                int defaultValue = RequestContactActivity.DEFAULT_VALUE;
                requestActivity.onContactRequested(contact);
                return true;
            default:
                int defaultValue2 = RequestContactActivity.DEFAULT_VALUE;
                ContactListDialog contactListDialog = new ContactListDialog(requestActivity);
                contactListDialog.listener = new CallbackHandler(requestActivity, contact, 24);
                contactListDialog.show();
                return true;
        }
    }
}
