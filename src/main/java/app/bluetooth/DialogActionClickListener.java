/*
 * Handles taps in a bottom sheet of options: each tap first dismisses the BottomSheetDialog held
 * in the dispatcher's fourth field, then may open the url of one option. The options list is the
 * fourth field of the dispatcher stored in second, and the Activity used to reach AppStore is
 * first. The action code picks which list entry, if any, is used.
 */
package app.bluetooth;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import app.flow.ActionDispatcher;
import app.model3.AppStore;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DialogActionClickListener implements View.OnClickListener {
    /**
     * Shared state read by onClick: first must be the Activity, second another ActionDispatcher
     * whose fourth is an ArrayList of OptionItem, and fourth the BottomSheetDialog; the casts fail
     * otherwise.
     */
    public final ActionDispatcher holder;
    public final int        action;


    public DialogActionClickListener(ActionDispatcher holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final  void onClick(View view) {
        switch (this.action) {
            case 0:
                ActionDispatcher actionDispatcher = this.holder;
                ((BottomSheetDialog) actionDispatcher.fourth).dismiss();
                ActionDispatcher holder2 = (ActionDispatcher) actionDispatcher.second;
                // Actions 0 and 1 open option 0 and action 2 opens option 1. An empty url only
                // closes the dialog.
                if (!((OptionItem) ((ArrayList) holder2.fourth).get(0)).url.isEmpty()) {
                    AppStore.instanceFromActivity((Activity) actionDispatcher.first).openUrl(((OptionItem) ((ArrayList) holder2.fourth).get(0)).url);
                    return;
                }
                return;
            case 1:
                ActionDispatcher actionDispatcher2 = this.holder;
                ((BottomSheetDialog) actionDispatcher2.fourth).dismiss();
                ActionDispatcher holder3 = (ActionDispatcher) actionDispatcher2.second;
                if (!((OptionItem) ((ArrayList) holder3.fourth).get(0)).url.isEmpty()) {
                    AppStore.instanceFromActivity((Activity) actionDispatcher2.first).openUrl(((OptionItem) ((ArrayList) holder3.fourth).get(0)).url);
                    return;
                }
                return;
            case 2:
                ActionDispatcher actionDispatcher3 = this.holder;
                ((BottomSheetDialog) actionDispatcher3.fourth).dismiss();
                ActionDispatcher holder4 = (ActionDispatcher) actionDispatcher3.second;
                // Requires at least two options in the list; get(1) is read after the sheet has
                // already been dismissed.
                if (!((OptionItem) ((ArrayList) holder4.fourth).get(1)).url.isEmpty()) {
                    AppStore.instanceFromActivity((Activity) actionDispatcher3.first).openUrl(((OptionItem) ((ArrayList) holder4.fourth).get(1)).url);
                    return;
                }
                return;
            default:
                ((BottomSheetDialog) holder.fourth).dismiss();
                return;
        }
    }
}
