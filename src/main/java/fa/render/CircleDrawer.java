/*
 * Draws a single circle on a Canvas, taking its position from the public int fields and its
 * radius, color and Paint from the CarouselState held by drawState; nothing is drawn while style
 * is null. The radius is scaled, the color is picked and one of two shared Paint objects is set up
 * before the single drawCircle call.
 */
package fa.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import ba.ScaleMode;

import ui.carousel.CarouselState;

import app.paint.FillPaintTool;
import app.paint.PaintTool;
import app.paint.RectPaintTool;

public final class CircleDrawer {
    public int centerX;
    public int centerY;
    public int radiusValue;

    public PaintTool style;

    public PaintTool fillPaint;
    public RectPaintTool outlineRectTool;
    public PaintTool outlinePaint;

    public RectPaintTool drawState;

    public RectPaintTool strokePaint;
    public FillPaintTool fillTool;
    public PaintTool accentPaint;

    public PaintTool markerPaint;

    public PaintTool trailPaint;

    public final void draw(Canvas canvas, boolean reverse) {
        if (style != null) {
            RectPaintTool tool = drawState;
            int centerX = this.centerX;
            int centerY = this.centerY;
            int radiusValue = this.radiusValue;
            CarouselState state = (CarouselState) tool.carouselState;
            float radius = state.firstVisible;
            int maxSize = state.maxSize;
            float speed = state.speed;
            int gap = state.gap;
            int padding = state.padding;
            int lastPosition = state.lastPosition;
            ScaleMode mode = state.getState();
            // Scaling applies in SCALE mode when drawing forward and in SCALE_DOWN mode when
            // reverse is true; for example firstVisible 10 and speed 1.5 give a radius of 15.
            if (mode == ScaleMode.SCALE && !reverse || mode == ScaleMode.SCALE_DOWN && reverse) {
                radius *= speed;
            }
            Paint paint;
            int color;
            // The item at lastPosition gets the gap color and every other item gets the padding
            // color.
            if(centerX == lastPosition) {
                color = gap;
            } else {
                color = padding;
            }
            // Only FILL mode away from lastPosition uses tool.rect, with stroke width maxSize;
            // both Paint objects belong to the tool and keep the color and width set here.
            if (mode == ScaleMode.FILL && centerX != lastPosition) {
                paint = (Paint) tool.rect;
                paint.setStrokeWidth(maxSize);
            } else {
                paint = (Paint) tool.paint;
            }
            paint.setColor(color);
            canvas.drawCircle(
                    centerY,
                    radiusValue,
                    radius,
                    paint);
        }
    }

    public CircleDrawer() {}
}
