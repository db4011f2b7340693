package app.util;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.model3.AppStore;
import app.progress.LoadingDialog;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;

/**
 * Small static helpers shared by the screens: inflating list rows, toggling two child views,
 * reading form fields, creating the progress dialog, building request params and saving flags.
 * Several helpers go by more than one name because the callers use both.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    /** Sets the visibility of two children of the given view, looked up by id. */
    public static void setVisibilities(View view, int firstId, int firstVisibility, int secondId, int secondVisibility) {
        view.findViewById(firstId).setVisibility(firstVisibility);
        view.findViewById(secondId).setVisibility(secondVisibility);
    }

    public static void setChildrenVisibility(View view, int firstId, int firstVisibility, int secondId, int secondVisibility) {
        setVisibilities(view, firstId, firstVisibility, secondId, secondVisibility);
    }

    /** True when the field holds no text. */
    public static boolean isEmpty(TextView field) {
        CharSequence text = field.getText();
        return text == null || text.length() == 0;
    }

    /** True when the field holds no text or only white space. */
    public static boolean isBlank(TextView field) {
        CharSequence text = field.getText();
        return text == null || text.toString().trim().isEmpty();
    }

    // Progress dialog: a ProgressDialog built from the builder, already shown.

    public static LoadingDialog createDialog(ProgressDialogBuilder builder) {
        LoadingDialog dialog = new LoadingDialog(builder);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog createLoadingDialog(ProgressDialogBuilder builder) {
        return createDialog(builder);
    }

    public static ProgressDialog createProgressDialog(ProgressDialogBuilder builder) {
        ProgressDialog dialog = new ProgressDialog(builder);
        dialog.show();
        return dialog;
    }

    public static ProgressDialog buildProgressDialog(ProgressDialogBuilder builder) {
        return createProgressDialog(builder);
    }

    public static ProgressDialog buildProgress(ProgressDialogBuilder builder) {
        return createProgressDialog(builder);
    }

    public static ProgressDialog build(ProgressDialogBuilder builder) {
        return createProgressDialog(builder);
    }

    public static ProgressDialog show(ProgressDialogBuilder builder) {
        return createProgressDialog(builder);
    }

    public static ProgressDialog showProgress(ProgressDialogBuilder builder) {
        return createProgressDialog(builder);
    }

    public static ProgressDialog showProgressDialog(ProgressDialogBuilder builder) {
        return createProgressDialog(builder);
    }

    // Request params: the store's base request params plus two key/value pairs.

    public static HashMap<String, String> buildParams(AppStore store, String key1, String value1, String key2, String value2) {
        HashMap<String, String> params = store.getRequestHeaders();
        params.put(key1, value1);
        params.put(key2, value2);
        return params;
    }

    public static HashMap<String, String> buildRequestMap(AppStore store, String key1, String value1, String key2, String value2) {
        return buildParams(store, key1, value1, key2, value2);
    }

    public static HashMap<String, String> buildRequestParams(AppStore store, String key1, String value1, String key2, String value2) {
        return buildParams(store, key1, value1, key2, value2);
    }

    public static HashMap<String, String> requestParams(AppStore store, String key1, String value1, String key2, String value2) {
        return buildParams(store, key1, value1, key2, value2);
    }

    public static HashMap<String, String> createParams(AppStore store, String key1, String value1, String key2, String value2) {
        return buildParams(store, key1, value1, key2, value2);
    }

    public static HashMap<String, String> buildRequest(AppStore store, String key1, String value1, String key2, String value2) {
        return buildParams(store, key1, value1, key2, value2);
    }

    // Preferences.

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void saveBoolean(SharedPreferences prefs, String key, boolean value) {
        putBoolean(prefs, key, value);
    }

    public static void savePreference(SharedPreferences prefs, String key, boolean value) {
        putBoolean(prefs, key, value);
    }

    // Strings.

    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static String concatMessage(String first, String second) {
        return first + second;
    }

    public static String concatMessage(String first, String second, String third) {
        return first + second + third;
    }

    public static String wrapHtml(String head, String body, String tail) {
        return head + body + tail;
    }

    /** The error thrown when an iterator that must be empty still holds an element. */
    public static IllegalStateException iteratorError(Iterator<?> iterator) {
        return new IllegalStateException("Unexpected element: " + iterator.next());
    }

    // Attribute maps of the protobuf field descriptors.

    public static <K, V> HashMap<K, V> mapOf(K key, V value) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static <K, V> Map<K, V> unmodifiable(Map<K, V> map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }
}
