/*
 * Shows an error message in a non-cancelable dialog inflated from dialog_error, rendering the
 * message as HTML with clickable links. A null context does nothing, and a null message is
 * replaced by a fixed fallback text. A message equal to the error_connecting string is shown as an
 * error toast instead of a dialog. What the buttons do is set up by DialogShowListener kind 5 when
 * the dialog appears.
 */
package app.bluetooth;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import app.listeners.DialogShowListener;
import app.network.AppToast;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;

public abstract class ErrorDialog {

    public static void show(Context context, String message) {
        if (context == null) return;
        Dialog dialog;
        if (message == null)
            message = "UNKNOWN ERROR";
        if (message.equals(context.getResources().getString(R.string.error_connecting))) {
            AppToast.showError(context, message);
            return;
        }

        View view = View.inflate(context, R.layout.dialog_error, null);
        TextView txtMessage = view.findViewById(R.id.message);
        // The flagged fromHtml overload exists from SDK 24 (Android 7.0, N); older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtMessage.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtMessage.setText(Html.fromHtml(message));
        }
        // LinkMovementMethod makes anchors from the HTML message tappable.
        txtMessage.setMovementMethod(LinkMovementMethod.getInstance());

        MaterialButton btnLeft = view.findViewById(R.id.close);
        MaterialButton btnRight = view.findViewById(R.id.button);

        String title = context.getString(R.string.informations);
        String btn0 = context.getString(R.string.relogin);
        String btn1 = context.getString(R.string.close);
        // A message containing this phrase relabels the right button with the verifications
        // string.
        if (message.contains("verifikasi akun kamu terlebih dahulu")){
            btnRight.setText(R.string.verifications);
            btn0 = context.getString(R.string.verifications);
        }
        btnRight.setVisibility(View.GONE);
        if (message.equals(context.getResources().getString(R.string.error_connecting))) {
            btnLeft.setText(R.string.refresh);
            btn1 = context.getString(R.string.refresh);

            view.findViewById(R.id.header).setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            ((TextView) view.findViewById(R.id.title)).setText(R.string.info);
            title = context.getString(R.string.info);
        }

        MaterialAlertBuilder builder = new MaterialAlertBuilder(context);
        builder.setView(view);
        // The user cannot dismiss the dialog with back or an outside tap, so only the buttons
        // wired by the show listener can close it.
        builder.setCancelable(false);
        dialog = builder.create();
        String finalMessage = message;
        // The listener receives both buttons, the message and the context, and attaches the button
        // actions once the dialog is showing.
        dialog.setOnShowListener(new DialogShowListener(btnLeft,btnRight, finalMessage, context, 5));
        // Any exception from show is swallowed, so a failed show leaves no dialog and raises no
        // error to the caller.
        try {
            dialog.show();
        } catch (Exception e) {

        }
    }

}
