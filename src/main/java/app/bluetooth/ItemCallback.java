package app.bluetooth;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Receives item clicks, with their position, and selection events from a BottomSheetDialog.
 */
public interface ItemCallback {

    void onItemClicked(BottomSheetDialog dialog, int position);

    void onItemSelected(BottomSheetDialog dialog);
}
