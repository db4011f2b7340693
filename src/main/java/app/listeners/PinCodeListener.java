/*
 * Watches PIN entry on the StartupActivity's PassCodeView. Once exactly four characters are
 * present, it detaches itself from the view and asks the activity to validate the code together
 * with the stored request. All three modes behave identically. The presenter's activity must be a
 * StartupActivity, or the cast fails.
 */
package app.listeners;

import com.w38s.StartupActivity;

import app.menu.DropdownMenu;
import com.w38s.passcodeview.PassCodeView.TextChangeListener;

public final class PinCodeListener implements TextChangeListener{

    public final DropdownMenu presenter;
    public final int mode;
    /**
     * Passed through unchanged to validatePin along with the entered code.
     */
    public final CachedEntry request;

    public PinCodeListener(final DropdownMenu presenter, final CachedEntry request, final int mode){
        super();
        this.mode = mode;
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    public final void onTextChanged(final String code){
        switch(this.mode){
            case 0:
                final DropdownMenu presenter = this.presenter;
                // Any length other than 4 does nothing, so partial input simply waits for more
                // digits.
                if(code.length() == 4){
                    final StartupActivity activity = (StartupActivity)presenter.activity;
                    // The listener is detached before validation, so further digits cannot start
                    // a second check.
                    activity.passCodeView.textChangeListener = null;
                    activity.validatePin(this.request, code);
                }
                break;
            // Modes 1 and default repeat mode 0 step for step, including clearing the listener
            // before validating.
            case 1:
                final DropdownMenu presenter2 = this.presenter;
                if(code.length() == 4){
                    final StartupActivity activity2 = (StartupActivity)presenter2.activity;
                    activity2.passCodeView.textChangeListener = null;
                    activity2.validatePin(this.request, code);
                }
                break;
            default:
                final DropdownMenu presenter3 = this.presenter;
                if(code.length() == 4){
                    final StartupActivity activity3 = (StartupActivity)presenter3.activity;
                    activity3.passCodeView.textChangeListener = null;
                    activity3.validatePin(this.request, code);
                }
                break;
        }
    }
}
