/*
 * Serves RequestContactActivity in three ways. With kind 0 it takes the contact picker's result,
 * looks up the picked phone row and passes the normalized number and display name to
 * pendingContact. With any other kind it takes the permission answer and either opens the picker
 * or records the refusal and shows an error. As an OnContactSelectedListener it forwards a chosen
 * account's number to pendingContact and closes the contact dialog.
 */
package app.listeners;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.listing.OnContactSelectedListener;
import app.model3.Account2;
import app.network.AppToast;
import app.util.ViewUtils;

import com.orderkuota.app.R;
import com.w38s.RequestContactActivity;

public final class RequestContactResultHandler
implements ActivityResultCallback,
OnContactSelectedListener {
    public final RequestContactActivity activity;
    public final int kind;

    public RequestContactResultHandler(RequestContactActivity requestContactActivity, int n) {
        this.kind = n;
        this.activity = requestContactActivity;
    }

    @Override
    public void onActivityResult(Object object) {
        switch (this.kind) {
            default: {
                break;
            }
            case 0: {
                ActivityResult activityResult = (ActivityResult)object;
                // -1 is Activity.RESULT_OK. A cancelled pick, or having no pending receiver, ends
                // here without delivering anything.
                if (activityResult.getResultCode() != -1 || this.activity.pendingContact == null) return;
                Intent intent = activityResult.getData();
                if (intent == null) return;
                Uri uri = intent.getData();
                if (uri == null) return;
                // The last path segment of the returned URI is used as the _id in the Phone query.
                String[] stringArray = new String[]{uri.getLastPathSegment()};
                Cursor cursor = this.activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"data1", "display_name", "photo_uri"}, "_id=?", stringArray, null);
                if (cursor == null) return;
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String number = this.activity.normalizeNumber(cursor.getString(cursor.getColumnIndex("data1")));
                    String name = cursor.getString(cursor.getColumnIndex("display_name"));
                    cursor.getString(cursor.getColumnIndex("photo_uri"));
                    this.activity.pendingContact.onTextReceived(number, name);
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
                return;
            }
        }
        // For other kinds the argument is the Boolean permission answer.
        if ((Boolean)object != false) {
            this.activity.showContactPicker();
            return;
        }
        // Saving false under request_contact records the refusal in preferences.
        ViewUtils.saveBoolean(this.activity.helper.prefs, "request_contact", false);
        AppToast.showError(this.activity.context, this.activity.getString(R.string.request_contact_message_rejected));
    }

    @Override
    public void onContactSelected(int n, Account2 account2) {
        if (this.activity.pendingContact != null) {
            // The chosen account's number is passed with a null name.
            this.activity.pendingContact.onTextReceived(account2.number, null);
        }
        if (this.activity.contactDialog != null) {
            this.activity.contactDialog.dismiss();
        }
    }
}
