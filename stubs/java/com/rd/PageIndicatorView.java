// Stand-in for com.romandanylyk:pageindicatorview (com.rd.PageIndicatorView), which the registry does not
// serve. Only the members the app calls (it is a View the app invalidates): draws piv_count dots from
// the layout, the piv_select one filled.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int count;
    private final int selection;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String ns = "http://schemas.android.com/apk/res-auto";
        count = attrs != null ? attrs.getAttributeIntValue(ns, "piv_count", 0) : 0;
        selection = attrs != null ? attrs.getAttributeIntValue(ns, "piv_select", 0) : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float radius = Math.min(getHeight() / 2f, getWidth() / (count * 3f));
        float step = radius * 3;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == selection ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(0xFF888888);
            canvas.drawCircle(getPaddingLeft() + radius + i * step, cy, i == selection ? radius : radius * 0.8f, paint);
        }
    }
}
