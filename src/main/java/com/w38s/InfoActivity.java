/*
 * Builds a notifications screen with three parts: a two-tab pager (notifications, then
 * informations), a speed-dial button with delete-all and mark-as-read actions, and the bottom
 * navigation with its favorite item checked. When the "hide_bottom_menu" config is set, the bottom
 * bar is replaced by a toolbar up button. Tab changes go to MenuStateListener, and the two
 * speed-dial actions go to InfoMenuListener with codes 0 and 1; both listeners hold this activity.
 */
package com.w38s;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import app.dispatch.h0_2;

import app.callbacks.ClickHandler;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import com.orderkuota.app.R;


import app.flow.InsetsListener;

import java.util.WeakHashMap;

import app.listeners.BaseActivity;
import app.listeners.InfoMenuListener;

import app.listing.FragmentHost;

import androidx.fragment.app.Fragment;

import app.network.AppUtils;
import app.network.BottomMenuHelper;

import app.notify.InfoFragment;
import app.notify.NotificationsFragment;

import org.json.JSONException;
import org.json.JSONObject;



import app.ui.HomeTabMediator;
import app.ui.MenuStateListener;
import app.ui.TabSetupListener;

public class InfoActivity extends BaseActivity {
    public BottomNavigationView bottomNavigation;
    public static final int INITIAL_TAB = 0;
    public NotificationsFragment notificationsFragment;
    public SpeedDialView speedDial;
    /** The same action button under the name the tab listener uses. */
    public View tabActionView;

    /**
     * Passes a selected bottom navigation item, together with this activity, to
     * AppUtils.handleBottomNavigation.
     */
    public void menuClickListener(final MenuItem item) {
        AppUtils.handleBottomNavigation(this, item);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.info_activity);
		View rootView = findViewById(R.id.pager);

		// The InsetsListener is attached to the pager only if that view exists in the layout.
		if(rootView != null) {
			InsetsListener insetsListener = new InsetsListener(rootView, false);
			ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
		}
        
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getOnBackPressedDispatcher().addCallback(new h0_2(this, 23));
        
        this.bottomNavigation = (BottomNavigationView)this.findViewById(R.id.navigation_bottom);
        // getConfig is given false as its default, so the bottom menu shows unless the config sets
        // hide_bottom_menu.
        if (!(boolean)this.prefs.getConfig(false, "hide_bottom_menu")) {
            Menu menu = this.bottomNavigation.getMenu();
            menu.findItem(R.id.navb_favorite).setChecked(true);
            // A stored "custom_bottom_menu" JSON rebuilds the bottom bar through BottomMenuHelper.
            // If the JSON fails to parse, the exception is dropped and the layout's own menu
            // stays.
            if (this.prefs.prefs.getString("custom_bottom_menu", (String)null) != null) {
                try {
                    BottomMenuHelper.setupBottomNav((InfoActivity) this, this.bottomNavigation, 
                        new JSONObject(this.prefs.prefs.getString("custom_bottom_menu", "{}")));
                } catch (JSONException e) {}
            }
            
            // This runs after any custom rebuild, so every item then in the menu is passed to
            // boldMenuTitle.
            for (int i = 0; i < menu.size(); ++i) {
                this.boldMenuTitle(menu.getItem(i));
            }
            
        }
        else {
            // Without a bottom bar, toolbar navigation clicks go to ClickHandler and the
            // container's padding is set to zero.
            toolbar.setNavigationOnClickListener(new ClickHandler((InfoActivity) this, 22));
            if (this.getSupportActionBar() != null) {
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            this.findViewById(R.id.container).setPadding(0, 0, 0, 0);
            this.bottomNavigation.setVisibility(View.GONE);
        }
        
        this.speedDial = (SpeedDialView)this.findViewById(R.id.speedDial);
        this.tabActionView = this.speedDial;
        FloatingActionButton fab = this.speedDial.getMainFab();
        // Size 1 is FloatingActionButton.SIZE_MINI in the Material library.
        fab.setSize(1);

		// label, content description, label colors, fab color and icon tint of the action
		SpeedDialActionItem.Builder builder = new SpeedDialActionItem.Builder(R.id.button, R.drawable.ic_baseline_delete_outline_24);
		builder.setLabel(R.string.delete_all_notifications);
		builder.setContentDescription(R.string.delete_all_notifications);
		builder.setLabelClickable(false);
		builder.setLabelBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.black, getTheme()));
		builder.setLabelColor(ResourcesCompat.getColor(getResources(), R.color.white, getTheme()));
		builder.setFabBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.danger, getTheme()));
		int deleteTint = ResourcesCompat.getColor(getResources(), R.color.white, getTheme());
		builder.setFabImageTintColor(deleteTint);

		// Passing the current item count as the position appends the action at the end, and true
		// animates it in.
		FabWithLabelView deleteAction = this.speedDial.addActionItem(
		    builder.create(),
		    this.speedDial.getActionItems().size(),
		    true
		);
		LinearLayout.LayoutParams deleteParams = (LinearLayout.LayoutParams) deleteAction.getFab().getLayoutParams();
		// Sets a right margin of 16 pixels on the action's own fab.
		deleteParams.setMargins(0,0, 16,0);
        
        deleteAction.setOnActionSelectedListener(new InfoMenuListener((InfoActivity) this, 0));
        
        // The second action is built the same way with a new builder, but with the colorPoint
        // background.
        builder = new SpeedDialActionItem.Builder(R.id.buttonRefresh, R.drawable.ic_notifications_none_black_24dp);
		builder.setLabel(R.string.mark_as_read);
		builder.setContentDescription(R.string.mark_as_read);
		builder.setLabelClickable(false);
		builder.setLabelBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.black, getTheme()));
		builder.setLabelColor(ResourcesCompat.getColor(getResources(), R.color.white, getTheme()));
		builder.setFabBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.colorPoint, getTheme()));
		int refreshTint = ResourcesCompat.getColor(getResources(), R.color.white, getTheme());
		builder.setFabImageTintColor(refreshTint);

		FabWithLabelView refreshAction = this.speedDial.addActionItem(
		    builder.create(),
		    this.speedDial.getActionItems().size(),
		    true
		);
		LinearLayout.LayoutParams refreshParams = (LinearLayout.LayoutParams) refreshAction.getFab().getLayoutParams();
		refreshParams.setMargins(0,0, 16,0);
        
        refreshAction.setOnActionSelectedListener(new InfoMenuListener((InfoActivity) this, 1));
        
        ViewPager2 pager = (ViewPager2)this.findViewById(R.id.pager);
        // Swiping is disabled, so pages change only through the tabs.
        pager.setUserInputEnabled(false);
        
        TabLayout tabs = (TabLayout)this.findViewById(R.id.tabs);
        FragmentHost host = new FragmentHost(this);
        
        Bundle params = new Bundle();
        // The notifications fragment receives status 2 in its arguments.
        params.putInt("status", 2);
        Fragment fg = new NotificationsFragment();
        fg.setArguments(params);
        
        // The order of addFragment calls sets the tab order: notifications first, informations
        // second.
        host.addFragment(fg, this.getString(R.string.notifications));
        host.addFragment(new InfoFragment(), this.getString(R.string.informations));
        pager.setAdapter(host);
        // HomeTabMediator links the tabs to the pager, and TabSetupListener is given the host that
        // holds the fragments and titles.
        new HomeTabMediator(tabs, pager, new TabSetupListener(host, 7)).attach();
        tabs.addOnTabSelectedListener(new MenuStateListener((InfoActivity) this, 3));
		
    }
}
