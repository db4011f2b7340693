/*
 * Plays an AnimationDrawable's frames through one ObjectAnimator on its currentIndex property,
 * either forward or backward. The constructor copies each frame's duration into a
 * FrameInterpolator in playback order and sets the animator's length to their sum, so each frame
 * keeps its own timing. Start, stop and reverse then all drive that single animator.
 */
package app.drawable;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;

import app.auth.AuthenticatorUtil;

public final class AnimationDrawableTransition extends AuthenticatorUtil {
    public final ObjectAnimator animator;
    /**
     * Returned by isReversed exactly as given; it does not depend on reverseFrames, which chooses
     * the frame order.
     */
    public final boolean reversed;

    @Override
    public final void reverse() {
        animator.reverse();
    }

    @Override
    public final void start() {
        animator.start();
    }

    @Override
    public final void stop() {
        animator.cancel();
    }

    @Override
    public final boolean isReversed() {
        return reversed;
    }

    public AnimationDrawableTransition(AnimationDrawable drawable, boolean reverseFrames, boolean reversed) {
        super(0);
        int frames = drawable.getNumberOfFrames();
        int fromIndex;
        int toIndex;
        // With reverseFrames the animation runs from the last index down to 0; for example, 4
        // frames go from 3 to 0.
        if (reverseFrames) {
            fromIndex = frames - 1;
        } else {
            fromIndex = 0;
        }
        if (reverseFrames) {
            toIndex = 0;
        } else {
            toIndex = frames - 1;
        }
        FrameInterpolator interpolator = new FrameInterpolator();
        int count = drawable.getNumberOfFrames();
        interpolator.frameCount = count;
        int[] durations = interpolator.durations;
        if (durations == null || durations.length < count) {
            interpolator.durations = new int[count];
        }
        durations = interpolator.durations;
        int total = 0;
        for (int index = 0; index < interpolator.frameCount; index++) {
            int frame;
            if (reverseFrames) {
                // Durations are stored in play order: frames lasting 100, 200 and 300 played in
                // reverse give [300, 200, 100] and a total of 600 ms.
                frame = (interpolator.frameCount - index) - 1;
            } else {
                frame = index;
            }
            total += durations[index] = drawable.getDuration(frame);
        }

        interpolator.totalDuration = total;
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(drawable, "currentIndex", new int[]{
            fromIndex, toIndex
        });
        // Auto-cancel makes starting this animator cancel any other running ObjectAnimator on the
        // same drawable and property.
        objectAnimator.setAutoCancel(true);
        objectAnimator.setDuration(interpolator.totalDuration);
        objectAnimator.setInterpolator(interpolator);
        this.reversed = reversed;
        animator = objectAnimator;
    }
}
