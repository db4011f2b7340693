package app.bluetooth;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import app.model3.AppStore;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Click handler for option buttons. Each action dismisses the dialog in holder.e, then opens the
 * chosen option's url if it is not empty.
 */
public final class DialogActionClickListener implements View.OnClickListener {
    public final j8.v_2 holder;
    public final int        action;


    public DialogActionClickListener(j8.v_2 holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final  void onClick(View view) {
        switch (this.action) {
            case 0:
                j8.v_2 actionDispatcher = this.holder;
                ((BottomSheetDialog) actionDispatcher.e).dismiss();
                j8.v_2 holder2 = (j8.v_2) actionDispatcher.c;
                // Actions 0 and 2 open option 1 and action 1 opens option 0, so the list needs at
                // least two items. An empty url only closes the dialog.
                if (!((OptionItem) ((ArrayList) holder2.e).get(1)).url.isEmpty()) {
                    AppStore.instanceFromActivity((Activity) actionDispatcher.b).openUrl(((OptionItem) ((ArrayList) holder2.e).get(1)).url);
                    return;
                }
                return;
            case 1:
                j8.v_2 actionDispatcher2 = this.holder;
                ((BottomSheetDialog) actionDispatcher2.e).dismiss();
                j8.v_2 holder3 = (j8.v_2) actionDispatcher2.c;
                if (!((OptionItem) ((ArrayList) holder3.e).get(0)).url.isEmpty()) {
                    AppStore.instanceFromActivity((Activity) actionDispatcher2.b).openUrl(((OptionItem) ((ArrayList) holder3.e).get(0)).url);
                    return;
                }
                return;
            case 2:
                j8.v_2 actionDispatcher3 = this.holder;
                ((BottomSheetDialog) actionDispatcher3.e).dismiss();
                j8.v_2 holder4 = (j8.v_2) actionDispatcher3.c;
                if (!((OptionItem) ((ArrayList) holder4.e).get(1)).url.isEmpty()) {
                    AppStore.instanceFromActivity((Activity) actionDispatcher3.b).openUrl(((OptionItem) ((ArrayList) holder4.e).get(1)).url);
                    return;
                }
                return;
            default:
                ((BottomSheetDialog) holder.e).dismiss();
                return;
        }
    }
}
