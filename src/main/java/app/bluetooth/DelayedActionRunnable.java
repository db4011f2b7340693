/*
 * Runs a ChoiceDialog dispatch of a message and its RequestArgs in two steps. Action 0 posts a
 * copy of itself with action 1 onto the UI thread of the ChoiceDialog's activity, and action 1
 * calls dispatch with the same message and arguments. The dispatcher's fourth field must hold a
 * ChoiceDialog whose activity is an Activity, or the casts fail.
 */
package app.bluetooth;

import android.app.Activity;

import app.callbacks2.ChoiceDialog;
import app.flow.ActionDispatcher;

public final class DelayedActionRunnable implements Runnable {
    public final int action;
    public final String message;
    public final RequestArgs params;
    public final ActionDispatcher target;

    public DelayedActionRunnable(ActionDispatcher delayedActionDispatcher, String str, RequestArgs requestArgs, int i) {
        this.action = i;
        this.target = delayedActionDispatcher;
        this.message = str;
        this.params = requestArgs;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // Re-posts itself on the UI thread with the dispatch action.
                ActionDispatcher delayedActionDispatcher = this.target;
                ((Activity) ((ChoiceDialog) delayedActionDispatcher.fourth).activity).runOnUiThread(new DelayedActionRunnable(delayedActionDispatcher, this.message, this.params, 1));
                return;
            default:
                ((ChoiceDialog) this.target.fourth).dispatch(this.message, this.params);
                return;
        }
    }
}
