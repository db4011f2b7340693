/*
 * Builds a banner from a JSON object. Icon, text and url must be present as strings, or
 * JSONException is thrown. A missing text_color or badge becomes an empty string.
 */
package app.model3;

import org.json.JSONException;
import org.json.JSONObject;

public final class Banner2 {
    public String badge;
    public String icon;
    public String text;
    public String textColor;
    public String url;

    public static Banner2 parseBanner(JSONObject jSONObject) throws JSONException {
        Banner2 banner2 = new Banner2();
        banner2.icon = jSONObject.getString("icon");
        banner2.text = jSONObject.getString("text");
        banner2.textColor = jSONObject.has("text_color") ? jSONObject.getString("text_color") : "";
        banner2.badge = jSONObject.has("badge") ? jSONObject.getString("badge") : "";
        banner2.url = jSONObject.getString("url");
        return banner2;
    }
}
