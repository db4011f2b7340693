/*
 * Scrolls a target child until its center meets the list's center, using the snap helper's
 * distance. It moves at a fixed speed scaled by screen density.
 */
package ui.carousel2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class CenterSmoothScroller extends LinearSmoothScroller {

    public final RecyclerView.LayoutManager layoutManager;

    public final CenterSnapHelper snapHelper;

    public CenterSmoothScroller(CenterSnapHelper snapHelper, Context targetContext,
                         RecyclerView.LayoutManager layoutManager) {
        super(targetContext);
        this.layoutManager = layoutManager;
        this.snapHelper = snapHelper;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Gives milliseconds per pixel, for example 100 / 160 = 0.625 ms at 160 dpi.
        return 100f / displayMetrics.densityDpi;
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        int[] snapDistances = snapHelper.calculateDistanceToFinalSnap(layoutManager, targetView);
        final int dx = snapDistances[0];
        final int dy = snapDistances[1];
        final int time = calculateTimeForDeceleration(Math.abs(dx));
        // Clamping keeps the animation between 1 and 1000 ms: a zero dx gives time 0, which
        // becomes 1, and a computed 3725 becomes 1000.
        action.update(dx, dy, Math.max(1, Math.min(1000, time)), mDecelerateInterpolator);
    }
}
