package app.result;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A sheet-button receiver that gets the sheet through onDismiss; it serves wherever a
 * db.ResultCallback is expected.
 */
public interface ResultCallback extends db.ResultCallback {
    void onDismiss(BottomSheetDialog dialog);

    @Override
    default void onResult(BottomSheetDialog dialog) {
        onDismiss(dialog);
    }
}
