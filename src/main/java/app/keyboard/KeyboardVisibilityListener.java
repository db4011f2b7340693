/*
 * Watches each global layout pass of a view tree and tells a callback when the on-screen keyboard
 * appears or disappears. Each pass measures the window's visible frame against the full root
 * height. The callback fires only when the result differs from the stored keyboardVisible flag, so
 * repeated layouts with no change stay silent.
 */
package app.keyboard;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KeyboardVisibilityEventListener callback;
    public final View rootView;
    public final Rect visibleFrame;
    /**
     * Last reported state; it starts false, so a keyboard already open at the first layout pass is
     * reported once.
     */
    public boolean keyboardVisible;

    public KeyboardVisibilityListener(View rootView, KeyboardVisibilityEventListener callback) {
        this.rootView = rootView;
        this.callback = callback;
        this.visibleFrame = new Rect();
        this.keyboardVisible = false;
    }

    @Override
    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int totalHeight = rootView.getRootView().getHeight();
        // The keyboard counts as shown when it hides more than 15% of the root view
        boolean isVisibleNow = (totalHeight - visibleFrame.height()) > (totalHeight * 0.15);
        // Example: with a 2000-pixel root and a 1400-pixel visible frame, 600 hidden pixels exceed
        // 300, so the keyboard counts as visible.
        if (isVisibleNow != keyboardVisible) {
            keyboardVisible = isVisibleNow;
            callback.onVisibilityChanged(keyboardVisible);
        }
    }
}
