package db;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Receives the bottom sheet whose button was pressed; the receiver decides whether it closes. */
public interface ResultCallback {
    void onResult(BottomSheetDialog dialog);
}
