/*
 * Adds nothing to RectPaintTool; it takes the two-argument path, which stores an empty RectF.
 */
package app.paint;

import android.graphics.Paint;

import ui.carousel.CarouselState;

public final class FillPaintTool extends RectPaintTool
{
    public FillPaintTool(Paint paint, CarouselState canvasView)
    {
        super(paint, canvasView);
    }
}
