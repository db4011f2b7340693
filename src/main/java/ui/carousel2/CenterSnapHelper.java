/*
 * Snaps a horizontal list so the child nearest the visible center settles there. findSnapView
 * picks that child, calculateDistanceToFinalSnap measures how far it sits from the center, and
 * calculateScrollDistance caps fling travel. The orientation helper is created lazily from the
 * first layout manager and then kept. The context and Scroller come from attachToRecyclerView, and
 * the fling bound is computed once and cached.
 */
package ui.carousel2;

import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;

public final class CenterSnapHelper extends LinearSnapHelper {

    /**
     * Never reset, so it stays bound to the first layout manager passed in.
     */
    public OrientationHelper orientationHelper;

    public Context context;

    public Scroller scroller;

    /**
     * Zero means not yet computed, so a zero result is recomputed on the next fling.
     */
    public int centerOffset;

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // Set before calling super so flings and createScroller find them ready once attached;
            // detaching with null clears both.
            context = recyclerView.getContext();
            scroller = new Scroller(context,
                    new DecelerateInterpolator());
        } else {
            scroller = null;
            context = null;
        }
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        final int[] out = new int[2];
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        int targetViewCenter = orientationHelper.getDecoratedStart(targetView) + orientationHelper.getDecoratedMeasurement(targetView) / 2;
        int boxCenter = orientationHelper.getStartAfterPadding() + orientationHelper.getTotalSpace() / 2;
        // Example: a child starting at 300 and 200 wide has center 400; with padding 0 and total
        // space 600 the box center is 300, so out[0] = 100 and the list scrolls 100 px. out[1]
        // stays 0 because only horizontal snapping is done.
        out[0] = targetViewCenter - boxCenter;
        return out;
    }

    @Override
    public int[] calculateScrollDistance(int velocityX, int velocityY) {
        final int[] out = new int[2];
        if (orientationHelper == null) {
            // Before any snap view or distance has been computed, the helper is null and a fling
            // reports zero travel.
            return out;
        }
        if (centerOffset == 0) {
            // Half the distance from the center to the end: with start 0, total space 1000 and end
            // 1000 the center is 500, so centerOffset = (1000 - 500) / 2 = 250.
            centerOffset = (orientationHelper.getEnd() - (orientationHelper.getStartAfterPadding() + orientationHelper.getTotalSpace() / 2)) / 2;
        }
        // Min and max Y are both 0, so only the X travel can be non-zero, and it is held to within
        // plus or minus centerOffset.
        scroller.fling(0, 0, velocityX, velocityY, -centerOffset, centerOffset,
                0, 0);
        out[0] = scroller.getFinalX();
        out[1] = scroller.getFinalY();
        return out;
    }

    @Override
    protected RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        // Managers that provide scroll vectors, such as LinearLayoutManager, get the superclass
        // scroller; only other managers get the centering scroller.
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return super.createScroller(layoutManager);
        }
        if (context == null) {
            // When not attached there is no context, and null tells the superclass no scroller is
            // available.
            return null;
        }
        return new CenterSmoothScroller(this, context, layoutManager);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        OrientationHelper helper = orientationHelper;
        if (layoutManager != null) {
            int childCount = layoutManager.getChildCount();
            if (childCount != 0) {
                View closestChild = null;
                int center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
                // The strict less-than test means that on a tie the child with the lower index
                // wins.
                int absClosest =
                        Integer.MAX_VALUE;
                for (int i = 0; i < childCount; i++) {
                    final View child = layoutManager.getChildAt(i);
                    int childCenter =
                            helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2;
                    int absDistance = Math.abs(childCenter - center);
                    if (absDistance < absClosest) {
                        absClosest = absDistance;
                        closestChild = child;
                    }
                }
                return closestChild;
            }
        }
        // A null manager or one with no children yields no snap target.
        return null;
    }

    public CenterSnapHelper() {
        super();
    }
}
