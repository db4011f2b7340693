/*
 * Makes the arrow view bob up and down without end: each finished animation starts the next one
 * and attaches a new listener in the other mode.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.w38s.TransactionDetailsActivity;

public final class SlideAnimationListener extends AnimatorListenerAdapter {
    public final int mode;
    public final int offset;
    public final TransactionDetailsActivity activity;

    public SlideAnimationListener(TransactionDetailsActivity a, int o, int m) {
        this.mode = m;
        this.offset = o;
        this.activity = a;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0:
                super.onAnimationEnd(animation);
                // Mode 0 starts a 600 ms slide to offset with alpha 1, and its new listener uses
                // mode 1. That branch slides back to 0 and again uses mode 0, so the two
                // alternate.
                activity.arrowView.animate().translationY(offset).alpha(1.0f).setDuration(600L).setListener(new SlideAnimationListener(activity, offset, 1));
                break;
            default:
                super.onAnimationEnd(animation);
                activity.arrowView.animate().translationY(0.0f).alpha(1.0f).setDuration(600L).setListener(new SlideAnimationListener(activity, offset, 0));
                break;
        }
    }
}
