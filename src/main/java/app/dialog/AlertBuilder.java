package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orderkuota.app.R;

import app.ui.DialogShowListener;
import db.ResultCallback;

/**
 * Small message sheet: title, message and one button. The callers set the fields and call
 * build() (or create()), then show the sheet. The button hands the sheet to the receiver set in
 * resultCallback (or, under the names some callers use, positiveAction, listener, type or
 * cancelListener); without one it just closes the sheet. A cancelled sheet is handed to the same
 * receiver.
 */
public class AlertBuilder {
    public final Activity context;
    public String title;
    public String message;
    public String buttonText;
    public boolean cancelable = true;
    public Object resultCallback;
    public Object positiveAction;
    public Object negativeAction;
    public Object listener;
    public Object type;
    public Object cancelListener;

    public AlertBuilder(Activity context) {
        this.context = context;
    }

    public BottomSheetDialog build() {
        if (resultCallback == null) {
            resultCallback = positiveAction != null ? positiveAction
                    : listener != null ? listener
                    : type != null ? type
                    : cancelListener;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = View.inflate(context, R.layout.bottom_dialog, null);
        view.findViewById(R.id.image).setVisibility(View.GONE);
        TextView titleView = view.findViewById(R.id.title);
        if (title != null && !title.isEmpty()) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.message)).setText(message);
        TextView button = view.findViewById(R.id.button);
        button.setText(buttonText != null ? buttonText : context.getString(android.R.string.ok));
        button.setVisibility(View.VISIBLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setOnShowListener(new DialogShowListener(view, this, 8));
        if (resultCallback != null) {
            final ResultCallback callback = (ResultCallback) resultCallback;
            dialog.setOnCancelListener(d -> callback.onResult(dialog));
        }
        return dialog;
    }

    public BottomSheetDialog create() {
        return build();
    }
}
