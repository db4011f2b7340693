/*
 * Writes text delivered through TextCallback into one TextInputEditText via
 * RequestContactActivity.setTextKeepCursor. Every mode, including unknown ones, runs the same call
 * on the same field, so the mode number does not change the result, and the tag argument is
 * ignored.
 */
package app.listeners;

import com.google.android.material.textfield.TextInputEditText;
import com.w38s.RequestContactActivity;
import com.w38s.SendMoneyActivity;

public final class RequestContactListener implements TextCallback {
    public final int mode;
    public final TextInputEditText input;

    /**
     * The owner argument is accepted but not stored, so the listener keeps no reference to
     * whatever created it; only the target field and the mode are kept.
     */
    public RequestContactListener(Object owner, TextInputEditText targetInput, int mode) {
        this.mode = mode;
        this.input = targetInput;
    }

    @Override // app.listeners.TextCallback
    public final void onTextReceived(String text, String tag) {
        int mode = this.mode;
        // All writes go to this single field; to fill a different field, construct another
        // listener with that field.
        TextInputEditText target = this.input;
        switch (mode) {
            case 0:
                // A null text goes straight to setTextKeepCursor, since this method does no null
                // check of its own.
                RequestContactActivity.setTextKeepCursor(target, text);
                return;
            case 1:
                RequestContactActivity.setTextKeepCursor(target, text);
                return;
            case 2:
                RequestContactActivity.setTextKeepCursor(target, text);
                return;
            case 3:
                RequestContactActivity.setTextKeepCursor(target, text);
                return;
            case 4:
                RequestContactActivity.setTextKeepCursor(target, text);
                return;
            case 5:
                RequestContactActivity.setTextKeepCursor(target, text);
                return;
            case 6:
                RequestContactActivity.setTextKeepCursor(target, text);
                return;
            case 7:
                RequestContactActivity.setTextKeepCursor(target, text);
                return;
            case 8:
                RequestContactActivity.setTextKeepCursor(target, text);
                return;
            case 9:
                RequestContactActivity.setTextKeepCursor(target, text);
                return;
            case 10:
                RequestContactActivity.setTextKeepCursor(target, text);
                return;
            case 11:
                RequestContactActivity.setTextKeepCursor(target, text);
                return;
            case 12:
                int i = SendMoneyActivity.DEFAULT_INDEX;
                RequestContactActivity.setTextKeepCursor(target, text);
                return;
            case 13:
                RequestContactActivity.setTextKeepCursor(target, text);
                return;
            default:
                RequestContactActivity.setTextKeepCursor(target, text);
                return;
        }
    }
}
