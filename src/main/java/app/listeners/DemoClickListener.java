/*
 * Shows a long snackbar on the clicked view with placeholder text and an "Action" label that has
 * no click handler.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class DemoClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        Snackbar snackbar = Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG);
        snackbar.setAction("Action", null);
        snackbar.show();
    }
}
