/*
 * Receives results of registration-flow requests and moves RegisterActivity on, with kind naming
 * the request. onSuccess2 gets a plain message: it closes the progress dialog and shows the text
 * as an error, except for kind 1, which finishes registration. onFailure2 gets a JSON body with a
 * success flag. On success, kind 0 stores the username and token and then fetches the main page,
 * kind 1 caches products and the main page, and any other kind opens the OTP dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Handler;

import com.w38s.RegisterActivity;

import app.bluetooth.ErrorDialog;
import app.progress.ProgressDialog;
import app.dispatch.ActionRunnable;
import app.model3.AppStore;
import app.network.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterResponseCallback implements ResultCallback {
   public final int kind;
   public final ProgressDialog dialog;
   public final RegisterActivity activity;

   public RegisterResponseCallback(RegisterActivity paramActivity, ProgressDialog paramDialog, int paramKind) {
      this.kind = paramKind;
      this.dialog = paramDialog;
      this.activity = paramActivity;
   }

   @Override
   public final void onSuccess2(String paramString) {
      switch (this.kind) {
         case 0:
            this.dialog.dismiss();
            // Re-enables submit so the user can try again after the error.
            this.activity.submitButton.setEnabled(true);
            ErrorDialog.show(this.activity.activity, paramString);
            return;
         case 1:
            this.dialog.dismiss();
            RegisterActivity.onRegistrationSuccess(this.activity);
            return;
         default:
            this.dialog.dismiss();
            ErrorDialog.show(this.activity.activity, paramString);
      }
   }

   @Override
   public final void onFailure2(String paramString) {
      switch (this.kind) {
         case 0:
         {
            Dialog d = this.dialog;
            RegisterActivity RegisterActivity = this.activity;
            try {
               JSONObject JSONObject0 = new JSONObject(paramString);
               if (JSONObject0.getBoolean("success")) {
                  // Removes cached terms, privacy content and qrcode_url left over from before
                  // this account.
                  RegisterActivity.prefs.prefs.edit().remove("tos_content").remove("privacy_content").remove("qrcode_url").apply();
                  RegisterActivity.prefs.prefs.edit().remove("tos_content").remove("privacy_content").apply();
                  AppStore application = RegisterActivity.prefs;
                  application.username = JSONObject0.getJSONObject("results").getString("username");
                  // The username is kept both in memory on AppStore and in preferences.
                  application.prefs.edit().putString("username", application.username).apply();
                  RegisterActivity.prefs.saveToken(JSONObject0.getJSONObject("results").getString("token"));
                  // Any stored PIN is cleared for the new account.
                  RegisterActivity.prefs.clearPin();
                  // The progress dialog is not dismissed on this path, so it stays visible while
                  // fetchMainPage runs.
                  RegisterActivity.fetchMainPage(RegisterActivity);
               } else {
                  d.dismiss();
                  RegisterActivity.submitButton.setEnabled(true);
                  ErrorDialog.show(RegisterActivity.activity, JSONObject0.getString("message"));
               }
               return;
            } catch (JSONException JSONException) {
               d.dismiss();
               RegisterActivity.submitButton.setEnabled(true);
               ErrorDialog.show(RegisterActivity.activity, JSONException.getMessage());
               return;
            }
         }
         case 1:
         {
            Dialog d = this.dialog;
            RegisterActivity RegisterActivity = this.activity;
            try {
               JSONObject JSONObject0 = new JSONObject(paramString);
               if (JSONObject0.getBoolean("success")) {
                  // A missing products or main_page key throws JSONException, and the catch still
                  // ends in onRegistrationSuccess.
                  RegisterActivity.prefs.saveProducts(JSONObject0.getJSONObject("products").getJSONArray("results"));
                  JSONArray JSONArray0 = JSONObject0.getJSONObject("main_page").getJSONArray("results");
                  // An empty main page leaves nothing to cache, so registration finishes at once.
                  if (JSONArray0.length() == 0) {
                     d.dismiss();
                     RegisterActivity.onRegistrationSuccess(RegisterActivity);
                  } else {
                     RegisterActivity.prefs.prefs.edit().putString("main_page", JSONArray0.toString()).apply();
                     // new Handler() binds to the calling thread's Looper. After 500 ms it runs
                     // ActionRunnable with this callback, the still-open dialog and code 22.
                     new Handler().postDelayed(new ActionRunnable(this, d, 22), 500L);
                  }
               } else {
                  // A false success flag is not shown as an error here. This kind ends in
                  // onRegistrationSuccess on every outcome.
                  d.dismiss();
                  RegisterActivity.onRegistrationSuccess(RegisterActivity);
               }
               return;
            } catch (JSONException JSONException) {
               d.dismiss();
               RegisterActivity.onRegistrationSuccess(RegisterActivity);
               return;
            }
         }
         default:
         {
            RegisterActivity RegisterActivity = this.activity;
            // This kind dismisses the progress dialog before parsing, so all three outcomes run
            // without it.
            this.dialog.dismiss();
            try {
               JSONObject JSONObject2 = new JSONObject(paramString);
               if (JSONObject2.getBoolean("success")) {
                  RegisterActivity.showOtpDialog(RegisterActivity, JSONObject2.getJSONObject("results").getString("message"), JSONObject2.getJSONObject("results").getString("token"));
               } else {
                  ErrorDialog.show(RegisterActivity.activity, JSONObject2.getString("message"));
               }
               return;
            } catch (JSONException e) {
               ErrorDialog.show(RegisterActivity.activity, e.getMessage());
            }
         }
      }
   }
}
