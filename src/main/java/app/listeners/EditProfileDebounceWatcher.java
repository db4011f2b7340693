/*
 * Debounces edits on the profile screen. Each keystroke cancels the pending timer kept on the
 * activity and schedules a DelayedTextTask 500 ms later, so the task runs only after typing
 * pauses. Typing "abc" with keys 200 ms apart cancels two timers and runs one task 500 ms after
 * the "c". Both kinds share activity.timer, so an edit through either watcher cancels whichever
 * task is pending.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.w38s.EditProfileActivity;

import java.util.Timer;

public final class EditProfileDebounceWatcher implements TextWatcher {
    public final int kind;
    public final EditProfileActivity activity;

    public EditProfileDebounceWatcher(EditProfileActivity editProfileActivity, int kind) {
        this.kind = kind;
        this.activity = editProfileActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                Timer timer = new Timer();
                this.activity.timer = timer;
                // The task runs on the Timer's own background thread, not the UI thread; kind 0 or
                // 1 is passed through to pick its variant.
                timer.schedule(new DelayedTextTask(this, editable, 0), 500L);
                break;
            default:
                Timer timer2 = new Timer();
                this.activity.timer = timer2;
                timer2.schedule(new DelayedTextTask(this, editable, 1), 500L);
                break;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.kind) {
            case 0:
                // TextWatcher calls onTextChanged before afterTextChanged, so the old timer is
                // cancelled before a new one replaces it. The field is null on the first edit,
                // hence the check.
                Timer timer = this.activity.timer;
                if (timer != null) {
                    timer.cancel();
                    break;
                }
                break;
            default:
                Timer timer2 = this.activity.timer;
                if (timer2 != null) {
                    timer2.cancel();
                    break;
                }
                break;
        }
    }
}
