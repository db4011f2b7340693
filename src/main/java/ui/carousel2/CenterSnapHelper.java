package ui.carousel2;

import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.f0_2;
import app.callbacks2.g0_2;
import app.callbacks2.h0_2;
import app.callbacks2.i1_2;
import app.callbacks2.v0_2;

/**
 * Horizontal snap helper that brings the item nearest the centre into the centre; the orientation
 * helper is created lazily on first use.
 */
public final class CenterSnapHelper extends g0_2 {

    public h0_2 orientationHelper;

    public Context context;

    public Scroller scroller;

    public int centerOffset;

    @Override
    public void a(RecyclerView recyclerView) {
        if (recyclerView != null) {
            context = recyclerView.getContext();
            scroller = new Scroller(context,
                    new DecelerateInterpolator());
        } else {
            scroller = null;
            context = null;
        }
        super.a(recyclerView);
    }

    @Override
    public int[] b(v0_2 layoutManager, View targetView) {
        final int[] out = new int[2];
        if (orientationHelper == null) {
            orientationHelper = new h0_2(layoutManager, 0);
        }
        int targetViewCenter = orientationHelper.e(targetView);
        int boxCenter = ((v0_2) orientationHelper.b).I();
        out[0] = targetViewCenter - boxCenter;
        return out;
    }

    @Override
    public int[] c(int velocityX, int velocityY) {
        final int[] out = new int[2];
        if (orientationHelper == null) {
            return out;
        }
        if (centerOffset == 0) {
            centerOffset = (orientationHelper.g() - ((v0_2) orientationHelper.b)
                    .I()) / 2;
        }
        // The fling is bounded to plus or minus the offset on x, and its y bounds of 0 to 0 keep
        // the final y at 0.
        scroller.fling(0, 0, velocityX, velocityY, -centerOffset, centerOffset,
                0, 0);
        out[0] = scroller.getFinalX();
        out[1] = scroller.getFinalY();
        return out;
    }

    @Override
    public f0_2 d(v0_2 layoutManager) {
        if (layoutManager instanceof i1_2) {
            return super.d(layoutManager);
        }
        if (context == null) {
            return null;
        }
        return new CenterSmoothScroller(this, context, layoutManager);
    }

    @Override
    public View i(v0_2 layoutManager) {
        if (orientationHelper == null) {
            orientationHelper = new h0_2(layoutManager, 0);
        }
        h0_2 helper = orientationHelper;
        if (layoutManager != null) {
            int childCount = layoutManager.v();
            if (childCount != 0) {
                View closestChild = null;
                int center = ((v0_2) helper.b)
                        .I();
                int absClosest =
                        Integer.MAX_VALUE;
                for (int i = 0; i < childCount; i++) {
                    final View child = layoutManager.u(i);
                    int childCenter =
                            helper.e(child);
                    int absDistance = Math.abs(childCenter - center);
                    if (absDistance < absClosest) {
                        absClosest = absDistance;
                        closestChild = child;
                    }
                }
                return closestChild;
            }
        }
        return null;
    }

    public CenterSnapHelper(int kind) {
        super(kind);
    }
}
