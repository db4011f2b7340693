/*
 * Handles server replies for requests made from TransactionDetailsActivity, with the mode set by
 * the caller choosing the request kind. Every callback first dismisses the progress dialog.
 * onSuccess2 in mode 0 records the confirm time and starts a countdown; in other modes it shows
 * the response text in an ErrorDialog. onFailure2 parses the reply as JSON and, depending on the
 * mode, reloads the screen, opens the transaction list, follows a transaction_help link or shows
 * the server message.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;

import com.orderkuota.app.R;
import com.w38s.TransactionDetailsActivity;
import com.w38s.TransactionsActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.bluetooth.ErrorDialog;
import app.bluetooth.MaterialAlertBuilder;
import app.network.ResultCallback;
import app.network.AppToast;
import app.progress.ProgressDialog;
import app.ui.DialogDismissListener2;

public final class TransactionResponseHandler implements ResultCallback{

    public final int mode;
    public final TransactionDetailsActivity activity;
    public final ProgressDialog dialog;

    public TransactionResponseHandler(TransactionDetailsActivity activity, ProgressDialog dialog, int mode){
        super();
        this.mode = mode;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onSuccess2(String response){
        // Modes other than 0 all show the raw response text as an error.
        switch(this.mode){
            case 0:
                final TransactionDetailsActivity activity = this.activity;
                final Dialog dialog1 = this.dialog;
                dialog1.dismiss();
                // Stores the current time in whole seconds as a string under
                // "last_confirm_payment". Integer division drops the milliseconds, so 5,999 ms
                // becomes "5".
                activity.prefs.prefs.edit().putString("last_confirm_payment", String.valueOf(System.currentTimeMillis() / 1000L)).apply();
                // Starts a countdown with the value 30.
                activity.startConfirmCountdown(30);
                AppToast.showInfo(activity.activity, activity.getString(R.string.confirm_payment_result));
                break;
            case 1:
                final TransactionDetailsActivity activity2 = this.activity;
                final Dialog dialog2 = this.dialog;
                dialog2.dismiss();
                ErrorDialog.show(activity2.activity, response);
                break;
            case 2:
                final TransactionDetailsActivity activity3 = this.activity;
                final Dialog dialog3 = this.dialog;
                dialog3.dismiss();
                ErrorDialog.show(activity3.activity, response);
                break;
            default:
                final TransactionDetailsActivity activity4 = this.activity;
                final Dialog dialog4 = this.dialog;
                dialog4.dismiss();
                ErrorDialog.show(activity4.activity, response);
                break;
        }
    }

    @Override
    public final void onFailure2(String response){
        switch(this.mode){
            case 0:
                final TransactionDetailsActivity activity = this.activity;
                Dialog dialog = this.dialog;
                dialog.dismiss();
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    // When "success" is true, the activity reopens with its own intent and returns
                    // without recording a time. A false flag, a missing key or unparsable text all
                    // fall through to the same record, countdown and toast as onSuccess2 mode 0.
                    if(jsonObject.getBoolean("success")){
                        activity.startActivity(activity.getIntent());
                        activity.finish();
                        return;
                    }
                }catch(JSONException ignored){

                }
                activity.prefs.prefs.edit().putString("last_confirm_payment", String.valueOf(System.currentTimeMillis() / 1000L)).apply();
                activity.startConfirmCountdown(30);
                AppToast.showInfo(activity.activity, activity.getString(R.string.confirm_payment_result));
                break;
            case 1:
                final TransactionDetailsActivity activity2 = this.activity;
                final Dialog dialog2 = this.dialog;
                dialog2.dismiss();
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    // On success, the server message is toasted and the user is moved to
                    // TransactionsActivity. On failure, the message goes to an ErrorDialog. A
                    // parse or missing-key error shows the exception text instead.
                    if(jsonObject.getBoolean("success")){
                        AppToast.showSuccess(activity2.activity, jsonObject.getString("message"));
                        final Intent _intent = new Intent(activity2.activity, TransactionsActivity.class);
                        activity2.startActivity(_intent);
                        activity2.finish();
                    }else{
                        ErrorDialog.show(activity2.activity, jsonObject.getString("message"));
                    }
                }catch(JSONException jsonException){
                    ErrorDialog.show(activity2.activity, jsonException.getMessage());
                }
                break;
            case 2:
                final TransactionDetailsActivity activity3 = this.activity;
                final Dialog dialog3 = this.dialog;
                dialog3.dismiss();
                try{
                    // Reads the nested "transaction_help" object. Its "link" and "message" keys
                    // are both required; a missing one throws JSONException, which is shown in the
                    // ErrorDialog.
                    JSONObject jsonObject = new JSONObject(response).getJSONObject("transaction_help");
                    // Checked in order. An empty link with a non-empty message shows a plain alert
                    // with a close button. The two named link values open the payment-help dialog
                    // or the contact screen. Any other link is opened as a URL.
                    if(jsonObject.getString("link").isEmpty() && !jsonObject.getString("message").isEmpty()){
                        final MaterialAlertBuilder alertDialogBuilder2 = new MaterialAlertBuilder(activity3.activity);
                        alertDialogBuilder2.setMessageWithFont(jsonObject.getString("message"));
                        alertDialogBuilder2.setPositiveButtonResource(R.string.close, new DialogDismissListener2(9));
                        alertDialogBuilder2.show();
                    }else if(jsonObject.getString("link").equals("payment-confirmation-form")){
                        // In each link branch, a non-empty message is toasted first, then the
                        // link's action runs.
                        if(!jsonObject.getString("message").isEmpty()){
                            AppToast.showInfo(activity3.activity, jsonObject.getString("message"));
                        }
                        TransactionDetailsActivity.showPaymentHelpDialog(activity3, jsonObject.getString("message"));
                    }else if(jsonObject.getString("link").equals("feedback-form")){
                        if(!jsonObject.getString("message").isEmpty()){
                            AppToast.showInfo(activity3.activity, jsonObject.getString("message"));
                        }
                        activity3.startActivity(TransactionDetailsActivity.createContactIntent(activity3));
                    }else{
                        if(!jsonObject.getString("message").isEmpty()){
                            AppToast.showInfo(activity3.activity, jsonObject.getString("message"));
                        }
                        activity3.prefs.openUrl(jsonObject.getString("link"));
                    }
                }catch(JSONException jsonException){
                    ErrorDialog.show(activity3.activity, jsonException.getMessage());
                }
                break;
            default:
                final TransactionDetailsActivity activity4 = this.activity;
                final Dialog dialog4 = this.dialog;
                dialog4.dismiss();
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    // On success, the message is toasted, then the activity finishes and starts
                    // its own intent again. This order is the reverse of mode 0's restart.
                    if(jsonObject.getBoolean("success")){
                        AppToast.showInfo(activity4.activity, jsonObject.getString("message"));
                        activity4.finish();
                        activity4.startActivity(activity4.getIntent());
                    }else{
                        ErrorDialog.show(activity4.activity, jsonObject.getString("message"));
                    }
                }catch(JSONException jsonException){
                    ErrorDialog.show(activity4.activity, jsonException.getMessage());
                }
                break;
        }
    }
}
