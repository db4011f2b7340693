package app.listeners;

import com.w38s.StartupActivity;

import androidx.biometric.BiometricPrompt;

public final class StartupReadyAction
extends BiometricPrompt.AuthenticationCallback {
    public final CachedEntry request;
    public final StartupActivity activity;

    public StartupReadyAction(StartupActivity startupActivity, CachedEntry backendResponse) {
        this.request = backendResponse;
        this.activity = startupActivity;
    }

    /**
     * Shows the splash layout with the progress bar and PIN entry hidden, then passes the stored
     * response to openNextScreen.
     */
    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        this.activity.progressBar.setVisibility(8);
        this.activity.splashLayout.setVisibility(0);
        this.activity.pinLayout.setVisibility(8);
        this.activity.openNextScreen(this.request, false);
    }
}
