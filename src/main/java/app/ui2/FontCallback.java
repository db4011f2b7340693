/*
 * Font-load callback whose behaviour is chosen by type. Type 0 serves a Chip: a loaded typeface
 * triggers a text reset, relayout and redraw, and a failure is ignored. Other types serve a z_2
 * owner: both a failure and an asynchronous load set owner.e and call a() on the object from
 * f.get(), when that object is non-null.
 */
package app.ui2;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import app.ui2.f_2;
import app.callback4.y_2;
import app.callback4.z_2;
import com.google.android.material.resources.TextAppearanceFontCallback;

public final class FontCallback extends TextAppearanceFontCallback {
    public final int type;
    public final Object target;

    public FontCallback(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    private final void ignoreFailure(int reason) {}

    @Override
    public final void j(int reason) {
        switch (this.type) {
            case 0:
                break;
            default:
                z_2 owner = (z_2) this.target;
                owner.e = true;
                y_2 delegate = (y_2) owner.f.get();
                if (delegate != null) {
                    delegate.a();
                    return;
                }
                return;
        }
    }

    @Override
    public final void k(Typeface typeface, boolean synchronous) {
        switch (this.type) {
            case 0:
                Chip chip = (Chip) this.target;
                f_2 drawable = chip.e;
                // The text becomes drawable.U when S0 is set, and otherwise keeps its current
                // value. requestLayout and invalidate make the chip measure and draw again with
                // the new typeface.
                chip.setText(drawable.S0 ? drawable.U : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // Synchronous loads leave the owner unchanged.
                if (synchronous) {
                    return;
                }
                z_2 owner = (z_2) this.target;
                owner.e = true;
                y_2 delegate = (y_2) owner.f.get();
                if (delegate != null) {
                    delegate.a();
                    return;
                }
                return;
        }
    }
}
