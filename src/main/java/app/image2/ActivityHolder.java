package app.image2;

import android.app.Activity;

/** Holds the activity a dialog action works on. */
public final class ActivityHolder {
    public Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
