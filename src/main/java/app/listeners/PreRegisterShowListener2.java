/*
 * Sets up the registration-terms bottom sheet when it appears. The disagree button goes to a
 * ClickDispatcher. The agree button starts disabled and only dismisses the sheet. Background
 * dimming is removed and the peek height is matched to the content. The terms are then requested
 * from the "register-terms" API URL, and the reply goes to CallbackHandler mode 22 with this
 * listener and the agree button.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;
import com.w38s.PreRegisterActivity;

import app.callbacks3.CallbackHandler;
import app.model3.AppStore;
import app.network.ApiClient;
import app.ui.ClickDispatcher;
import app.ui.DialogDismissListener;

public final class PreRegisterShowListener2 implements DialogInterface.OnShowListener{

    public final PreRegisterActivity activity;
    public final View sheetView;

    public PreRegisterShowListener2(final PreRegisterActivity activity, final View sheetView){
        super();
        this.sheetView = sheetView;
        this.activity = activity;
    }

    @Override
    public final void onShow(final DialogInterface dialog){
        final View sheetView = this.sheetView;
        // The disagree handler gets this listener and the dialog, dispatched as ClickDispatcher
        // mode 23.
        sheetView.findViewById(R.id.disagree).setOnClickListener(new ClickDispatcher(this, dialog, 23));
        final MaterialButton agreeButton = sheetView.findViewById(R.id.agree);
        // This method never re-enables the button. It is handed to the response handler below.
        agreeButton.setEnabled(false);
        agreeButton.setOnClickListener(new DialogDismissListener(dialog, 4));
        final BottomSheetDialog bottomSheetDialog = (BottomSheetDialog)dialog;
        // getWindow may return null, so the dim flag is cleared only when a window exists.
        if(bottomSheetDialog.getWindow() != null){
            bottomSheetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        final FrameLayout sheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        if(sheet != null){
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
            behavior.setPeekHeight(sheetView.getHeight());
        }
        final PreRegisterActivity activity = this.activity;
        // Assigned before postForm is called, so the field is already set by the time the response
        // handler runs.
        activity.webView = sheetView.findViewById(R.id.webView);
        final ApiClient apiClient = activity.apiClient;
        apiClient.postForm(AppStore.apiUrl("register-terms"), activity.prefs.getRequestHeaders(), new CallbackHandler(this, agreeButton, 22));
    }
}
