/*
 * Paint tool with a rectangle slot: the two-argument constructor stores an empty RectF in rect,
 * and FillPaintTool relies on that path.
 */
package app.paint;

import android.graphics.Paint;
import android.graphics.RectF;

import app.drawing.BasePaintTool;

import ui.carousel.CarouselState;

public class RectPaintTool extends BasePaintTool
{
    /**
     * Declared as Object, so users must cast it to RectF.
     */
    public Object rect;


    public RectPaintTool(Paint paint, CarouselState canvasView)
    {
        super(paint, canvasView);

        rect = new RectF();
    }

    // Leaves rect unset.
    public RectPaintTool(Paint paint, CarouselState canvasView, int variant)
    {
        super(paint, canvasView);
    }
}
