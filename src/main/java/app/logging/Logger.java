package app.logging;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/** Small log helper: a tag plus formatting that never throws on a bad pattern. */
public final class Logger {
    private static final String DEFAULT_TAG = "App";

    public final Object tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    /** Debug trace point; written only when debug logging is on for the tag. */
    public static void trace() {
        if (Log.isLoggable(DEFAULT_TAG, Log.DEBUG)) {
            Log.d(DEFAULT_TAG, "trace");
        }
    }

    public static void warn(String message) {
        Log.w(DEFAULT_TAG, message);
    }

    /** "tag : message", with the arguments put into the message when it is a pattern. */
    public static String format(String tag, String message, Object[] args) {
        if (args != null && args.length > 0) {
            try {
                message = String.format(Locale.US, message, args);
            } catch (IllegalFormatException e) {
                message = message + " [" + android.text.TextUtils.join(", ", args) + "]";
            }
        }
        return tag + " : " + message;
    }

    public void info(String message, Object... args) {
        if (Log.isLoggable(String.valueOf(tag), Log.INFO)) {
            Log.i(String.valueOf(tag), format(String.valueOf(tag), message, args));
        }
    }
}
