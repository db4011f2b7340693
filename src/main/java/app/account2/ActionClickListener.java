/*
 * Handles clicks with an action code fixed at construction. Code 0 asks AppStore to open the
 * "akun/reseller" path. Any other code starts VerificationsActivity from the fragment.
 */
package app.account2;

import android.content.Intent;
import android.view.View;

import com.w38s.VerificationsActivity;

import app.model3.AppStore;

public final class ActionClickListener implements View.OnClickListener {

    public final int action;
    public final AccountProfileFragment fragment;

    public ActionClickListener(AccountProfileFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                AppStore.instanceFromContext(fragment.requireContext()).openUrl("akun/reseller");
                break;
            default:
                fragment.startActivity(new Intent(fragment.getContext(), VerificationsActivity.class));
        }
    }
}
