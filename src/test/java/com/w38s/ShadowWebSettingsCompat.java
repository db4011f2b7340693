package com.w38s;

import android.webkit.WebSettings;

import androidx.webkit.WebSettingsCompat;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no WebView APK: androidx.webkit reports algorithmic darkening as supported (framework API 33+) but
 * then finds no WebView to pass it to and throws. On a device the setting reaches the web view; here it does nothing.
 */
@Implements(WebSettingsCompat.class)
public class ShadowWebSettingsCompat {

    @Implementation
    protected static void setAlgorithmicDarkeningAllowed(WebSettings settings, boolean allow) {
    }
}
