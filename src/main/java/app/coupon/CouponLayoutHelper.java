/*
 * Holds the measurements for a coupon outline with cut-outs and dotted edges and turns them into
 * repeat counts. A caller fills the public size, radius, spacing, offset and enable fields, then
 * calls calculateLayout. That method writes the count and leftover-pixel fields for each enabled
 * group, and disabled groups keep their previous values. dpToPx and pxToDp need context to be set.
 */
package app.coupon;

import android.content.Context;
import android.graphics.Paint;

import yyydjk.com.library.CouponView;

public final class CouponLayoutHelper {
    public Context context;
    public CouponView couponView;
    public Paint backPaint;
    public Paint linePaint;
    public float padding;
    public float offsetLeft;
    public float offsetRight;
    public float offsetBottom;
    public float offsetBottomEnd;


    public float cutOffset;
    public float cutRadius;
    public float circleSpacing;

    public boolean leftTopEnabled;
    public boolean leftBottomEnabled;
    public boolean rightTopEnabled;
    public boolean rightBottomEnabled;
    public boolean topEdgeEnabled;
    public boolean bottomEdgeEnabled;
    public boolean hasBottomDots;

    public int leftRemainder;
    public int rightRemainder;
    public int sideRemainder;

    public int leftCount;
    public int rightCount;
    public int sideCount;
    public int bottomCount;

    public int width;
    public int height;

    public boolean hasBottomCut;

    public float circleDiameter;
    public int bottomRemainder;
    public int topRemainder;
    public int topCount;


    // For each enabled group, how many repeating units fit along the side and how many pixels are left over.
    public void calculateLayout() {
        if (leftTopEnabled || leftBottomEnabled) {
            // The left groups are measured along width: width 100, cutOffset 10 and cutRadius 5
            // give a unit of 20 and a usable length of 90, so 4 units with 10 px left over.
            float usableWidth = width - cutOffset;
            float circleUnit = cutOffset + cutRadius * 2;
            leftRemainder = (int) (usableWidth % circleUnit);
            leftCount = (int) (usableWidth / circleUnit);
        }

        if (rightTopEnabled || rightBottomEnabled) {
            float usableHeight = height - cutOffset;
            float circleUnit = cutOffset + cutRadius * 2;
            rightRemainder = (int) (usableHeight % circleUnit);
            rightCount = (int) (usableHeight / circleUnit);
        }

        if (topEdgeEnabled || bottomEdgeEnabled) {
            // One spacing is added because n circles need only n − 1 gaps: width 100, spacing 4,
            // diameter 8 and zero offsets give 104 / 12 = 8 circles with 8 px spare.
            float totalUnit = circleDiameter + circleSpacing;
            sideRemainder = (int) ((width + circleSpacing - offsetLeft - offsetRight) % totalUnit);
            sideCount = (int) ((width + circleSpacing - offsetLeft - offsetRight) / totalUnit);
        }

        if (hasBottomCut || hasBottomDots) {
            float totalUnit = circleDiameter + circleSpacing;
            bottomRemainder = (int) ((height + circleSpacing - offsetBottom - offsetBottomEnd) % totalUnit);
            bottomCount = (int) ((height + circleSpacing - offsetBottom - offsetBottomEnd) / totalUnit);
        }
    }

    public int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10 dp at
        // density 2.625 gives 26.75, which becomes 26.
        return (int) (dp * scale + 0.5f);
    }

    public int pxToDp(float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }
    
}
