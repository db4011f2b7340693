/*
 * A toolbar navigation click acts like the back key of its screen.
 */
package listeners;

import android.view.View;

import androidx.activity.ComponentActivity;

/** Toolbar navigation of a screen (the settings screen): goes back. */
public final class NavigationClickListener implements View.OnClickListener {
    public final ComponentActivity activity;
    public final int kind;

    public NavigationClickListener(ComponentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Going through the dispatcher lets any registered back callbacks run first, just as with
        // the system back key.
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
