/*
 * Handles a dialog button driven by a JSON array whose second element, when present, is a link to
 * open. With no usable link it either dismisses the dialog or starts ExitActivity, depending on
 * dismissOnAction. With a link it dismisses first when that flag is set, then hands the text to
 * openUrl. The three mode branches run identical steps, so mode does not change the outcome.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import com.w38s.ExitActivity;
import com.w38s.HomeActivity;

import org.json.JSONArray;
import org.json.JSONException;

public final class DialogActionListener2 implements View.OnClickListener {
    public final HomeActivity activity;
    public final JSONArray array;
    public final boolean dismissOnAction;
    public final AlertDialog dialog;
    public final int mode;

    public DialogActionListener2(HomeActivity a, JSONArray ar, boolean dAct, AlertDialog d, int m) {
        this.activity = a;
        this.array = ar;
        this.dismissOnAction = dAct;
        this.dialog = d;
        this.mode = m;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                try {
                    // isNull(1) is also true when the array has fewer than two elements, so a
                    // one-item array such as ["x"] takes this path instead of throwing.
                    if (array.isNull(1) || array.getString(1).isEmpty()) {
                        if (dismissOnAction)
                            dialog.dismiss();
                        else
                            ExitActivity.launch(activity.activity);
                        return;
                    }
                    // When dismissOnAction is false the dialog is left open on this path and
                    // ExitActivity is not started; the link is opened either way.
                    if (dismissOnAction)
                        dialog.dismiss();
                    activity.prefs.openUrl(array.getString(1));
                } catch (JSONException e) {
                    if (dismissOnAction)
                        dialog.dismiss();
                    else
                        ExitActivity.launch(activity.activity);
                }
                break;
            }
            case 1: {
                try {
                    if (array.isNull(1) || array.getString(1).isEmpty()) {
                        if (dismissOnAction)
                            dialog.dismiss();
                        else
                            ExitActivity.launch(activity.activity);
                        return;
                    }
                    if (dismissOnAction)
                        dialog.dismiss();
                    activity.prefs.openUrl(array.getString(1));
                } catch (JSONException e) {
                    if (dismissOnAction)
                        dialog.dismiss();
                    else
                        ExitActivity.launch(activity.activity);
                }
                break;
            }
            default: {
                try {
                    if (array.isNull(1) || array.getString(1).isEmpty()) {
                        if (dismissOnAction)
                            dialog.dismiss();
                        else
                            ExitActivity.launch(activity.activity);
                        return;
                    }
                    if (dismissOnAction)
                        dialog.dismiss();
                    activity.prefs.openUrl(array.getString(1));
                } catch (JSONException e) {
                    if (dismissOnAction)
                        dialog.dismiss();
                    else
                        ExitActivity.launch(activity.activity);
                }
                break;
            }
        }
    }
}
