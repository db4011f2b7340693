/*
 * Accessibility helper for a chip that reports virtual view 0 and, when the chip's state allows,
 * virtual view 1. For id 1 it builds a node labelled with the close icon's content description, or
 * with a formatted resource string that includes the chip text, and it copies the chip's enabled
 * state. Every other id gets an empty description and Chip.C as its bounds. p records focus for id
 * 1 in chip.s and refreshes the chip's drawable state when the drawable accepts the new state set.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import com.google.android.material.chip.Chip;
import com.orderkuota.app.R;

import java.util.ArrayList;

import androidx.customview.widget.ExploreByTouchHelper;
import app.ui2.f_2;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class ChipAccessHelper extends ExploreByTouchHelper {
    public final Chip chip;

    /**
     * The first chip is read for state; the second is handed to the superclass.
     */
    public ChipAccessHelper(Chip chip, Chip chip2) {
        super(chip2);
        this.chip = chip;
    }

    @Override
    public final void l(ArrayList arrayList) {
        // Id 0 is always listed. Id 1 is added only when chip.c() is true, e is non-null with a0
        // set, and n is non-null.
        arrayList.add(0);
        Rect rect = Chip.C;
        Chip chip = this.chip;
        if (chip.c()) {
            f_2 drawable = chip.e;
            if (drawable != null && drawable.a0 && chip.n != null) {
                arrayList.add(1);
                return;
            }
            return;
        }
        return;
    }

    @Override
    public final void o(int i, AccessibilityNodeInfoCompat info) {
        CharSequence label;
        AccessibilityNodeInfo accessibilityNodeInfo = info.a;
        Chip chip = this.chip;
        if (i != 1) {
            accessibilityNodeInfo.setContentDescription("");
            accessibilityNodeInfo.setBoundsInParent(Chip.C);
            return;
        }
        CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
        if (closeIconContentDescription != null) {
            accessibilityNodeInfo.setContentDescription(closeIconContentDescription);
        } else {
            CharSequence text = chip.getText();
            Context context = chip.getContext();
            int resId = R.string.mtrl_chip_close_icon_content_description;
            Object[] formatArgs = new Object[1];
            // A null or empty chip text becomes an empty string argument.
            if (TextUtils.isEmpty(text)) {
                label = "";
            } else {
                label = text;
            }
            formatArgs[0] = label;
            // trim drops whitespace at either end of the formatted text, for example when the
            // label is empty.
            accessibilityNodeInfo.setContentDescription(context.getString(resId, formatArgs).trim());
        }
        accessibilityNodeInfo.setBoundsInParent(Chip.a(chip));
        info.b(AccessibilityNodeInfoCompat.AccessibilityActionCompat.g);
        accessibilityNodeInfo.setEnabled(chip.isEnabled());
        info.j(Button.class.getName());
    }

    @Override
    public final void p(int i, boolean hasFocus) {
        Chip chip = this.chip;
        // Only id 1 changes chip.s, but every call re-applies the state chosen from chip.s.
        // refreshDrawableState runs only when b0 is non-null and W returns true.
        if (i == 1) {
            chip.s = hasFocus;
        }
        f_2 drawable = chip.e;
        boolean closeIconFocused = chip.s;
        if (drawable.b0 != null ? drawable.W(closeIconFocused ? new int[]{android.R.attr.state_focused, android.R.attr.state_enabled} : f_2.V0) : false) {
            chip.refreshDrawableState();
        }
    }
}
