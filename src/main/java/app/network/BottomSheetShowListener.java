/*
 * Runs once a bottom-sheet dialog appears: it opens the sheet to the full height of the content
 * view, then wires its refresh and close buttons. For any message other than the connection-error
 * text, refresh is disabled behind a countdown whose length comes from the refresh_timeout config
 * value, the timer is stored on the ApiClient, and close dismisses the dialog. For the connection
 * error, close hands the message on through a DispatchClickListener instead. In both cases refresh
 * gets a FormClickListener that carries the request message, params and callback.
 */
package app.network;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import app.listeners.ButtonCountdownTimer;
import app.listeners.DispatchClickListener;
import app.listeners.FormClickListener;
import app.model3.AppStore;
import app.ui.DialogDismissListener;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;

import java.util.Map;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    public final View      root;
    public final String    expectedMessage;
    public final ApiClient host;
    public final ResultCallback listener;
    public final String    message;
    public final Map   params;

    public BottomSheetShowListener(final ApiClient     host,
                                   final View          root,
                                   final String        expectedMessage,
                                   final ResultCallback  listener,
                                   final String        message,
                                   final Map   params) {
        this.host = host;
        this.message = message;
        this.params = params;
        this.root = root;
        this.expectedMessage = expectedMessage;
        this.listener = listener;
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        final ApiClient host = this.host;
        final Activity activity = host.activity;
        // The dialog must be a BottomSheetDialog, or this cast throws ClassCastException.
        final FrameLayout bottomSheet = ((BottomSheetDialog) dialogInterface).
                findViewById(R.id.design_bottom_sheet);
        // design_bottom_sheet is the Material container view; setting its peek height to the
        // root's measured height shows all the content without dragging. If the view is missing,
        // the default peek height stays.
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(
                    this.root.getHeight());
        }
        
        final MaterialButton buttonRefresh = this.root.findViewById(R.id.buttonRefresh);
        final ResultCallback listener = this.listener;
        if (!activity.getString(R.string.error_connecting).equals(this.expectedMessage)) {
            buttonRefresh.setEnabled(false);
            // The config value is cast to Integer, so a non-Integer value throws
            // ClassCastException. It is multiplied by 1000 to give milliseconds: a refresh_timeout
            // of 30 gives a 30000 ms countdown on buttonRefresh. Keeping the timer in
            // host.sessionToken lets other code reach the running timer.
            host.sessionToken = new ButtonCountdownTimer(
                    ((Integer) AppStore.instanceFromActivity(activity).
                    getConfig(
                        Integer.valueOf(11),
                        "refresh_timeout")).intValue() * 1000,
                    buttonRefresh);
            host.sessionToken.start();
           this.root.findViewById(R.id.close).setOnClickListener(new DialogDismissListener(dialogInterface, 0x0000000B));
        }  else {
            this.root.findViewById(R.id.close).setOnClickListener(new DispatchClickListener(dialogInterface, listener, expectedMessage, 0x00000009));
        }

        // Refresh is wired in both branches; in the countdown branch it is still disabled at this
        // point.
        buttonRefresh.setOnClickListener(
                new FormClickListener(
                        host,
                        dialogInterface,
                        this.message,
                        this.params,
                        listener));
    }
}
