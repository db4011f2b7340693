package app.dialogs;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Told when a bottom-sheet dialog's button closes it; the receiver dismisses or reacts.
 */
public interface DialogCallback {
    void onDismiss(BottomSheetDialog dialog);
}
