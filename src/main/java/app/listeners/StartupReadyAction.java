/*
 * Handles a successful biometric authentication: hides the progress bar and PIN layout, shows the
 * splash layout and asks StartupActivity to open the next screen for the stored CachedEntry with
 * the flag set to false. Errors and failed attempts keep the base class behaviour.
 */
package app.listeners;

import com.w38s.StartupActivity;

import android.view.View;
import androidx.biometric.BiometricPrompt;

public final class StartupReadyAction
extends BiometricPrompt.AuthenticationCallback {
    public final CachedEntry request;
    public final StartupActivity activity;

    public StartupReadyAction(StartupActivity startupActivity, CachedEntry backendResponse) {
        this.request = backendResponse;
        this.activity = startupActivity;
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.splashLayout.setVisibility(View.VISIBLE);
        this.activity.pinLayout.setVisibility(View.GONE);
        this.activity.openNextScreen(this.request, false);
    }
}
