/*
 * Span that switches the text it covers to one typeface and turns on subpixel text rendering.
 * create wraps a whole string in one such span, built from the font asset whose path is held in
 * the font_bold string resource.
 */
package app.network;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.orderkuota.app.R;

public final class BoldTypefaceSpan extends MetricAffectingSpan {
    public final static int NO_FLAGS = 0;
    public final Typeface typeface;

    public BoldTypefaceSpan(final Typeface typeface) {
        this.typeface = typeface;
    }

    public static SpannableString create(final Context context, final String arg) {
        final SpannableString s = new SpannableString(arg);
        // The span runs from offset 0 to the string's length, so all of the text is covered, and
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside it; the font asset
        // is loaded again on every call.
        s.setSpan(
                new BoldTypefaceSpan(
                        Typeface.createFromAsset(
                                context.getAssets(),
                                context.getString(R.string.font_bold))
                ), NO_FLAGS, s.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    @Override
    public final void updateDrawState(final TextPaint ds) {
        ds.setTypeface(this.typeface);
        ds.setFlags(ds.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public final void updateMeasureState(final TextPaint paint) {
        // Setting the same typeface here as in updateDrawState makes layout measure glyph widths
        // with the font that is actually drawn.
        paint.setTypeface(this.typeface);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
