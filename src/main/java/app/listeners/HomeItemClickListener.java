package app.listeners;

import android.view.View;

import com.w38s.HomeActivity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The "more" chip of a home category section: link = [label, url]; a tap opens the url through
 * the app's URL routing. Kind 1 is a section with its own category list, kind 0 one showing the
 * app's categories; both open the link.
 */
public final class HomeItemClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final JSONArray link;
    public final int kind;

    public HomeItemClickListener(HomeActivity activity, JSONArray link, int kind) {
        this.activity = activity;
        this.link = link;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        try {
            activity.prefs.openUrl(link.getString(1));
        } catch (JSONException ignored) {
            // A link without a url opens nothing.
        }
    }
}
