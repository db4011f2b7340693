/*
 * Fills the registration screen's terms WebView when a request about the terms or privacy text
 * returns. onSuccess2 hides the progress layout and loads the document's URL directly. onFailure2
 * gets a JSON body: it caches the reCAPTCHA key and both texts in preferences and on the activity,
 * then renders the chosen text as an HTML page. It falls back to the URL when the text is empty,
 * is the string null, or the JSON cannot be parsed.
 */
package app.listeners;

import android.view.View;

import com.orderkuota.app.R;
import com.w38s.RegisterActivity;

import app.model3.AppStore;
import app.network.ResultCallback;
import app.web2.PageWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

// Kind 0 loads the privacy policy, every other kind the terms of service.
public final class TosLoadCallback implements ResultCallback {
   public final int kind;
   public final View view;
   public final RegisterActivity activity;

   public TosLoadCallback(RegisterActivity paramActivity, View paramView, int paramKind) {
      this.kind = paramKind;
      this.view = paramView;
      this.activity = paramActivity;
   }

   @Override
   public final void onSuccess2(String paramString) {
      switch (this.kind) {
         case 0:
         {
            this.view.findViewById(R.id.progressLayout).setVisibility(View.GONE);
            // The privacy URL comes from the stored config under privacy-policy and privacy_url.
            this.activity.termsWebView.loadUrl(this.activity.prefs.getConfig("privacy-policy", "privacy_url").toString());
            return;
         }
         default:
         {
            this.view.findViewById(R.id.progressLayout).setVisibility(View.GONE);
            this.activity.termsWebView.loadUrl(AppStore.resolveUrl("tos"));
            return;
         }
      }
   }

   @Override
   public final void onFailure2(String paramString) {
      switch (this.kind) {
         case 0:
         {
            this.view.findViewById(R.id.progressLayout).setVisibility(View.GONE);
            // A new PageWebViewClient, made with this callback and code 8 (9 for terms), is
            // installed before any load, so the page that follows goes through it.
            this.activity.termsWebView.setWebViewClient(new PageWebViewClient(this, 8));
            // Replaces the whole user agent with the plain string WebView instead of adding to the
            // default.
            this.activity.termsWebView.getSettings().setUserAgentString("WebView");
            try {
               JSONObject localObject = new JSONObject(paramString);
               // A missing recaptcha_key throws before anything is stored and sends control to the
               // catch, which loads the URL.
               this.activity.prefs.prefs.edit().putString("rkey", localObject.getString("recaptcha_key")).apply();
               this.activity.tosContent = localObject.getJSONObject("tos").getString("content");
               this.activity.privacyContent = localObject.getJSONObject("privacy_policy").getString("content");
               // Both texts are cached whatever the kind. RegisterResponseCallback kind 0 later
               // removes tos_content and privacy_content.
               this.activity.prefs.prefs.edit().putString("tos_content", this.activity.tosContent).putString("privacy_content", this.activity.privacyContent).apply();
               // getString on a JSON null returns the string null, so that value counts as absent,
               // like an empty text. For example, a content of null skips the inline page and
               // loads privacy_url.
               if (!this.activity.privacyContent.isEmpty() && !this.activity.privacyContent.equals("null")) {
                  // The text becomes the body of a full page with a device-width viewport and an
                  // absolute Bootstrap 3 stylesheet link, so it renders styled.
                  String html = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><link rel=\"stylesheet\" href=\"https://stackpath.bootstrapcdn.com/bootstrap/3.4.1/css/bootstrap.min.css\" integrity=\"sha384-HSMxcRTRxnN+Bdg0JdbxYKrThecOKuH5zCYotlSAcp1+c8xmyTe9GYg1l9a69psu\" crossorigin=\"anonymous\"></head><body>" + this.activity.privacyContent + "</body></html>";
                  // With a null base URL, relative links inside the text have no server to resolve
                  // against. The absolute stylesheet link still loads.
                  this.activity.termsWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                  return;
               }
               this.activity.termsWebView.loadUrl(this.activity.prefs.getConfig("privacy-policy", "privacy_url").toString());
               return;
            } catch (JSONException e) {
               this.activity.termsWebView.loadUrl(this.activity.prefs.getConfig("privacy-policy", "privacy_url").toString());
               return;
            }
         }
         default:
         {
            this.view.findViewById(R.id.progressLayout).setVisibility(View.GONE);
            // Same steps as kind 0, but with client code 9 and the terms text. The fallback is
            // AppStore.resolveUrl("tos").
            this.activity.termsWebView.setWebViewClient(new PageWebViewClient(this, 9));
            this.activity.termsWebView.getSettings().setUserAgentString("WebView");
            try {
               JSONObject localObject = new JSONObject(paramString);
               this.activity.prefs.prefs.edit().putString("rkey", localObject.getString("recaptcha_key")).apply();
               this.activity.tosContent = localObject.getJSONObject("tos").getString("content");
               this.activity.privacyContent = localObject.getJSONObject("privacy_policy").getString("content");
               this.activity.prefs.prefs.edit().putString("tos_content", this.activity.tosContent).putString("privacy_content", this.activity.privacyContent).apply();
               if (!this.activity.tosContent.isEmpty() && !this.activity.tosContent.equals("null")) {
                  String html = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><link rel=\"stylesheet\" href=\"https://stackpath.bootstrapcdn.com/bootstrap/3.4.1/css/bootstrap.min.css\" integrity=\"sha384-HSMxcRTRxnN+Bdg0JdbxYKrThecOKuH5zCYotlSAcp1+c8xmyTe9GYg1l9a69psu\" crossorigin=\"anonymous\"></head><body>" + this.activity.tosContent + "</body></html>";
                  this.activity.termsWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                  return;
               }
               this.activity.termsWebView.loadUrl(AppStore.resolveUrl("tos"));
               return;
            } catch (JSONException e) {
               this.activity.termsWebView.loadUrl(AppStore.resolveUrl("tos"));
               return;
            }
         }
      }
   }
}
