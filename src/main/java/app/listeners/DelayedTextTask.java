/*
 * When run by a Timer, hands the stored Editable back to the watcher's activity on its UI thread
 * through runOnUiThread, wrapped in an ActionRunnable together with this task. The selector chosen
 * at construction decides both which watcher type is cast and which ActionRunnable code runs.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.TimerTask;

import app.dispatch.ActionRunnable;

public final class DelayedTextTask extends TimerTask {
    public final int selector;
    public final Editable editable;
    public final TextWatcher watcher;

    public DelayedTextTask(TextWatcher watcher, Editable editable, int i) {
        this.selector = i;
        this.editable = editable;
        this.watcher = watcher;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        // Selectors 0 and 1 require an EditProfileDebounceWatcher (codes 14 and 15); any other
        // value requires an AmountTextWatcher (code 19), otherwise the cast throws
        // ClassCastException.
        switch (this.selector) {
            case 0:
                ((EditProfileDebounceWatcher) this.watcher).activity.runOnUiThread(new ActionRunnable(this, editable, 14));
                return;
            case 1:
                ((EditProfileDebounceWatcher) this.watcher).activity.runOnUiThread(new ActionRunnable(this, editable, 15));
                return;
            default:
                ((AmountTextWatcher) this.watcher).activity.runOnUiThread(new ActionRunnable(this, editable, 19));
                return;
        }
    }
}
