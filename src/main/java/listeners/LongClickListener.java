package listeners;

import android.view.View;

import app.listeners.SwitchClickListener;

/**
 * Long press on the QRIS image of the QRIS account screen (set by callbacks.ActionDispatcher kind 6
 * once the image has loaded). It opens the same QR view as a plain tap (SwitchClickListener 8) and
 * consumes the press.
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final Object owner;
    public final String filePath;

    public LongClickListener(Object owner, String filePath) {
        this.owner = owner;
        this.filePath = filePath;
    }

    @Override
    public boolean onLongClick(View view) {
        new SwitchClickListener(owner, filePath, 8).onClick(view);
        return true;
    }
}
