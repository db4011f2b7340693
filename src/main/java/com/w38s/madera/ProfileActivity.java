/*
 * Shows the user's profile screen: a name, a balance and a sectioned menu list, all built from a
 * "madera_profile" JSON object. onCreate sets up the toolbar, the balance click and
 * pull-to-refresh, then calls loadProfile(false). When the copy cached in shared preferences
 * binds, loadProfile stops there; otherwise it posts a request and hands the result to a
 * ResponseCallback. bindProfile turns the JSON into views: it stops the refresh spinner, hides the
 * shimmer placeholder and builds a new list adapter on every call.
 */
package com.w38s.madera;

import app.callbacks.DispatchRunnable;
import app.callbacks.MultiTypeHelper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dispatch.h0_2;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.dialog.AlertBuilder;

import app.ui.ProfileClickListener;
import app.ui.ProfileRefreshCallback;
import app.ui.ResponseCallback;

import app.adapter.ContentSection;
import app.adapter.MixedListAdapter;

import com.orderkuota.app.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import app.model3.MenuCategory;
import app.model3.AppStore;

import app.listeners.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;

/**
 * Profil.
 */

public class ProfileActivity extends BaseActivity {
    /**
     * Passed to ResponseCallback as its third argument by loadProfile.
     */
    public static final int DEFAULT_CODE = 0;
    /** The same zero default under the name the list click listener uses. */
    public static final int NO_VALUE = DEFAULT_CODE;
    /**
     * bindProfile sets both its text and a masked tag string, and onCreate attaches a
     * ProfileClickListener to it.
     */
    public TextView balanceView;
    public LinearLayout shimmerContainer;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Builds one AlertBuilder dialog, sets MultiTypeHelper(2) as its type before build(), and
     * shows it at once.
     */
    public static void showDialog(final ProfileActivity self, String title, String message, String positiveButtonText) {
        AlertBuilder ab = new AlertBuilder(self);
        ab.type = new MultiTypeHelper(2);
        ab.title = title;
        ab.message = message;
        ab.buttonText = positiveButtonText;
        ab.build().show();
    }

    /**
     * With forceRefresh false, the cached string is tried first, and the method returns only if
     * bindProfile finishes without a JSONException. A missing cache entry, unparsable JSON or a
     * missing field falls through to the network request. With forceRefresh true the cache is
     * skipped, and the flag also goes to the ResponseCallback.
     */
    public final void loadProfile(boolean forceRefresh) {
        if (!forceRefresh) {
            String cachedJson = prefs.sharedPreferences.getString("madera_profile", null);
            if (cachedJson != null) {
                try {
                    bindProfile(new JSONObject(cachedJson));
                    return;
                } catch (JSONException ignored) {
                }
            }
        }

        // Starts from the common request headers and adds one request key, which asks the "get"
        // endpoint for the same profile block that is cached.
        HashMap<String, String> params = prefs.getRequestHeaders();
        params.put("requests[0]", "madera_profile");
        ApiClient apiClient = new ApiClient(this);
        apiClient.postForm(AppStore.apiUrl("get"), params, new ResponseCallback(this, forceRefresh, DEFAULT_CODE));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.madera_profile_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getOnBackPressedDispatcher().addCallback(new h0_2(this, 4));
        toolbar.setNavigationOnClickListener(new ProfileClickListener(this, 0));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        balanceView = findViewById(R.id.balance);
        balanceView.setOnClickListener(new ProfileClickListener(this, 1));

        shimmerContainer = findViewById(R.id.shimmerContainer);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new ProfileRefreshCallback(this));
        // The spinner shows before loading starts, and bindProfile turns it off, even when the
        // cached copy binds straight away.
        swipeRefreshLayout.setRefreshing(true);

        loadProfile(false);
    }

    /**
     * Expects head to be an array of at least two strings, the name and then the balance text.
     * Expects menu to be an array of sections, each with a contents array. A missing required key
     * throws JSONException partway through, and views updated before that point keep their new
     * values.
     */
    public final void bindProfile(JSONObject jo) throws JSONException {
        swipeRefreshLayout.setRefreshing(false);
        // Only when pull-to-refresh is disabled, a DispatchRunnable is posted to the main looper
        // to run 10000 ms later.
        if (!swipeRefreshLayout.isEnabled()) {
            new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, 7), 10000);
        }
        shimmerContainer.setVisibility(View.GONE);

        ((TextView) findViewById(R.id.name)).setText(jo.getJSONArray("head").getString(0));
        balanceView.setText(jo.getJSONArray("head").getString(1));
        balanceView.setTag("Rp *******");

        ArrayList<ContentSection> sections = new ArrayList<>();
        JSONArray menuArray = jo.getJSONArray("menu");

        for (int i = 0; i < menuArray.length(); i++) {
            JSONObject section = menuArray.getJSONObject(i);
            JSONArray contentArray = section.getJSONArray("contents");

            ArrayList<MenuCategory> menuItems = new ArrayList<>();

            for (int j = 0; j < contentArray.length(); j++) {
                JSONObject menu = contentArray.getJSONObject(j);

                MenuCategory menuCategory = new MenuCategory();
                menuCategory.title = menu.getString("label");
                menuCategory.link = menu.getString("url");
                menuCategory.icon = menu.getString("icon");
                menuItems.add(menuCategory);
            }

            ContentSection contentSection = new ContentSection();
            // Title and description are optional for each section and default to an empty string.
            // Label, url and icon are required for every entry.
            contentSection.title = section.has("title") ? section.getString("title") : "";
            contentSection.summary = section.has("description") ? section.getString("description") : "";
            contentSection.entries = menuItems;
            sections.add(contentSection);
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A new layout manager and adapter replace the old ones on every bind, so a refresh
        // rebuilds the whole list.
        recyclerView.setAdapter(new MixedListAdapter(sections, new ProfileRefreshCallback(this)));

        View footer = findViewById(R.id.footer);
        // Hidden first, so that a refresh without a non-empty footer.logo does not leave an
        // earlier logo footer on screen.
        footer.setVisibility(View.GONE);

        if (jo.has("footer") && jo.getJSONObject("footer").has("logo")) {
            String imageUrl = jo.getJSONObject("footer").getString("logo");
            if (!imageUrl.isEmpty()) {
                Picasso.get().load(imageUrl)
                        .into((ImageView) findViewById(R.id.logo), null);
                footer.setVisibility(View.VISIBLE);
            }
        }
    }
}
