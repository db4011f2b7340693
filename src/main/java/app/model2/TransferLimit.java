/*
 * Reads transfer limits from JSON. enabled defaults to true, min falls back from "min" to
 * "min_amount" to 1000, and max falls back from "max" to "max_amount" to 2500000. Any
 * JSONException resets all three to enabled, 1 and 10000000.
 */
package app.model2;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransferLimit {
    public boolean enabled;
    public long min;
    public long max;

    public static TransferLimit fromJson(JSONObject json) {
        TransferLimit info = new TransferLimit();
        try {
            // enabled is false only when the key is present and holds false.
            info.enabled = !json.has("enabled") || json.getBoolean("enabled");
            info.min = json.has("min") ? json.getLong("min") : json.has("min_amount") ? json.getLong("min_amount") : 1000;
            info.max = json.has("max") ? json.getLong("max") : json.has("max_amount") ? json.getLong("max_amount") : 2500000;

            // The message values are read but not stored. A message object lacking its text key
            // throws; the color keys are optional.
            if (json.has("disabled_message")) {
                if (json.get("disabled_message") instanceof JSONObject) {
                    JSONObject msg = json.getJSONObject("disabled_message");
                    msg.getString("text");
                    msg.optString("text_color");
                    msg.optString("background_color");
                    msg.optString("border_color");
                } else {
                    json.getString("disabled_message");
                }
            }
            if (json.has("info_message")) {
                if (json.get("info_message") instanceof JSONObject) {
                    JSONObject msg = json.getJSONObject("info_message");
                    msg.getString("text");
                    msg.optString("text_color");
                    msg.optString("background_color");
                    msg.optString("border_color");
                } else {
                    json.getString("info_message");
                }
            }
        } catch (JSONException e) {
            // The fallback replaces values already read. For example,
            // {"min":500,"info_message":{}} throws on the missing text, so min ends at 1 rather
            // than 500.
            info.enabled = true;
            info.min = 1;
            info.max = 10000000;
        }
        return info;
    }
}
