/*
 * Shows a recap screen with a balance line, two relabelled action buttons, a list of menu entries
 * built from JSON cached in prefs, and an optional bottom navigation bar. Without a stored
 * username and token it finishes and opens LoginActivity instead. A cached list that parses is
 * drawn at once; otherwise a shimmer placeholder runs. Every path past the login check sends one
 * request to the "get" endpoint for account, rekap_menu and bottom_menu, handled by
 * CallbackDispatcher with selector 20.
 */
package com.w38s;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch3.CallbackDispatcher;
import app.listeners.ActivityCallback;
import app.listeners.BaseActivity;
import app.listeners.RekapMenuClickListener;
import app.listing.RekapAdapter;
import app.model3.AppStore;
import app.model3.Receipt;
import app.network.ApiClient;
import app.network.AppUtils;
import app.network.BottomMenuHelper;
import app.util.ViewUtils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import app.listeners.OwnerClickListener;
import com.orderkuota.app.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RekapMenuActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;
    public static final int DEFAULT_FLAG = 0;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Set to null when parsing fails, so a null value means no usable cached list.
     */
    public String rekapMenuJson;
    public RekapAdapter rekapAdapter;
    /** The same adapter under the name the selection callback reads. */
    public RekapAdapter menuAdapter;

    public TextView balanceText;
    public BottomNavigationView bottomNavigation;
    public ShimmerFrameLayout loadingShimmer;

    public void menuClickListener(final MenuItem item) {
        AppUtils.handleBottomNavigation(this, item);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.rekap_menu_activity);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 5));

        // Checked after the layout and back callback are set, and the return stops all further
        // setup.
        if (this.prefs.getUsername().isEmpty() || this.prefs.getToken().isEmpty()) {
            this.finish();
            this.startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        
        this.bottomNavigation = findViewById(R.id.navigation_bottom);
        
        // The config value defaults to FALSE, so the bottom bar is shown unless "hide_bottom_menu"
        // is true. When it is hidden, the toolbar gets an up button and the scroll view's padding
        // reserved for the bar is removed.
        if (!(Boolean) this.prefs.getConfig(Boolean.FALSE, "hide_bottom_menu")) {
            final Menu menu = this.bottomNavigation.getMenu();
            menu.findItem(R.id.navb_saldo).setChecked(true);
            
            // A custom menu that fails to parse is ignored, and the default items stay.
            if (this.prefs.prefs.getString("custom_bottom_menu", null) != null) {
                try {
                    BottomMenuHelper.setupBottomNav(this, this.bottomNavigation, new JSONObject(this.prefs.prefs.getString("custom_bottom_menu", "{}")));
                } catch (JSONException ex) {}
            }
            
            // Runs after any custom setup, so custom items are made bold too.
            for (int i = 0; i < menu.size(); ++i) {
                boldMenuTitle(menu.getItem(i));
            }
        }
        else {
            toolbar.setNavigationOnClickListener(new RekapMenuClickListener(this, 0));
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            findViewById(R.id.nestedScrollView).setPadding(0, 0, 0, 0);
            this.bottomNavigation.setVisibility(View.GONE);
        }
        
        this.balanceText = findViewById(R.id.accountBalance);
        
        // The cached balance text is shown at once, with the dot3 string as a placeholder until
        // one exists.
        this.balanceText.setText(this.prefs.prefs.getString("balance_str", this.getString(R.string.dot3)));
        findViewById(R.id.addBalance).setOnClickListener(new RekapMenuClickListener(this, 1));
        
        final MaterialButton listDwnln = findViewById(R.id.balance);
        listDwnln.setOnClickListener(new RekapMenuClickListener(this, 2));
        listDwnln.setText("List Downline");
        
        final MaterialButton komisi = findViewById(R.id.send);
        // This button uses OwnerClickListener with selector 4, not RekapMenuClickListener like the
        // other two.
        komisi.setOnClickListener(new OwnerClickListener(this, 4));
        komisi.setText("Komisi");
        
        this.loadingShimmer = findViewById(R.id.shimmer);
        final RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        (this.rekapAdapter = new RekapAdapter(this)).callback = new app.callbacks.ActivityCallback(this, 28);
        this.menuAdapter = this.rekapAdapter;
        recyclerView.setAdapter(this.rekapAdapter);
        
        this.rekapMenuJson = this.prefs.prefs.getString("rekap_menu", null);
        
        if (this.rekapMenuJson != null) {
            try {
                this.loadingShimmer.stopShimmer();
                this.loadingShimmer.setVisibility(View.GONE);
                final JSONArray jSONArray = new JSONArray(this.rekapMenuJson);
                
                // Each element needs string fields icon, title, description and url, and getString
                // throws JSONException if any is missing. With three entries where the second
                // lacks "url", the first is added and then the catch restarts the shimmer with
                // that one item still in the adapter.
                for (int i = 0; i < jSONArray.length(); ++i) {
                    final JSONObject jSONObject = jSONArray.getJSONObject(i);
                    final Receipt receipt = new Receipt();
                    
                    receipt.icon = jSONObject.getString("icon");
                    receipt.title = jSONObject.getString("title");
                    receipt.description = jSONObject.getString("description");
                    receipt.url = jSONObject.getString("url");
                    
                    this.rekapAdapter.addItem(receipt);
                }
            }
            catch (final JSONException ex2) {
                this.rekapMenuJson = null;
                this.loadingShimmer.startShimmer();
                this.loadingShimmer.setVisibility(View.VISIBLE);
            }
        }
        else {
            this.loadingShimmer.startShimmer();
            this.loadingShimmer.setVisibility(View.VISIBLE);
        }
        
        // Sent whether or not the cached list was drawn.
        final ApiClient client = new ApiClient(this);
        final HashMap<String, String> buildRequestParams = ViewUtils.buildRequestParams(this.prefs, "requests[0]", "account", "requests[1]", "rekap_menu");
        buildRequestParams.put("requests[2]", "bottom_menu");
        client.postForm(AppStore.apiUrl("get"), buildRequestParams, new CallbackDispatcher((Object) this, 20));
    }
}
