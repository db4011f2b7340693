/*
 * Scrolls a target automatically while a touch stays near its edges. onTouch turns each down or
 * move position into horizontal and vertical velocities through computeVelocity and stores them in
 * state. When canScroll allows it, onTouch starts the g0_2 runnable: the first time after the tap
 * timeout, then at once. Up and cancel call advanceScroll. That clears animating if scrolling is
 * set; otherwise it records ramp-down timing in state. onTouch always returns false, so the
 * touched view still receives every event.
 */
package app.ui3;

import app.callbacks.g0_2;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

import java.util.WeakHashMap;

import n.s1;

import androidx.core.view.ViewCompat;

import app.ui3.a_2;

public final class AutoScroller implements View.OnTouchListener {
    public static final int tapTimeout = ViewConfiguration.getTapTimeout();
    public final int delayMillis;
    /**
     * In these arrays index 0 is the horizontal axis and index 1 the vertical, matching the
     * direction argument of computeVelocity.
     */
    public final float[] relativeEdges;
    public final float[] maxEdgeLimit;
    public final float[] relativeVelocity;
    public final float[] minVelocity;
    public final float[] maxVelocity;

    public final int edgeType;
    public final s1 listView;
    public g0_2 runnable;
    public final AccelerateInterpolator interpolator;
    public final a_2 state;
    public final s1 scrollTarget;
    public boolean scrolling;
    public boolean animating;
    public boolean enabled;
    public boolean active;
    public boolean started;

    public AutoScroller(s1 listView) {
        a_2 scrollState = new a_2();
        scrollState.e = Long.MIN_VALUE;
        scrollState.g = -1L;
        scrollState.f = 0L;
        state = scrollState;
        interpolator = new AccelerateInterpolator();
        relativeEdges = new float[]{0.0F, 0.0F};
        maxEdgeLimit = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        relativeVelocity = new float[]{0.0F, 0.0F};
        minVelocity = new float[]{0.0F, 0.0F};
        maxVelocity = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.listView = listView;
        float density = Resources.getSystem().getDisplayMetrics().density;
        // The density-scaled value is rounded to whole pixels, then divided by 1000; at density 2,
        // 1575 gives 3150 / 1000 = 3.15 and 315 gives 0.63.
        float velocity = ((float)((int)(1575.0F * density + 0.5F))) / 1000.0F;
        this.maxVelocity[0] = velocity;
        this.maxVelocity[1] = velocity;
        velocity = ((float)((int)(315.0F * density + 0.5F))) / 1000.0F;
        this.minVelocity[0] = velocity;
        this.minVelocity[1] = velocity;
        // edgeType is fixed at 1, so computeEdge always takes its type 0/1 branch.
        this.edgeType = 1;
        this.maxEdgeLimit[0] = Float.MAX_VALUE;
        this.maxEdgeLimit[1] = Float.MAX_VALUE;
        // Edge zones span 20% of the view size, and the base speed is 0.001 times the target's
        // size.
        this.relativeEdges[0] = 0.2F;
        this.relativeEdges[1] = 0.2F;
        this.relativeVelocity[0] = 0.001F;
        this.relativeVelocity[1] = 0.001F;
        this.delayMillis = tapTimeout;
        // state.b also caps the ramp-down time computed in advanceScroll.
        this.state.a = 500;
        this.state.b = 500;
        this.scrollTarget = listView;
    }

    public static float clamp(float value, float min, float max) {
        if (value > max) {
            value = max;
        } else if (value < min) {
            value = min;
        }

        return value;
    }

    // How deep the coordinate lies inside the edge zone, from 0 to 1.
    public final float computeEdge(float coordinate, float edgeSize) {
        // Zero edge size yields 0. Example: coordinate 50 in a 200 edge gives 1 - 50/200 = 0.75. A
        // negative coordinate, a touch past the edge, gives 1 only while animating, so a running
        // scroll keeps full strength.
        if (edgeSize != 0.0F) {
            int type = this.edgeType;
            if (type != 0 && type != 1) {
                if (type == 2 && coordinate < 0.0F) {
                    return coordinate / -edgeSize;
                }
            } else if (coordinate < edgeSize) {
                if (coordinate >= 0.0F) {
                    return 1.0F - coordinate / edgeSize;
                }

                if (this.animating && type == 1) {
                    return 1.0F;
                }
            }
        }

        return 0.0F;
    }

