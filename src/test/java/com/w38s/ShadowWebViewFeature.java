package com.w38s;

import androidx.webkit.WebViewFeature;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric has no WebView APK: it answers that it supports no optional WebView feature (as an old WebView does), instead of claiming one and then throwing when used. */
@Implements(WebViewFeature.class)
public class ShadowWebViewFeature {

    @Implementation
    public static boolean isFeatureSupported(String feature) {
        return false;
    }
}
