package app.progress;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Blocking progress dialog: an indeterminate spinner with the builder's message beside it, shown
 * while a request runs and dismissed by the request's callback.
 */
public class ProgressDialog extends AlertDialog {

    public final TextView messageView;

    public ProgressDialog(ProgressDialogBuilder builder) {
        super(builder.context);
        int padding = dp(24);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(builder.context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));

        messageView = new TextView(builder.context);
        messageView.setText(builder.message);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMarginStart(padding);
        layout.addView(messageView, textParams);

        if (builder.title != null) {
            setTitle(builder.title);
        }
        setView(layout);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