    public final float computeVelocity(float coordinate, float srcSize, float dstSize, int direction) {
        // Example at density 2: srcSize 1000 gives edge 200; y = 50 gives leading 0.75 and
        // trailing 0, so edgeValue is -0.75. Squared by the default AccelerateInterpolator, that
        // is -0.5625. With dstSize 1000 the target is 1.0, so 0.5625 is clamped up to the minimum
        // 0.63, giving -0.63.
        float edgeSize = clamp(this.relativeEdges[direction] * srcSize, 0.0F, this.maxEdgeLimit[direction]);
        float leadingEdge = this.computeEdge(coordinate, edgeSize);
        float edgeValue = this.computeEdge(srcSize - coordinate, edgeSize);
        // Touches near the start give a negative value and touches near the end a positive one;
        // both edges zero out in the middle.
        edgeValue -= leadingEdge;
        float interpolated;
        if (edgeValue < 0.0F) {
            interpolated = -this.interpolator.getInterpolation(-edgeValue);
        } else {
            if (!(edgeValue > 0.0F)) {
                return 0.0F;
            }

            interpolated = this.interpolator.getInterpolation(edgeValue);
        }

        float value = clamp(interpolated, -1.0F, 1.0F);
        if (value == 0.0F) {
            return 0.0F;
        } else {
            float relative = this.relativeVelocity[direction];
            float min = this.minVelocity[direction];
            float max = this.maxVelocity[direction];
            float target = relative * dstSize;
            if (value > 0.0F) {
                return clamp(value * target, min, max);
            } else {
                return -clamp(-value * target, min, max);
            }
        }
    }

    public final void advanceScroll() {
        int rampDown = 0;
        if (this.scrolling) {
            this.animating = false;
        } else {
            long now = AnimationUtils.currentAnimationTimeMillis();
            a_2 scrollState = this.state;
            // Elapsed time is clamped to 0..state.b; 700 ms with b = 500 records 500, and a
            // negative value records 0.
            int elapsed = (int)(now - scrollState.e);
            int duration = scrollState.b;
            if (elapsed > duration) {
                rampDown = duration;
            } else if (elapsed >= 0) {
                rampDown = elapsed;
            }

            scrollState.i = rampDown;
            scrollState.h = scrollState.a(now);
            scrollState.g = now;
        }
    }

    // Whether the list can still scroll in the direction of the vertical velocity.
    public final boolean canScroll() {
        a_2 scrollState = this.state;
        float verticalVelocity = scrollState.d;
        // A zero velocity gives 0/0 = NaN, which the int cast turns into 0, so canScroll returns
        // false.
        int direction = (int)(verticalVelocity / Math.abs(verticalVelocity));
        Math.abs(scrollState.c);
        if (direction != 0) {
            s1 target = this.scrollTarget;
            int count = target.getCount();
            if (count != 0) {
                int childCount = target.getChildCount();
                int firstVisible = target.getFirstVisiblePosition();
                // Moving down needs rows beyond the visible ones or a last child extending below
                // the bottom; moving up needs a first visible position above 0 or a first child
                // above the top.
                if (direction > 0
                        ? firstVisible + childCount < count
                        || target.getChildAt(childCount - 1).getBottom() > target.getHeight()
                        : direction < 0 && (firstVisible > 0 || target.getChildAt(0).getTop() < 0)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (this.enabled) {
            int action = event.getActionMasked();
            // Action codes 0 to 3 are down, up, move and cancel; down resets started and, like
            // move, falls through to compute velocities.
            if (action == 0) {
                this.active = true;
                this.started = false;
            } else if (action != 1) {
                if (action != 2) {
                    if (action != 3) {
                        return false;
                    }
                    advanceScroll();
                    return false;
                }
            } else {
                advanceScroll();
                return false;
            }

            float x = event.getX();
            int width = view.getWidth();
            s1 target = this.listView;
            float horizontalVelocity = computeVelocity(x, width, target.getWidth(), 0);
            int height = view.getHeight();
            float verticalVelocity = computeVelocity(event.getY(), height, target.getHeight(), 1);
            a_2 scrollState = this.state;
            scrollState.c = horizontalVelocity;
            scrollState.d = verticalVelocity;
            // Nothing new starts while an animation runs or when the target cannot move.
            if (this.animating || !canScroll()) {
                return false;
            }

            if (runnable == null) {
                runnable = new g0_2(this, 25);
            }

            this.animating = true;
            this.scrolling = true;
            // The first start after a down waits delayMillis (the tap timeout) on the target's
            // animation timeline; later moves run the runnable directly.
            if (this.started || this.delayMillis <= 0) {
                this.runnable.run();
            } else {
                g0_2 pending = this.runnable;
                WeakHashMap map = ViewCompat.a;
                target.postOnAnimationDelayed(pending, delayMillis);
            }

            started = true;
        }

        return false;
    }
}
