/*
 * Runs one of two actions on the given view, chosen by kind. Kinds 0, 1 and 2 each read a constant
 * from a different screen class and then enable the view's agree control, returning quietly if
 * that fails. Any other kind asks the input method manager to show the soft keyboard for the view.
 */
package app.listeners;

import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.orderkuota.app.R;
import com.w38s.HomeActivity;
import com.w38s.PreRegisterActivity;
import com.w38s.RegisterActivity;

public final class DelayedActionRunnable implements Runnable {

    public final int kind;
    public final View view;

    public DelayedActionRunnable(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        View view = this.view;

        // Kinds 0 to 2 have the same effect. The catch blocks also cover a missing agree view,
        // whose null lookup would throw NullPointerException.
        switch (kind) {
            case 0: {
                int defaultValue = HomeActivity.defaultInt;
                try {
                    view.findViewById(R.id.agree).setEnabled(true);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 1: {
                int defaultValue = PreRegisterActivity.DEFAULT_VALUE;
                try {
                    view.findViewById(R.id.agree).setEnabled(true);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 2: {
                int defaultValue = RegisterActivity.DEFAULT_VALUE;
                try {
                    view.findViewById(R.id.agree).setEnabled(true);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            default:
                // Flag 1 is SHOW_IMPLICIT. The view normally needs focus for the keyboard to
                // appear, and the boolean result is not checked.
                InputMethodManager inputMethodManager = ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
                inputMethodManager.showSoftInput(view, 1);
        }
    }
}
