package app.listeners;

import android.content.DialogInterface;
import android.view.View;

/** Close button of a bottom sheet: a click dismisses the sheet. kind tells the callers apart. */
public final class SheetButtonListener implements View.OnClickListener {
    public final DialogInterface dialog;
    public final int kind;

    public SheetButtonListener(DialogInterface dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
