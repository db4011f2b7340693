/*
 * Handles the reply to a request for the terms of service (mode 0) or the privacy policy (any
 * other mode) shown in LoginActivity's WebView, hiding the progress layout in every case.
 * onSuccess2 loads the page straight from a URL. onFailure2 parses the response as JSON and stores
 * the captcha key and both texts in the activity and in preferences. It then shows the chosen text
 * or falls back to the URL. The WebView client set in onFailure2 is given this callback object and
 * mode 2 or 3.
 */
package app.listeners;

import android.view.View;

import app.network.ResultCallback;
import app.web2.PageWebViewClient;
import com.orderkuota.app.R;
import com.w38s.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class TosLoadCallback2 implements ResultCallback {
    public final int mode;
    public final View view;
    public final LoginActivity activity;

    public TosLoadCallback2(LoginActivity a, View v, int m) {
        this.mode = m;
        this.view = v;
        this.activity = a;
    }

    @Override
    public void onSuccess2(String response) {
        switch (mode) {
            case 0: {
                view.findViewById(R.id.progressLayout).setVisibility(View.GONE);
                // Mode 0 loads the address that resolveUrl gives for tos. Other modes load the
                // value getConfig returns for the privacy-policy and privacy_url keys.
                activity.webView.loadUrl(activity.prefs.resolveUrl("tos"));
                break;
            }
            default: {
                view.findViewById(R.id.progressLayout).setVisibility(View.GONE);
                activity.webView.loadUrl(activity.prefs.getConfig("privacy-policy","privacy_url").toString());
                break;
            }
        }
    }

    @Override
    public void onFailure2(String response) {
        switch (mode) {
            case 0: {
                view.findViewById(R.id.progressLayout).setVisibility(View.GONE);
                activity.webView.setWebViewClient(new PageWebViewClient(this, 2));
                // The user agent is replaced by the fixed string WebView before any page loads in
                // this branch.
                activity.webView.getSettings().setUserAgentString("WebView");
                try {
                    JSONObject json = new JSONObject(response);
                    // Keys are read in order, so a missing recaptcha_key, tos or privacy_policy
                    // entry throws partway through. Anything saved before that point stays saved,
                    // and the catch then loads the URL.
                    activity.prefs.prefs.edit().putString("rkey", json.getString("recaptcha_key")).apply();
                    activity.tosContent = json.getJSONObject("tos").getString("content");
                    activity.privacyContent = json.getJSONObject("privacy_policy").getString("content");
                    activity.prefs.prefs.edit().putString("tos_content", activity.tosContent).putString("privacy_content", activity.privacyContent).apply();
                    // getString returns a JSON null as the text null, so both an empty value and
                    // that text count as no content and the URL is used instead.
                    if (activity.tosContent.isEmpty() || activity.tosContent.equals("null")) {
                        activity.webView.loadUrl(activity.prefs.resolveUrl("tos"));
                    } else {
                        String tosContent2 = activity.tosContent;
                        // Wraps the text in a full HTML page with a mobile viewport and a remote
                        // stylesheet. Content <p>Hi</p>, for example, becomes the body placed
                        // before </body></html>.
                        String h = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><link rel=\"stylesheet\" href=\"https://stackpath.bootstrapcdn.com/bootstrap/3.4.1/css/bootstrap.min.css\" integrity=\"sha384-HSMxcRTRxnN+Bdg0JdbxYKrThecOKuH5zCYotlSAcp1+c8xmyTe9GYg1l9a69psu\" crossorigin=\"anonymous\"></head><body>"
                            + tosContent2 + "</body></html>";
                        // With a null base URL, relative links inside the content do not resolve
                        // against any server.
                        activity.webView.loadDataWithBaseURL(null, h, "text/html", "UTF-8", null);
                    }
                } catch (JSONException e) {
                    activity.webView.loadUrl(activity.prefs.resolveUrl("tos"));
                }
                break;
            }
            default: {
                view.findViewById(R.id.progressLayout).setVisibility(View.GONE);
                activity.webView.setWebViewClient(new PageWebViewClient(this, 3));
                activity.webView.getSettings().setUserAgentString("WebView");
                try {
                    JSONObject json = new JSONObject(response);
                    activity.prefs.prefs.edit().putString("rkey", json.getString("recaptcha_key")).apply();
                    activity.tosContent = json.getJSONObject("tos").getString("content");
                    activity.privacyContent = json.getJSONObject("privacy_policy").getString("content");
                    activity.prefs.prefs.edit().putString("tos_content", activity.tosContent).putString("privacy_content", activity.privacyContent).apply();
                    // The privacy branch tests privacyContent rather than tosContent, though it
                    // still stores both texts above.
                    if (activity.privacyContent.isEmpty() || activity.privacyContent.equals("null")) {
                        activity.webView.loadUrl(activity.prefs.getConfig("privacy-policy","privacy_url").toString());
                    } else {
                        String privacyContent2 = activity.privacyContent;
                        String h = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><link rel=\"stylesheet\" href=\"https://stackpath.bootstrapcdn.com/bootstrap/3.4.1/css/bootstrap.min.css\" integrity=\"sha384-HSMxcRTRxnN+Bdg0JdbxYKrThecOKuH5zCYotlSAcp1+c8xmyTe9GYg1l9a69psu\" crossorigin=\"anonymous\"></head><body>"
                            + privacyContent2 + "</body></html>";
                        activity.webView.loadDataWithBaseURL(null, h, "text/html", "UTF-8", null);
                    }
                } catch (JSONException e) {
                    activity.webView.loadUrl(activity.prefs.getConfig("privacy-policy","privacy_url").toString());
                }
                break;
            }
        }
    }
}
