package com.w38s;

import android.webkit.WebSettings;

import androidx.webkit.WebSettingsCompat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no WebView APK: WebViewFeature reports ALGORITHMIC_DARKENING (framework API 33+) while the setter
 * needs the APK and throws. Screens with a web page tab use it: @Config(shadows = ShadowWebSettingsCompat.class,
 * instrumentedPackages = "androidx.webkit").
 */
@Implements(WebSettingsCompat.class)
public class ShadowWebSettingsCompat {

    @Implementation
    protected static void setAlgorithmicDarkeningAllowed(WebSettings settings, boolean allow) {
    }
}
