package app.listeners;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.w38s.HomeActivity;

/**
 * Follows the in-app update started from Home: once the update is downloaded, Home shows the
 * restart snackbar.
 */
public final class UpdateStateListener implements InstallStateUpdatedListener {
    public final HomeActivity activity;

    public UpdateStateListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            activity.showUpdateSnackbar();
        }
    }
}
