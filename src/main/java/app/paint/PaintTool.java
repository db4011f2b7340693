/*
 * BasePaintTool subclass with no behaviour of its own; its constructor hands paint and canvas
 * state straight to the base class.
 */
package app.paint;

import android.graphics.Paint;

import app.drawing.BasePaintTool;

import ui.carousel.CarouselState;

public final class PaintTool extends BasePaintTool
{
    public PaintTool(Paint paint, CarouselState canvasView)
    {
        super(paint, canvasView);
    }
}
