/*
 * Outline provider whose behaviour is chosen by type. Type 0 copies a Chip drawable's outline, or
 * sets a transparent outline when there is no drawable. Type 1 gives a CircleImageView a round
 * rect built from b, or the standard background outline when z is set. Any other type reads a z_2
 * delegate and sets a round rect from d with corner radius g, leaving the outline untouched when c
 * is null or d is empty.
 */
package app.ui2;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

import de.hdodenhof.circleimageview.CircleImageView;

import app.ui2.f_2;
import v6.z_2;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final int type;
    public final Object target;

    /**
     * target must match the class that type expects, or getOutline throws ClassCastException.
     */
    public ChipOutlineProvider(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (this.type) {
            case 0:
                f_2 drawable = ((Chip) this.target).e;
                if (drawable != null) {
                    drawable.getOutline(outline);
                    return;
                } else {
                    outline.setAlpha(0.0f);
                    return;
                }
            case 1:
                CircleImageView circleImageView = (CircleImageView) this.target;
                if (!circleImageView.z) {
                    Rect rect = new Rect();
                    circleImageView.b.roundOut(rect);
                    // The radius is half the width, so a 100-pixel-wide rect gets radius 50 and
                    // becomes a circle when it is square.
                    outline.setRoundRect(rect, rect.width() / 2.0f);
                    return;
                } else {
                    ViewOutlineProvider.BACKGROUND.getOutline(view, outline);
                    return;
                }
            default:
                z_2 delegate = (z_2) this.target;
                if (delegate.c == null || delegate.d.isEmpty()) {
                    return;
                }
                RectF rectF = delegate.d;
                // The float edges are truncated, so a left edge of 10.7 becomes 10.
                outline.setRoundRect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom, delegate.g);
                return;
        }
    }
}
