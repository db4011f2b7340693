/*
 * Span that measures and draws text with a given Typeface, and fakes any bold or italic the
 * paint's previous typeface had but the new one lacks.
 */
package app.network;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public final class CustomTypefaceSpan extends TypefaceSpan {
    public final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        super("");
        this.typeface = typeface;
    }

    @Override
    public final void updateMeasureState(TextPaint textPaint) {
        // Measuring and drawing apply the same typeface, so measured widths match drawn text.
        applyTypeface(textPaint, typeface);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        applyTypeface(textPaint, typeface);
    }

    public static void applyTypeface(TextPaint textPaint, Typeface typeface) {
        int oldStyle;
        Typeface oldTypeface = textPaint.getTypeface();
        // A paint with no typeface counts as plain style 0, so nothing gets faked.
        if (oldTypeface == null) {
            oldStyle = 0;
        } else {
            oldStyle = oldTypeface.getStyle();
        }
        // Styles the previous typeface had but the new one lacks are faked on the paint.
        int missingStyle = ~typeface.getStyle() & oldStyle;
        // Bit 1 is Typeface.BOLD and bit 2 is ITALIC. An old bold-italic face (3) with a regular
        // new face (0) gives ~0 & 3 = 3, so both are faked. An old bold face with a new bold face
        // gives 0, and nothing changes.
        if ((missingStyle & 1) != 0) {
            textPaint.setFakeBoldText(true);
        }
        if ((missingStyle & 2) != 0) {
            // A negative skew slants the glyphs to the right, standing in for italic.
            textPaint.setTextSkewX(-0.25f);
        }
        textPaint.setTypeface(typeface);
    }
}
