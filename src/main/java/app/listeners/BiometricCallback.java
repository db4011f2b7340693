package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import com.w38s.StartupActivity;

/**
 * Fingerprint unlock on the startup PIN screen: a recognised fingerprint opens the app as a valid
 * PIN would; errors and failures leave the PIN screen as it is.
 */
public final class BiometricCallback extends BiometricPrompt.AuthenticationCallback {
    public final StartupActivity activity;
    public final CachedEntry entry;

    public BiometricCallback(StartupActivity activity, CachedEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        activity.progressBar.setVisibility(View.GONE);
        activity.splashLayout.setVisibility(View.VISIBLE);
        activity.pinLayout.setVisibility(View.GONE);
        activity.openNextScreen(entry, false);
    }
}
