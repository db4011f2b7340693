package app.widget;

import android.os.Handler;

/**
 * Spinner state of a progress dialog: the frame to draw and the handler that redraws it.
 */
public final class ProgressAnimator {
    public int frame;
    public Handler handler;
}
