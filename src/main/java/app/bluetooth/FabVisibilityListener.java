/*
 * Hides the floating action button while the soft keyboard is open and shows it again when the
 * keyboard closes, through the keyboard visibility library's listener.
 */
package app.bluetooth;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public final class FabVisibilityListener implements KeyboardVisibilityEventListener {

    public final int mode;

    public final FloatingActionButton fab;

    public FabVisibilityListener(FloatingActionButton fab, int mode) {
        this.mode = mode;
        this.fab  = fab;
    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {
        // Both branches do the same thing, so every mode value gives this behaviour.
        switch (mode) {
            case 0: {
                if (isOpen) fab.setVisibility(View.GONE);
                else fab.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                if (isOpen) fab.setVisibility(View.GONE);
                else fab.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
