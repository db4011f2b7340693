package a5;

import android.view.View;

import java.util.HashMap;

import app.model3.AppStore;
import app.util.ViewUtils;

/**
 * Static helpers of the home screen: the API request map and the visibility of two child views
 * (the same helpers as app.util.ViewUtils).
 */
public final class Utils {
    public static HashMap<String, String> requestParams(AppStore store, String key1, String value1, String key2, String value2) {
        return ViewUtils.buildParams(store, key1, value1, key2, value2);
    }

    public static void setVisibility(View view, int firstId, int firstVisibility, int secondId, int secondVisibility) {
        ViewUtils.setVisibilities(view, firstId, firstVisibility, secondId, secondVisibility);
    }
}
