package app.listing;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orderkuota.app.R;
import com.w38s.HomeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home top menu (server section top_menu_v2), drawn into the home layout's topMenu row.
 * The results object holds "menu": [{icon, text, text_color?, url}], like the bottom menu. A tap
 * opens the item's url through the app's URL routing; the url "scan-qris" (or the legacy
 * qris_scan link) starts the QR scanner through scanCallback (LinkClickListener).
 */
public final class TopMenuView {
    public final HomeActivity activity;
    public final Dismissible scanCallback;

    public TopMenuView(HomeActivity activity, Dismissible scanCallback) {
        this.activity = activity;
        this.scanCallback = scanCallback;
    }

    /** Builds the menu from the cached JSON at start. */
    public void setData(JSONObject data) throws JSONException {
        bind(data);
    }

    /** Replaces the items with those of data; a malformed item throws and leaves the row empty. */
    public void bind(JSONObject data) throws JSONException {
        ViewGroup container = activity.findViewById(R.id.topMenu);
        if (container == null) {
            return;
        }
        container.removeAllViews();
        JSONArray menu = data.getJSONArray("menu");
        for (int i = 0; i < menu.length(); i++) {
            JSONObject item = menu.getJSONObject(i);
            View view = View.inflate(activity, R.layout.top_menu_v2_list, null);
            ImageView icon = view.findViewById(R.id.icon);
            TextView label = view.findViewById(R.id.text);
            activity.prefs.loadImage(item.getString("icon"), icon, R.drawable.preload_circle, 0);
            label.setText(item.getString("text"));
            if (item.has("text_color") && !item.getString("text_color").isEmpty()) {
                try {
                    label.setTextColor(Color.parseColor(item.getString("text_color")));
                } catch (IllegalArgumentException e) {
                    // Unrecognised colour: keep the layout's default text colour.
                }
            }
            view.setOnClickListener(new LinkClickListener(this, item.getString("url"), 0));
            container.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        container.setVisibility(menu.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /** New data from a home refresh; on a malformed menu the row is hidden. */
    public void refresh(JSONObject data) {
        try {
            bind(data);
        } catch (JSONException e) {
            View container = activity.findViewById(R.id.topMenu);
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
    }
}
