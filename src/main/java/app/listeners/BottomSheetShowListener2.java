/*
 * Runs when a bottom sheet dialog appears, setting its peek height to the content view's height
 * and then wiring close or exit handling. The int mode decides how the untyped host and model are
 * read. Mode 0 casts them to HomeActivity and CategoryAdapter, and every other value casts them to
 * JsBridge and ImageButton, so passing the wrong pair throws ClassCastException at show time.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import app.flow.SheetController;
import app.listing.CategoryAdapter;
import app.network.ExitOrDismissListener;
import app.network.JsBridge;
import app.ui.DialogDismissListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.orderkuota.app.R;
import com.w38s.HomeActivity;

public final class BottomSheetShowListener2 implements DialogInterface.OnShowListener {
    public final int mode;
    public final Object host;
    public final View view;
    public final Object model;
    public final boolean dismissOnTap;

    public BottomSheetShowListener2(Object h, View v, Object m, boolean dot, int mode) {
        this.mode = mode;
        this.host = h;
        this.view = v;
        this.model = m;
        this.dismissOnTap = dot;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        switch (mode) {
            case 0: {
                HomeActivity a = (HomeActivity) host;
                CategoryAdapter ca = (CategoryAdapter) model;
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                // The frame is the sheet container that BottomSheetDialog builds. When the lookup
                // returns null the peek height keeps its default, and the rest of the branch still
                // runs.
                FrameLayout bf = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bf != null)
                    BottomSheetBehavior.from(bf).setPeekHeight(view.getHeight());
                // Gives the adapter a controller tied to this dialog and to the dismissOnTap flag,
                // replacing any listener the adapter held before.
                ca.listener = new SheetController(a, bottomSheetDialog, dismissOnTap, ca);
                view.findViewById(R.id.sClose).setOnClickListener(new DialogDismissListener(dialog, 3));
                break;
            }
            default: {
                JsBridge jb = (JsBridge) host;
                View v = (ImageButton) model;
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                FrameLayout bf = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bf != null)
                    BottomSheetBehavior.from(bf).setPeekHeight(view.getHeight());
                v.setOnClickListener(new ExitOrDismissListener(jb, dismissOnTap, bottomSheetDialog));
                break;
            }
        }
    }
}
