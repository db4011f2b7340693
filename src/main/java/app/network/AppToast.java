package app.network;

import android.content.Context;

/**
 * The toast helpers of PaymentPickerDialog under the name most callers use, plus the short names
 * error/info/success/show that some callers use.
 */
public abstract class AppToast extends PaymentPickerDialog {

    public static void error(final Context context, final String text) {
        showError(context, text);
    }

    public static void info(final Context context, final String text) {
        showInfo(context, text);
    }

    public static void success(final Context context, final String text) {
        showSuccess(context, text);
    }

    public static void show(final Context context, final String text) {
        showDefault(context, text);
    }

    protected AppToast() {
    }
}
