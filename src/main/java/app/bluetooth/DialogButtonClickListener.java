/*
 * Handles a button click in a bottom sheet built by BottomDialogBuilder. When the builder has a
 * listener, the click is passed to ItemCallback with a position and the sheet is left to it.
 * Otherwise the sheet is dismissed and the StringPair value at that position in owner.unusedState
 * is opened as a URL, unless it is empty.
 */
package app.bluetooth;

import android.app.Activity;
import android.view.View;

import app.model3.AppStore;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DialogButtonClickListener implements View.OnClickListener {

    public final int index;
    public final BottomSheetDialog dialog;
    public final BottomDialogBuilder owner;

    public DialogButtonClickListener(BottomDialogBuilder owner, BottomSheetDialog dialog, int index) {
        this.index  = index;
        this.owner  = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Index 0 and index 2 both use position 0, and index 1 uses position 1. Any other index
        // only forwards position 0 or dismisses.
        if (index == 0) {
            if (owner.listener != null) {
                ((ItemCallback) owner.listener).onItemClicked(dialog, 0);
            } else {
                dialog.dismiss();
                // owner.unusedState must be an ArrayList of StringPair with an entry at this
                // position, and owner.context must be an Activity, or the casts and get fail.
                if (((StringPair) ((java.util.ArrayList) owner.unusedState).get(0)).value.isEmpty()) return;
                AppStore.instanceFromActivity((Activity) owner.context)
                        .openUrl(((StringPair) ((java.util.ArrayList) owner.unusedState).get(0)).value);
            }
        }
        else if (index == 1) {
            if (owner.listener != null) {
                ((ItemCallback) owner.listener).onItemClicked(dialog, 1);
            } else {
                dialog.dismiss();
                if (((StringPair) ((java.util.ArrayList) owner.unusedState).get(1)).value.isEmpty()) return;
                AppStore.instanceFromActivity((Activity) owner.context)
                        .openUrl(((StringPair) ((java.util.ArrayList) owner.unusedState).get(1)).value);
            }
        }
        else if (index == 2) {
            if (owner.listener != null) {
                ((ItemCallback) owner.listener).onItemClicked(dialog, 0);
            } else {
                dialog.dismiss();
                if (((StringPair) ((java.util.ArrayList) owner.unusedState).get(0)).value.isEmpty()) return;
                AppStore.instanceFromActivity((Activity) owner.context)
                        .openUrl(((StringPair) ((java.util.ArrayList) owner.unusedState).get(0)).value);
            }
        }
        else {
            if (owner.listener != null) {
                ((ItemCallback) owner.listener).onItemClicked(dialog, 0);
            } else {
                dialog.dismiss();
            }
        }
    }
}
