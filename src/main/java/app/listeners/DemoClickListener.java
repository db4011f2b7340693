package app.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class DemoClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // Duration 0 is Snackbar.LENGTH_SHORT.
        Snackbar snackbar = Snackbar.make(view, "Replace with your own action", 0);
        snackbar.setAction("Action", null);
        snackbar.show();
    }
}
