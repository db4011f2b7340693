/*
 * Fills PreRegisterActivity's WebView with the terms of service (kind 0) or the privacy policy
 * (any other kind) and hides the progress layout. onSuccess2 loads the remote page for that
 * document. onFailure2 parses its argument as JSON, saves the recaptcha key and both document
 * bodies to preferences, and renders the chosen body as inline HTML. It falls back to the remote
 * page when the body is empty, the text "null", or the JSON fails to parse. Both kinds save both
 * bodies, so whichever runs first also caches the other document.
 */
package app.listeners;

import android.view.View;

import app.model3.AppStore;
import app.network.ResultCallback;
import app.web2.PageWebViewClient;

import com.orderkuota.app.R;
import com.w38s.PreRegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class PreRegisterResponseHandler
implements ResultCallback {
    public final PreRegisterActivity activity;
    public final View view;
    /**
     * Selects the document: 0 for the terms, any other value for the privacy policy.
     */
    public final int kind;

    public PreRegisterResponseHandler(PreRegisterActivity preRegisterActivity, View view, int n) {
        this.kind = n;
        this.activity = preRegisterActivity;
        this.view = view;
    }

    @Override
    public final void onSuccess2(String string) {
        switch (this.kind) {
            default: {
                break;
            }
            case 0: {
                this.view.findViewById(R.id.progressLayout).setVisibility(View.GONE);
                this.activity.webView.loadUrl(AppStore.resolveUrl("tos"));
                return;
            }
        }
        this.view.findViewById(R.id.progressLayout).setVisibility(View.GONE);
        // The privacy address is read from the stored config under privacy-policy and privacy_url.
        this.activity.webView.loadUrl(this.activity.appStore.getConfig("privacy-policy", "privacy_url").toString());
    }

    @Override
    public final void onFailure2(String string) {
        switch (this.kind) {
            default: {
                break;
            }
            case 0: {
                this.view.findViewById(R.id.progressLayout).setVisibility(View.GONE);
                // The PageWebViewClient with code 5 is installed before any load, so it handles
                // this document's navigation. The privacy branch uses code 6.
                this.activity.webView.setWebViewClient(new PageWebViewClient(this, 5));
                this.activity.webView.getSettings().setUserAgentString("WebView");
                try {
                    JSONObject jSONObject = new JSONObject(string);
                    // A missing key throws at that point, so fields saved before it stay saved and
                    // the catch loads the remote page.
                    this.activity.appStore.prefs.edit().putString("rkey", jSONObject.getString("recaptcha_key")).apply();
                    this.activity.tosContent = jSONObject.getJSONObject("tos").getString("content");
                    this.activity.privacyContent = jSONObject.getJSONObject("privacy_policy").getString("content");
                    this.activity.appStore.prefs.edit().putString("tos_content", this.activity.tosContent).putString("privacy_content", this.activity.privacyContent).apply();
                    // For a JSON null, org.json's getString returns the text "null", so that value
                    // is treated like an empty body.
                    if (this.activity.tosContent.isEmpty() || this.activity.tosContent.equals("null")) {
                        this.activity.webView.loadUrl(AppStore.resolveUrl("tos"));
                        return;
                    }
                    // The body is wrapped in a minimal HTML page with a device-width viewport and
                    // a Bootstrap stylesheet so the server's markup renders styled.
                    string = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><link rel=\"stylesheet\" href=\"https://stackpath.bootstrapcdn.com/bootstrap/3.4.1/css/bootstrap.min.css\" integrity=\"sha384-HSMxcRTRxnN+Bdg0JdbxYKrThecOKuH5zCYotlSAcp1+c8xmyTe9GYg1l9a69psu\" crossorigin=\"anonymous\"></head><body>" + this.activity.tosContent + "</body></html>";
                    // With a null base URL, relative links in the body have no real base to
                    // resolve against.
                    this.activity.webView.loadDataWithBaseURL(null, string, "text/html", "UTF-8", null);
                    return;
                }
                catch (JSONException jSONException) {
                    this.activity.webView.loadUrl(AppStore.resolveUrl("tos"));
                    return;
                }
            }
        }
        this.view.findViewById(R.id.progressLayout).setVisibility(View.GONE);
        // The privacy branch takes the same steps as kind 0, using client code 6, the privacy body
        // and the privacy fallback address.
        this.activity.webView.setWebViewClient(new PageWebViewClient(this, 6));
        this.activity.webView.getSettings().setUserAgentString("WebView");
        try {
            JSONObject jSONObject = new JSONObject(string);
            this.activity.appStore.prefs.edit().putString("rkey", jSONObject.getString("recaptcha_key")).apply();
            this.activity.tosContent = jSONObject.getJSONObject("tos").getString("content");
            this.activity.privacyContent = jSONObject.getJSONObject("privacy_policy").getString("content");
            this.activity.appStore.prefs.edit().putString("tos_content", this.activity.tosContent).putString("privacy_content", this.activity.privacyContent).apply();
            if (this.activity.privacyContent.isEmpty() || this.activity.privacyContent.equals("null")) {
                this.activity.webView.loadUrl(this.activity.appStore.getConfig("privacy-policy", "privacy_url").toString());
                return;
            }
            string = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><link rel=\"stylesheet\" href=\"https://stackpath.bootstrapcdn.com/bootstrap/3.4.1/css/bootstrap.min.css\" integrity=\"sha384-HSMxcRTRxnN+Bdg0JdbxYKrThecOKuH5zCYotlSAcp1+c8xmyTe9GYg1l9a69psu\" crossorigin=\"anonymous\"></head><body>" + this.activity.privacyContent + "</body></html>";
            this.activity.webView.loadDataWithBaseURL(null, string, "text/html", "UTF-8", null);
            return;
        }
        catch (JSONException jSONException) {
            this.activity.webView.loadUrl(this.activity.appStore.getConfig("privacy-policy", "privacy_url").toString());
            return;
        }
    }
}
