package app.network;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orderkuota.app.R;

/**
 * Static toast helpers. Each show method does nothing when createToast returns null.
 * The short names error/info/success/show are the same helpers under the names some callers use.
 */
public abstract class AppToast extends Toast {

    public static void showDefault(final Context context, final String text) {
        Toast toast = createToast(5, context, text);
        if (toast != null) {
            toast.show();
        }
    }

    public static void showError(final Context context, final String text) {
        Toast toast = createToast(3, context, text);
        if (toast != null) {
            toast.show();
        }
    }

    public static void showInfo(final Context context, final String text) {
        Toast toast = createToast(4, context, text);
        if (toast != null) {
            toast.show();
        }
    }

    /**
     * Types are 1 success, 2 warning, 3 error, 4 info and 5 plain with the icon hidden. Any other
     * value keeps the layout's own look. A null context or text returns null.
     */
    public static Toast createToast(final int type, final Context context, final String text) {
        if (context == null || text == null) {
            return null;
        }

        final Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);

        final View layout = View.inflate(context, R.layout.toast_layout, null);
        final TextView tv = layout.findViewById(R.id.toast_text);
        final LinearLayout toastLayout = layout.findViewById(R.id.toast_type);
        final ImageView toastIcon = layout.findViewById(R.id.toast_icon);

        tv.setText(text);

        switch(type) {
        case 1: 
            toastLayout.setBackgroundResource(R.drawable.success_shape);
            toastIcon.setImageResource(R.drawable.ic_check_black_24dp);
            break;

        case 3: 
            toastLayout.setBackgroundResource(R.drawable.error_shape);
            toastIcon.setImageResource(R.drawable.ic_close_black_24dp);
            break;

        case 4: 
            toastLayout.setBackgroundResource(R.drawable.info_shape);
            toastIcon.setImageResource(R.drawable.ic_info_outline_black_24dp);
            break;

        case 2: 
            toastLayout.setBackgroundResource(R.drawable.warning_shape);
            toastIcon.setImageResource(R.drawable.ic_warning_black_24dp);
            break;

        case 5: 
            toastLayout.setBackgroundResource(R.drawable.default_shape);
            toastIcon.setVisibility(View.GONE);
            break;
        }
      
        // The connection-error text overrides the type's background and icon. With type 5 the icon
        // stays hidden, because its visibility is not reset.
        if (text.equals(context.getResources().getString(R.string.error_connecting))) {
            toastLayout.setBackgroundResource(R.drawable.default_shape);
            toastIcon.setImageResource(R.drawable.ic_refresh_black_24dp);
        }

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);

        return toast;
    }

    public static void showSuccess(final Context context, final String text) {
        Toast toast = createToast(1, context, text);
        if (toast != null) {
            toast.show();
        }
    }

    public static void showWarning(final Context context, final String text) {
        Toast toast = createToast(2, context, text);
        if (toast != null) {
            toast.show();
        }
    }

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
        super(null);
    }
}
