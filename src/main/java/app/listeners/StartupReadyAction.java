package app.listeners;

import com.w38s.StartupActivity;

import di.dispatch.FeatureFlags;

public final class StartupReadyAction
extends FeatureFlags {
    public final CachedEntry request;
    public final StartupActivity activity;

    public StartupReadyAction(StartupActivity startupActivity, CachedEntry backendResponse) {
        super(26);
        this.request = backendResponse;
        this.activity = startupActivity;
    }

    /**
     * Shows the splash layout with the progress bar and PIN entry hidden, then passes the stored
     * response to openNextScreen.
     */
    @Override
    public final void onReady() {
        this.activity.progressBar.setVisibility(8);
        this.activity.splashLayout.setVisibility(0);
        this.activity.pinLayout.setVisibility(8);
        this.activity.openNextScreen(this.request, false);
    }
}
