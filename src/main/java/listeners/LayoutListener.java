package listeners;

import android.view.ViewTreeObserver;

import com.w38s.StartupActivity;

/**
 * Layout listener of the startup screen: once the splash layout has a size, it stops listening
 * and loads the app config for that screen size.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final StartupActivity activity;
    public final int kind;

    public LayoutListener(StartupActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        StartupActivity activity = this.activity;
        // A width of 0 means the layout has not been measured yet; a later pass comes.
        if (activity.linearLayout.getWidth() == 0) {
            return;
        }
        activity.linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.loadAppConfig(activity.linearLayout.getWidth(), activity.linearLayout.getHeight());
    }
}
