/*
 * Passes a click on the contact-us screen to the activity's back-press dispatcher, so the click
 * acts as back navigation. The mode given to the constructor changes nothing, because both
 * branches make the same call.
 */
package app.listeners;

import android.view.View;

import com.w38s.ContactUsActivity;

public final class ContactUsClickListener implements View.OnClickListener {

    public final int mode;
    public final ContactUsActivity activity;

    public ContactUsClickListener(ContactUsActivity contactUsActivity, int n) {
        this.mode = n;
        this.activity = contactUsActivity;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ContactUsActivity contactUsActivity = this.activity;
                int n = ContactUsActivity.defaultCode;
                contactUsActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            default: {
                ContactUsActivity contactUsActivity = this.activity;
                int n = ContactUsActivity.defaultCode;
                contactUsActivity.getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }
}
