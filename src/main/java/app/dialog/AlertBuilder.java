package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orderkuota.app.R;

import app.network.AppToast;
import app.ui.DialogShowListener;
import db.ResultCallback;

/**
 * Small message sheet: title, message and one button. The callers set the fields and call
 * build() (or create()), then show the sheet. The button hands the sheet to the receiver set in
 * resultCallback (or, under the names some callers use, positiveAction, listener, type or
 * cancelListener); without one it just closes the sheet. A cancelled sheet is handed to the same
 * receiver.
 * Built with (activity, message view, content view, dialog, timer view, kind) it is instead the
 * image callback of the live QR dialog: once the QR shows, its countdown shows too; if the QR
 * cannot be loaded the dialog closes with an error toast.
 */
public class AlertBuilder implements com.squareup.picasso.Callback {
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

    public Object messageView;
    public Object contentView;
    public Object dialog;
    public Object timerView;
    public int kind;

    public AlertBuilder(Activity context) {
        this.context = context;
    }

    public AlertBuilder(Activity context, TextView messageView, View contentView, DialogInterface dialog, View timerView, int kind) {
        this.context = context;
        this.messageView = messageView;
        this.contentView = contentView;
        this.dialog = dialog;
        this.timerView = timerView;
        this.kind = kind;
    }

    @Override
    public void onSuccess() {
        ((View) timerView).setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Exception e) {
        ((DialogInterface) dialog).dismiss();
        AppToast.showError(context, "Gagal mengambil QRIS.");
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
