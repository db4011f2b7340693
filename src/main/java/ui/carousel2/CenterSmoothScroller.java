package ui.carousel2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import app.callbacks2.f0_2;
import app.callbacks2.h1_2;
import app.callbacks2.v0_2;

public final class CenterSmoothScroller extends f0_2 {

    public final v0_2 layoutManager;

    public final CenterSnapHelper snapHelper;

    public CenterSmoothScroller(CenterSnapHelper snapHelper, Context targetContext,
                         v0_2 layoutManager) {
        super(targetContext);
        this.layoutManager = layoutManager;
        this.snapHelper = snapHelper;
    }

    @Override
    public float d(DisplayMetrics displayMetrics) {
        // Returns 100 divided by the screen density; 160 dpi gives 0.625.
        return 100f / displayMetrics.densityDpi;
    }

    @Override
    public void i(View targetView, h1_2 action) {
        // Only the horizontal distance sets the time; the snap helper never fills the vertical
        // slot.
        int[] snapDistances = snapHelper.b(layoutManager, targetView);
        final int dx = snapDistances[0];
        final int dy = snapDistances[1];
        final int time = e(Math.abs(dx));
        // Clamped to 1 to 1000, so a zero-distance snap still gets a positive duration and long
        // ones are capped.
        action.b(dx, dy, Math.max(1, Math.min(1000, time)), j);
    }
}
