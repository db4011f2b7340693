/*
 * Builds the home screen: a toolbar with a navigation drawer, an optional bottom menu, and a
 * scrolling page assembled from section objects sent by the server. onCreate reads cached settings
 * from prefs, wires the drawer and the bottom bar, and posts one batched form request whose
 * handler fills the page. It also acts on launch-intent extras, on a stored promotional banner and
 * on app-update info. addSections turns a JSON array of sections into views appended to a
 * LinearLayout; it recurses for tab contents and sends follow-up voucher requests for product
 * sections. Responses, clicks and dialogs go to small callback objects that receive this activity
 * and a numeric mode, so most fields are public for those objects to read and write.
 */
package com.w38s;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import com.journeyapps.barcodescanner.ScanContract;

import app.menu.DropdownMenu;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dispatch.MenuActionListener;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.ui.ClickDispatcher;
import app.ui.DialogShowListener;
import app.ui.HomeTabMediator;
import app.ui.ImageLoadCallback;

import app.banner.BannerAction;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.tabs.TabLayout;
import com.orderkuota.app.R;
import com.w38s.carouselview.CarouselView;
import com.w38s.utils.WrapContentViewPager;


import com.google.android.material.bottomsheet.BottomSheetDialog;



import app.callbacks3.CallbackHandler;


import java.util.Objects;

import app.flow.SheetController;

import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import app.model3.Banner;
import app.model3.MenuCategory;
import app.model3.WebViewHolder;

import app.listeners.AgreementWebViewClient;
import app.listeners.BannerItemBinder;
import app.listeners.DelayedActionRunnable;
import app.listeners.DialogShowListener3;
import app.listeners.DispatchClickListener;
import app.listeners.GridWidthLayoutListener;
import app.listeners.HomeBannerCallback;
import app.listeners.HomeCallbacks;
import app.listeners.HomeDialogListener;
import app.listeners.HomeItemClickListener;
import app.listeners.HomeMenuItemListener;
import app.listeners.HomeResponseHandler;
import app.listeners.ProductListListener;
import app.listeners.TabFragment;
import app.listeners.TabPagerAdapter;
import app.listeners.UpdateStateListener;
import app.listeners.UrlLoadingWebClient;

import app.qris.register.LayoutReadyListener;

import androidx.fragment.app.FragmentManager;

import app.listing.CategoryAdapter;
import app.listing.HorizontalProductAdapter;
import app.listing.ProductAdapter;
import app.listing.ProductImageAdapter;
import app.listing.TopMenuView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.network.JsBridge;

import qa.CarouselOffset;
import qa.IndicatorAnimation;


import app.bluetooth.MaterialAlertBuilder;



/**
 * Drawer selections are handled directly through the OnNavigationItemSelectedListener interface.
 * The prefs and activity members used throughout are not declared here and come from
 * RequestContactActivity.
 */
public class HomeActivity extends RequestContactActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Assigned 0 in the static block below, and DEFAULT_CODE and DEFAULT_FLAG copy it, so all
     * three are 0.
     */
    public static final int defaultInt;

    static {
        defaultInt = 0;
    }

    /**
     * onResume and the privacy-policy drawer item replace this with a fresh ApiClient before they
     * post. addSections and loadHomeData reuse whatever instance is current, so onCreate must have
     * assigned it first.
     */
    public ApiClient apiClient;

    /**
     * Registered in the constructor with a barcode ScanContract. The Activity Result API requires
     * registration before the activity reaches STARTED, and construction time satisfies that.
     */
    public final ActivityResultLauncher resultLauncher;

    /**
     * Multiple-permissions launcher registered in onCreate. On API 33 and above it requests the
     * notification permission, and its results go to HomeCallbacks mode 2.
     */
    public ActivityResultLauncher permissionLauncher2;

    /**
     * Pixel limit for a banner carousel's width. addSections scales any wider banner down to this
     * width and keeps its aspect ratio.
     */
    public long maxBannerWidth;
    public TextView navHeaderName, navHeaderEmail;
    /**
     * Entries are built in onCreate from the products stored in prefs. A category section with no
     * contents of its own shows these entries.
     */
    public ArrayList<MenuCategory> categories;
    /**
     * Read from the "product_layout" preference, which defaults to "list".
     */
    public String productLayout;
    /**
     * showProductImages comes from prefs.showImages(). showHideEnabled decides whether product
     * sections show their image show/hide toggle or hide it with GONE.
     */
    public boolean showProductImages, showHideEnabled;
    /**
     * The drawer's menu, fetched in onCreate; addNavigationMenu appends server-supplied entries to
     * it.
     */
    public Menu navMenu;
    /**
     * Created in onCreateOptionsMenu and kept invisible unless a point label is stored.
     */
    public MenuItem pointMenuItem;
    public BottomNavigationView bottomNavigation;
    public int unusedIndex;
    public int unusedCounter;
    public int unusedSize;
    /**
     * Stays null when no top menu is stored or the stored JSON fails to parse.
     */
    public TopMenuView customTopMenu;
    /**
     * onCreate sets skipResumeRefresh so the first onResume skips its account-and-point request,
     * because the onCreate batch already asks for both. Once tabsInitialized is true, later tabs
     * sections use the inline layout instead of the fragment pager.
     */
    public boolean skipResumeRefresh, isFirstLoad = false, tabsInitialized = false;

    /**
     * onDestroy unregisters this from reviewManager, but only when both fields are non-null.
     */
    public UpdateStateListener stateListener;
    /**
     * Despite its name, this holds an AppUpdateManager. Update info is requested from it in
     * onCreate and again on every onResume.
     */
    public AppUpdateManager reviewManager;

    /**
     * Starts at -1; the notification-permission request sets it to 0 just before launching.
     */
    public int permissionRequestCode = -1;

    /**
     * IntentSender launcher registered near the end of onCreate, still before the activity starts.
     */
    public ActivityResultLauncher activityLauncher;

    /**
     * Exposed to web pages in webview sections. Its webViewProvider holds only one view, so each
     * new webview section or popup web view replaces the previous one.
     */
    public JsBridge jsBridge;
    public static final int DEFAULT_CODE = defaultInt, DEFAULT_FLAG = defaultInt;
    /**
     * srpGridView starts out equal to showProductImages.
     */
    public boolean srpGridView, pendingExit;
    public int gridItemLayout, listItemLayout;

    public HomeActivity(){
        androidx.activity.result.contract.ActivityResultContract contract = new ScanContract();
        resultLauncher = registerForActivityResult(contract, new HomeCallbacks(this,0));
    }

    /**
     * Appends server navigation entries to the drawer. A nested JSONArray becomes one menu group
     * holding several items, and a plain object becomes a group of one. For example,
     * [{a},[{b},{c}],{d}] gives a(group 1, id 1), b(group 2, id 2), c(group 2, id 3) and d(group
     * 3, id 4), with order equal to the id.
     */
    public static void addNavigationMenu(HomeActivity activity, JSONArray menus, boolean clear){
        // An empty array returns before clearing, so an empty server list leaves the current
        // drawer entries in place.
        if(menus.length() == 0)return;
        if(clear)activity.navMenu.clear();
        try{
            // itemId and order keep rising across all groups, so every added item gets a distinct
            // id and position.
            int groupId = 1;
            int itemId = 1;
            int order = 1;
            for(int i=0;i<menus.length();i++){
                // The element type decides the branch: an array is a group and anything else is
                // read as an object.
                boolean isGroup = menus.get(i) instanceof JSONArray;
                String icon = "default";
                if(isGroup){
                    JSONArray group = menus.getJSONArray(i);
                    for(int j=0;j<group.length();j++){
                        JSONObject menu = group.getJSONObject(j);
                        String label = menu.getString("label");
                        // A missing "icon" falls back to "default", and SheetController resolves
                        // that into menuEntry.icon.
                        String groupIcon = menu.has("icon") ? menu.getString("icon") : "default";
                        SheetController menuEntry = new SheetController(activity, label, groupIcon, menu.getString("url"));
                        MenuItem item = activity.navMenu.add(groupId, itemId, order, label);
                        item.setIcon((Drawable) menuEntry.icon);
                        // The icon from SheetController is set right away. When remoteIcon is set,
                        // Picasso loads the icon string as a URL into an ImageLoadCallback bound
                        // to this item.
                        if(menuEntry.remoteIcon){
                            ImageLoadCallback callback = new ImageLoadCallback(activity, item, 1);
                            Picasso.get().load(groupIcon).into(callback);
                        }
                        // Grouped items get listener mode 0 and standalone items mode 1, so the
                        // listener can tell the two apart.
                        item.setOnMenuItemClickListener(new HomeMenuItemListener(activity, menuEntry, 0));
                        activity.boldMenuTitle(item);
                        itemId++;
                        order++;
                    }
                }else{
                    JSONObject menu = menus.getJSONObject(i);
                    String label = menu.getString("label");
                    // icon is declared inside the loop, so an entry without "icon" gets "default"
                    // rather than the previous entry's icon.
                    icon = menu.has("icon") ? menu.getString("icon") : icon;
                    SheetController menuEntry = new SheetController(activity, label, icon, menu.getString("url"));
                    MenuItem item = activity.navMenu.add(groupId, itemId, order, label);
                    item.setIcon((Drawable) menuEntry.icon);
                    if(menuEntry.remoteIcon){
                        ImageLoadCallback callback = new ImageLoadCallback(activity, item, 1);
                        Picasso.get().load(icon).into(callback);
                    }
                    item.setOnMenuItemClickListener(new HomeMenuItemListener(activity, menuEntry, 1));
                    activity.boldMenuTitle(item);
                    itemId++;
                    order++;
                }
                // Advanced once per top-level element, so every item of one nested array shares a
                // group id.
                groupId++;
            }
        }catch(JSONException ignored){}
    }

    @Override
    public final void onCreate(Bundle savedInstanceState){
        // Set before anything else so that the first onResume, which follows onCreate, does not
        // repeat the account and point request.
        skipResumeRefresh = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // Back presses go to MenuActionListener mode 22 through the dispatcher, not through an
        // onBackPressed override.
        getOnBackPressedDispatcher().addCallback(new MenuActionListener(this, 22));

        // Created early because the popup web view below and webview sections later attach their
        // views to it.
        jsBridge = new JsBridge(this, new HomeCallbacks(this,1),true);
        androidx.activity.result.contract.ActivityResultContract permissionContract = new ActivityResultContracts.RequestMultiplePermissions();
        permissionLauncher2 = registerForActivityResult(permissionContract, new HomeCallbacks(this,2));

        // Runtime notification permission exists only from API 33 on. The request is launched only
        // when AppStore.hasPermissions reports that it is not yet granted.
        if(Build.VERSION.SDK_INT >= 33)if(!app.model3.AppStore.hasPermissions(activity,new String[]{Manifest.permission.POST_NOTIFICATIONS})){
            permissionRequestCode = 0;
            permissionLauncher2.launch(new String[]{Manifest.permission.POST_NOTIFICATIONS});
        }

        SwipeRefreshLayout simpleSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh goes to MultiTypeCallback mode 9, which receives the layout so it can
        // stop the spinner.
        simpleSwipeRefreshLayout.setOnRefreshListener(new fb.ui.MultiTypeCallback(this, simpleSwipeRefreshLayout, 9));


        // The config products as menu entries (id, name, image); with an empty link an entry opens
        // the order page of that product id.
        this.categories = new ArrayList<>();
        for (app.model3.CategoryItem product : prefs.getProducts()) {
            MenuCategory entry = new MenuCategory();
            entry.id = product.id;
            entry.title = product.name;
            entry.icon = product.image;
            entry.link = "";
            this.categories.add(entry);
        }
        this.productLayout = prefs.prefs.getString("product_layout","list");
        this.showProductImages = prefs.showImages();
        // Grid view for products starts out enabled exactly when product images are shown.
        this.srpGridView = this.showProductImages;
        this.showHideEnabled = prefs.shouldHideImages();

        Toolbar toolbar = findViewById(R.id.toolbar);

        @Nullable String userName = prefs.prefs.getString("user_name", null);
        // Without a stored user name, the toolbar keeps its default title.
        if(userName != null)toolbar.setTitle("Hai, " + userName);

        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // sync the toggle indicator with the current state of the start drawer
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new di.dispatch.DialogBuilder(1));
        // Drawer selections arrive at onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);
        navMenu = navigationView.getMenu();
        // Both top-level items and the items of any non-empty submenu get bold titles.
        for(int i=0;i<navMenu.size();i++){
            MenuItem menuItem = navMenu.getItem(i);
            SubMenu subMenu = menuItem.getSubMenu();
            if(subMenu != null && subMenu.size() > 0){
                for(int j=0;j<subMenu.size();j++){
                    boldMenuTitle(subMenu.getItem(j));
                }
            }
            boldMenuTitle(menuItem);
        }

        bottomNavigation = findViewById(R.id.navigation_bottom);

        // The config flag defaults to false. When it is true, the bar is set to GONE and no custom
        // menu is applied.
        boolean isHidden = (boolean) prefs.getConfig(false,"hide_bottom_menu");

        if(!isHidden){
            Menu menu = bottomNavigation.getMenu();
            @Nullable String customMenu = prefs.prefs.getString("custom_bottom_menu",null);
            // custom_bottom_menu is stored JSON handed to BottomMenuHelper. If it is malformed,
            // the exception is ignored and the bar keeps the items from its layout.
            if(customMenu != null){
                try{
                    JSONObject obj = new JSONObject(prefs.prefs.getString("custom_bottom_menu","{}"));
                    app.network.BottomMenuHelper.setup(this,bottomNavigation,obj);
                }catch(JSONException ignored){}
            }


            // The home item is marked checked because this activity is the home destination.
            menu.findItem(R.id.navb_home).setChecked(true);

            for(int i=0;i<menu.size();i++){
                boldMenuTitle(menu.getItem(i));
            }
        }else bottomNavigation.setVisibility(View.GONE);


        View headerView = navigationView.getHeaderView(0);
        navHeaderName = headerView.findViewById(R.id.navHeaderName);
        navHeaderEmail = headerView.findViewById(R.id.navHeaderEmail);
        // R.string.dot3 serves as the placeholder when no name or email is stored yet.
        navHeaderName.setText(prefs.prefs.getString("user_name",getString(R.string.dot3)));
        navHeaderEmail.setText(prefs.prefs.getString("user_email",getString(R.string.dot3)));


        // The default is "", so the value is never null here and isEmpty() is a safe test.
        @Nullable String customTopMenu2 = prefs.prefs.getString("custom_top_menu_v2","");
        if(!customTopMenu2.isEmpty()){
            try{
                customTopMenu = new TopMenuView(this,new HomeCallbacks(this,3));
                customTopMenu.setData(new JSONObject(customTopMenu2));
            }catch(JSONException e){
                customTopMenu = null;
            }
        }else customTopMenu = null;

        // Several data kinds are batched into one POST. Each requests[n] entry names one kind, in
        // addition to the headers from prefs.getRequestHeaders().
        HashMap<String, String> params = prefs.getRequestHeaders();
        apiClient = new ApiClient(this);
        params.put("requests[0]", "account");
        params.put("requests[1]", "navigation_menu");
        params.put("requests[2]", "payments");
        params.put("requests[3]", "total_pending_trx");
        params.put("requests[4]", "point");
        params.put("requests[5]", "bottom_menu");
        params.put("requests[6]", "unread_notification_count");
        app.progress.ProgressDialogBuilder builder = new app.progress.ProgressDialogBuilder(activity);
        builder.message = getString(R.string.loading);
        builder.cancelable = false;
        app.progress.ProgressDialog progressDialog = new app.progress.ProgressDialog(builder);

        // The privacy policy is requested only when both the user flag show_privacy_policy and the
        // config flag force_display_privacy_policy (each defaulting to true) hold. Only then does
        // the blocking dialog appear; otherwise requests[7] is absent and the indices jump from 6
        // to 8.
        if(prefs.prefs.getBoolean("show_privacy_policy",true) && (boolean)prefs.getConfig(true,"force_display_privacy_policy")){
            params.put("requests[7]","privacy_policy");
            progressDialog.show();
        }

        params.put("requests[8]", "config");
        params.put("requests[9]","top_menu_v2");

        // HomeResponseHandler mode 1 receives the progress dialog even when it was never shown, so
        // it can close it in either case.
        apiClient.postForm(app.model3.AppStore.apiUrl("get"), params, new HomeResponseHandler(this,progressDialog,1));


        MaterialCardView cardView = findViewById(R.id.materialCardView);
        // LayoutReadyListener mode 3 watches the card view's global layout, and requestLayout
        // forces a layout pass so the listener fires.
        ViewTreeObserver.OnGlobalLayoutListener listener = new LayoutReadyListener(this,cardView,3);
        cardView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        cardView.requestLayout();


        // Only one of webview, popup_webview and popup is handled per launch, in that order of
        // priority. Each extra is removed after use so later reads of this Intent do not act on it
        // again.
        if(getIntent().hasExtra("webview")){
            prefs.openUrl(Objects.requireNonNull(getIntent().getStringExtra("webview")));
            getIntent().removeExtra("webview");
        }else if(getIntent().hasExtra("popup_webview")){
            String url = getIntent().getStringExtra("popup_webview");
            View view = View.inflate(activity, R.layout.custom_help_dialog,null);
            ProgressBar progressBar = view.findViewById(R.id.progressBar);
            WebView webView = view.findViewById(R.id.webView);
            // Gives the JS bridge the popup's web view so page calls act on it.
            jsBridge.webViewProvider = new WebViewHolder(webView,1);
            MaterialAlertBuilder b = new MaterialAlertBuilder(activity);
            b.setView(view);
            b.setCancelable(true);
            Dialog dialog = b.create();
            // DialogShowListener3 mode 0 receives the web view, the dialog, the progress bar and
            // the URL when the dialog shows.
            dialog.setOnShowListener(new DialogShowListener3(this,webView,dialog,progressBar,url,0));
            dialog.show();
            getIntent().removeExtra("popup_webview");
        }else if(getIntent().hasExtra("popup")){
            try{
                @Nullable String popup = getIntent().getStringExtra("popup");
                // Malformed popup JSON is ignored, but the extra is removed either way.
                if(popup != null)showPopupDialog(new JSONObject(popup));
            }catch(JSONException ignored){}
            getIntent().removeExtra("popup");
        }
        // /in-app/share?message=&title= (AppStore.resolveIntent): the page's text goes to the share sheet.
        if(getIntent().hasExtra("share_message")){
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("share_message"));
            String title = getIntent().getStringExtra("share_title");
            // Falls back to R.string.share when no share_title extra is present.
            startActivity(Intent.createChooser(share, title != null ? title : getString(R.string.share)));
            getIntent().removeExtra("share_message");
        }

        // "{}" is the default for all three banner preferences, so missing keys parse as empty
        // objects.
        String emptyJson = new JSONObject().toString();
        String banners = prefs.prefs.getString("banner",emptyJson);
        Banner banner = null;

        try{
            // closed_banner and showing_banner are objects keyed by banner key. closed_banner
            // holds the image and close time of the last dismissal, and showing_banner holds a
            // flag for each key.
            JSONObject obj1 = new JSONObject(prefs.prefs.getString("closed_banner", emptyJson));
            JSONObject obj3 = new JSONObject(prefs.prefs.getString("showing_banner", emptyJson));
            JSONObject obj4 = new JSONObject(banners);
            // Only the banner stored under "home" is considered on this screen.
            if(obj4.has("home")){
                JSONObject obj = obj4.getJSONObject("home");
                banner = new Banner();
                banner.key = "home";
                // image and url are required. If either is missing, the catch below leaves banner
                // null and no banner is shown.
                banner.image = obj.getString("image");
                banner.url = obj.getString("url");
                // force_shown, notify_on_click and showing default to false, while cancelable and
                // show_close_button default to true.
                banner.forceShown  = obj.has("force_shown") && obj.getBoolean("force_shown");
                banner.showing = obj3.has("home") && obj3.getBoolean("home");
                banner.cancelable = !obj.has("cancelable") || obj.getBoolean("cancelable");
                banner.showCloseButton = !obj.has("show_close_button") || obj.getBoolean("show_close_button");
                banner.notifyOnClick = obj.has("notify_on_click") && obj.getBoolean("notify_on_click");
                // paused_time is in seconds because it is multiplied by 1000 against
                // currentTimeMillis. The default of 18000 means 5 hours.
                banner.pausedTime = obj.has("paused_time") ? obj.getLong("paused_time") : 18000;
                if(obj.has("button")){
                    BannerAction buttonAction = new BannerAction(2);
                    // "button" is a two-element array: the label at index 0 and the URL at index
                    // 1.
                    buttonAction.label = obj.getJSONArray("button").getString(0);
                    buttonAction.url = obj.getJSONArray("button").getString(1);
                    banner.button = buttonAction;
                }
                // A banner counts as recently closed only when it is not forced, the closed record
                // has the same image, and it was closed within pausedTime. For example, with
                // pausedTime 18000 and a close one hour ago, closed > now − 18,000,000 ms holds,
                // so it is not shown. A new image or an older close shows it again.
                banner.recentlyClosed = !banner.forceShown && obj1.has("home") && obj1.getJSONObject("home").getString("image").equals(obj.getString("image")) && obj1.getJSONObject("home").getLong("closed") > (System.currentTimeMillis() - (banner.pausedTime * 1000));
            }
        }catch(JSONException ignored){
            banner = null;
        }

        if(banner != null){
            try{
                // Shown only when it was not recently closed and is not already marked as showing.
                // Any exception while building or showing BannerDialog is swallowed.
                if(!banner.recentlyClosed && !banner.showing){
                    app.bluetooth.BannerDialog bannerDialog = new app.bluetooth.BannerDialog(this, banner);
                    bannerDialog.show();
                }
            }catch(Exception ignored){}
        }

        ActivityResultContracts.StartIntentSenderForResult activityContract = new ActivityResultContracts.StartIntentSenderForResult();
        activityLauncher = registerForActivityResult(activityContract, new di.dispatch.DialogBuilder(2));


        Context context = activity;
        reviewManager = AppUpdateManagerFactory.create(context);
        // Update info is checked once here (mode 4) and again on each resume (mode 5).
        reviewManager.getAppUpdateInfo().addOnSuccessListener(new HomeCallbacks(this,4));
    }

    @Override
    public final void onResume(){
        super.onResume();

        // Every resume except the first after onCreate re-fetches only account and point data.
        if(!skipResumeRefresh){
            HashMap<String, String> params = prefs.getRequestHeaders();
            apiClient = new ApiClient(this);
            params.put("requests[0]", "account");
            params.put("requests[1]", "point");
            // CallbackDispatcher mode 16 handles this lighter response.
            apiClient.postForm(app.model3.AppStore.apiUrl("get"), params,new app.dispatch3.CallbackDispatcher((Object) this,16));
        }
        // Cleared unconditionally, so every later resume performs the refresh.
        skipResumeRefresh = false;

        // The flag is removed before the reload, so one setting of get_new_category triggers
        // exactly one reload.
        if(prefs.prefs.getBoolean("get_new_category",false)){
            prefs.prefs.edit().remove("get_new_category").apply();
            // Passing null makes loadHomeData show its blocking progress dialog.
            loadHomeData(null);
        }

        reviewManager.getAppUpdateInfo().addOnSuccessListener(new HomeCallbacks(this,5));
    }


    @Override
    public final void onDestroy(){
        if(reviewManager != null && stateListener != null){
            // Synchronizes on reviewManager so the unregister does not interleave with other code
            // locking the same object; super.onDestroy runs afterwards.
            synchronized(reviewManager){
                reviewManager.unregisterListener(stateListener);
            }
        }
        super.onDestroy();
    }

    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem menuItem){
        int id = menuItem.getItemId();
        if(id == R.id.navd_profile){
            startActivity(new Intent(this,AccountActivity.class));
        }else if(id == R.id.navd_testimonial){
            startActivity(new Intent(this,TestimonialActivity.class));
        }else if(id == R.id.navd_blog){
            startActivity(new Intent(this,BlogActivity.class));
        }else if(id == R.id.navd_tos){
            startActivity(new Intent(this,TosActivity.class));
        }else if(id == R.id.navd_privacy){
            // Privacy policy is the only item that fetches data instead of starting an activity.
            // Its response goes to HomeResponseHandler mode 0, while the startup fetch uses mode
            // 1.
            HashMap<String, String> params = prefs.getRequestHeaders();
            apiClient = new ApiClient(this);
            app.progress.ProgressDialogBuilder builder = new app.progress.ProgressDialogBuilder(activity);
            builder.message = getString(R.string.loading);
            builder.cancelable = false;
            app.progress.ProgressDialog progressDialog = new app.progress.ProgressDialog(builder);
            params.put("requests[0]", "privacy_policy");
            progressDialog.show();
            apiClient.postForm(app.model3.AppStore.apiUrl("get"), params,new HomeResponseHandler(this,progressDialog,0));
        }else if(id == R.id.navd_faq){
            startActivity(new Intent(this, FaqActivity.class));
        }else if(id == R.id.navd_contact_us){
            startActivity(new Intent(this, ContactUsActivity.class));
        }else if(id == R.id.navd_transaction){
            startActivity(new Intent(this,TransactionsActivity.class));
        }else if(id == R.id.navd_balance){
            startActivity(new Intent(this,BalanceActivity.class));
        }else if(id == R.id.navd_notification){
            startActivity(new Intent(this,InfoActivity.class));
        }

        // The drawer closes for every selection, including ids matched by no branch. Returning
        // true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawers();
        return true;
    }

    public void menuClickListener(MenuItem item){
        // Tapping home on the home screen does nothing; every other item goes to
        // AppUtils.handleBottomNavigation.
        if(item.getItemId() == R.id.navb_home)return;
        app.network.AppUtils.handleBottomNavigation(this,item);
    }


    /**
     * Reloads the page data, including products, main_page, account, bottom menu, unread count,
     * payments, pending transactions, point and top menu, in one POST.
     */
    public final void loadHomeData(SwipeRefreshLayout simpleSwipeRefreshLayout){
        app.progress.ProgressDialogBuilder builder = new app.progress.ProgressDialogBuilder(activity);
        builder.message = getString(R.string.loading);
        builder.cancelable = false;
        app.progress.ProgressDialog progressDialog = new app.progress.ProgressDialog(builder);
        // A pull-to-refresh call has its own spinner, so the blocking dialog appears only when no
        // layout is passed.
        if(simpleSwipeRefreshLayout == null)progressDialog.show();

        HashMap<String, String> params = a5.Utils.requestParams(prefs, "requests[0]", "products", "requests[1]", "main_page");
        params.put("requests[2]", "account");
        params.put("requests[3]", "bottom_menu");
        params.put("requests[4]", "unread_notification_count");
        params.put("requests[5]", "payments");
        params.put("requests[6]", "total_pending_trx");
        params.put("requests[7]", "point");
        params.put("requests[8]","top_menu_v2");

        // DropdownMenu mode 20 receives both the swipe layout (possibly null) and the dialog, so
        // it can end whichever indicator is active.
        apiClient.postForm(app.model3.AppStore.apiUrl("get"), params,new DropdownMenu(this,simpleSwipeRefreshLayout,progressDialog,20));
    }

    /**
     * Offers a restart after a downloaded update with an indefinite snackbar on R.id.coordinator.
     * It does nothing when that view is absent, and any exception while building it is swallowed.
     */
    public final void showUpdateSnackbar(){
        View v = findViewById(R.id.coordinator);
        if(v != null){
            try{
                Snackbar b4 = Snackbar.make(v, "Pembaruan baru saja diunduh.", BaseTransientBottomBar.LENGTH_INDEFINITE);
                b4.setAction("Mulai Ulang", new app.callbacks.ClickHandler(this,21));
                // The snackbar's first child is its SnackbarContentLayout, which gives access to
                // the action TextView so its text colour can be changed.
                SnackbarContentLayout contentLayout = (SnackbarContentLayout)((ViewGroup)b4.getView()).getChildAt(0);
                TextView direction = contentLayout.getActionView();
                direction.setTextColor(-256);
                // The prepared snackbar is handed to DispatchRunnable mode 21 through
                // runOnUiThread, which runs it on the main thread.
                runOnUiThread(new app.callbacks.DispatchRunnable(b4,21));
            }catch(Exception ignored){}
        }
    }

    /**
     * Any JSONException from addSections reaches the caller unchanged. Sections built before the
     * failing one stay in the layout.
     */
    public final void populateContents(LinearLayout layout, JSONArray contents) throws JSONException {
        addSections(layout, contents);
    }

    public static void setMenuItems(HomeActivity activity, JSONArray menus, boolean clear) {
        addNavigationMenu(activity, menus, clear);
    }

    /**
     * Appends one view per section, in array order. Each section needs an "id" string; unknown ids
     * are skipped. A JSON error stops the loop and propagates, leaving earlier sections attached.
     * Tabs sections call back into this method for their contents.
     */
    public final void addSections(LinearLayout layout,JSONArray contents)throws JSONException{
        for(int j=0;j<contents.length();j++){
            JSONObject content = contents.getJSONObject(j);
            String id = content.getString("id");
            switch(id){
                case("banner"): {
                    JSONArray obj3 = content.getJSONArray("data");
                    // A banner section with an empty data array adds nothing.
                    if(obj3.length() > 0){
                        ArrayList<Banner> banners = new ArrayList<>();
                        for(int q=0;q<obj3.length();q++){
                            Banner banner = new Banner();
                            banner.image = obj3.getJSONObject(q).getString("image");
                            banner.url = obj3.getJSONObject(q).getString("url");
                            banners.add(banner);
                        }
                        // Missing config keys get defaults: left offset, no scale-on-scroll, no
                        // auto-play, hidden indicator, current item 0, and a 280×120 size.
                        JSONObject options = content.has("config") ? content.getJSONObject("config") : new JSONObject();
                        if(!options.has("offset_type"))options.put("offset_type", "left");
                        if(!options.has("scale_on_scroll"))options.put("scale_on_scroll",false);
                        if(!options.has("auto_play"))options.put("auto_play",false);
                        if(!options.has("hide_indicator"))options.put("hide_indicator",true);
                        if(!options.has("current_item"))options.put("current_item",0);
                        if(!options.has("width"))options.put("width",280);
                        if(!options.has("height"))options.put("height",120);
                        float screenDensity = activity.getResources().getDisplayMetrics().density;
                        // Sizes are given in dp and converted to pixels. For example, 280×120 at
                        // density 3.0 gives 840×360.
                        int width = (int)(options.getInt("width") * screenDensity);
                        int height = (int)(options.getInt("height") * screenDensity);
                        // scale_on_scroll forces CENTER. Otherwise "left" gives START and any
                        // other offset_type gives CENTER.
                        CarouselOffset offsetType = options.getBoolean("scale_on_scroll") ? CarouselOffset.CENTER : options.getString("offset_type").equals("left") ? CarouselOffset.START : CarouselOffset.CENTER;

                        View bannerContent = View.inflate(activity,R.layout.home_banner_content,null);
                        CarouselView carouselView = bannerContent.findViewById(R.id.carouselView);

                        // Scaling keeps the aspect ratio, rounded to two decimals. For example,
                        // 840×360 with maxBannerWidth 720 gives a ratio of 2.33, a height of
                        // (int)(720/2.33) = 309, and a width of 720.
                        if(width > maxBannerWidth){
                            double ratio = Double.parseDouble(String.valueOf((double) (float) width / (float) height));
                            ratio = BigDecimal.valueOf(ratio).setScale(2, RoundingMode.HALF_UP).doubleValue();
                            height = (int) (maxBannerWidth / ratio);
                            width = (int) maxBannerWidth;
                        }

                        carouselView.setSize(banners.size());
                        carouselView.setResource(R.layout.center_carousel_item);
                        carouselView.setIndicatorAnimationType(IndicatorAnimation.THIN_WORM);
                        carouselView.setCarouselOffset(offsetType);
                        carouselView.setSpacing(0);
                        carouselView.setAutoPlay(options.getBoolean("auto_play"));
                        if(options.getBoolean("hide_indicator"))carouselView.indicatorView.setVisibility(View.GONE);
                        else carouselView.indicatorView.setVisibility(View.VISIBLE);
                        carouselView.bannerMode = true;
                        carouselView.setScaleOnScroll(options.getBoolean("scale_on_scroll"));
                        // BannerItemBinder receives the final pixel size and the banner list to
                        // bind each carousel page.
                        carouselView.setCarouselViewListener(new BannerItemBinder(this,width,height,options.getBoolean("scale_on_scroll"),offsetType,banners));
                        carouselView.build();
                        // current_item is 1-based: a value of 3 selects index 2, and 0 or less
                        // selects index 0.
                        carouselView.setCurrentItem(options.getInt("current_item") > 0 ? options.getInt("current_item") - 1 : 0);
                        layout.addView(bannerContent);
                    }
                    break;
                }
                case("product"): {
                    JSONArray obj4 = content.getJSONArray("data");
                    if(obj4.length() > 0){
                        ArrayList<Integer> products = new ArrayList<>();
                        // Product data is a list of integer ids; any non-integer element throws.
                        for(int k = 0; k< obj4.length(); k++)products.add(k,obj4.getInt(k));
                        // "orientation" is required. Only "horizontal" takes the first branch, and
                        // every other value is treated as vertical.
                        boolean orientation = content.getString("orientation").equals("horizontal");

                        if(orientation){//horizontal
                            String title = content.getString("title");
                            View view = View.inflate(activity, R.layout.home_product_content_horizontal,null);
                            ((TextView)view.findViewById(R.id.title)).setText(title);
                            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            ShimmerFrameLayout shimmerFrameLayout = view.findViewById(R.id.shimmer);
                            FrameLayout fl = view.findViewById(R.id.frameLayout);
                            HorizontalProductAdapter adp = new HorizontalProductAdapter(this);
                            adp.itemCount = 0;
                            adp.maxVisibleCount = 10;
                            adp.itemCount = products.size();
                            adp.maxVisibleCount = 10;
                            // Both listeners (modes 0 and 1) get the adapter after their views are
                            // laid out, so item sizes can follow the measured widths.
                            shimmerFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GridWidthLayoutListener(this,shimmerFrameLayout,adp,0));
                            fl.getViewTreeObserver().addOnGlobalLayoutListener(new GridWidthLayoutListener(this,fl,adp,1));
                            // ProductListListener keeps the title and the full id list, not only
                            // the ten ids requested.
                            adp.listener = new ProductListListener(this,title,products,adp);

                            recyclerView.setAdapter(adp);
                            //add show hide items
                            if(showHideEnabled){
                                // ClickDispatcher mode 15 toggles images for this horizontal
                                // adapter.
                                view.findViewById(R.id.showHideImage).setOnClickListener(new ClickDispatcher(this,adp,15));
                            }else{
                                view.findViewById(R.id.showHideImage).setVisibility(View.GONE);
                            }
                            // Only the first ten ids are requested, each preceded by a comma. For
                            // example, ids 5, 9 and 12 give ",5,9,12".
                            StringBuilder ids = new StringBuilder();

                            for(int l=0;l<products.size();l++){
                                if(l<10){
                                    ids.append(",");
                                    ids.append(products.get(l));
                                }
                            }

                            HashMap<String, String> params = prefs.getRequestHeaders();
                            params.put("requests[vouchers_by_id][id]", ids.toString());
                            // VoucherResponseHandler fills the adapter and handles the shimmer;
                            // mode 7 is used for horizontal rows and mode 6 for vertical lists.
                            apiClient.postForm(app.model3.AppStore.apiUrl("get"),params,new b3.VoucherResponseHandler(this,recyclerView,shimmerFrameLayout,adp,view,7));
                            layout.addView(view);
                        }else{//vertical
                            String title = content.getString("title");
                            View view = View.inflate(activity, R.layout.home_product_content,null);
                            ((TextView)view.findViewById(R.id.title)).setText(title);
                            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                            // The layout manager depends on whether product images are shown.
                            recyclerView.setLayoutManager(prefs.createProductLayoutManager(prefs.showImages()));
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            ShimmerFrameLayout shimmerFrameLayout = view.findViewById(R.id.shimmer);
                            ProductAdapter adp = new ProductAdapter(activity);
                            adp.listener = new CallbackHandler(this,adp,18);

                            recyclerView.setAdapter(adp);
                            //add show hide items
                            if(showHideEnabled){
                                view.findViewById(R.id.showHideImage).setOnClickListener(new DispatchClickListener(this,recyclerView,adp,1));
                            }else{
                                view.findViewById(R.id.showHideImage).setVisibility(View.GONE);
                            }
                            StringBuilder ids = new StringBuilder();

                            for(int l=0;l<products.size();l++){
                                if(l<10){
                                    ids.append(",");
                                    ids.append(products.get(l));
                                }
                            }
                            // The view-more button appears only on vertical sections that have
                            // more than ten ids, and its listener gets the full list.
                            if(products.size() > 10){
                                MaterialButton viewMore = view.findViewById(R.id.viewMore);
                                // The {NAME} placeholder in R.string.view_more is replaced with
                                // the lowercased section title.
                                viewMore.setText(getString(R.string.view_more).replace("{NAME}",title.toLowerCase()));
                                viewMore.setVisibility(View.VISIBLE);
                                viewMore.setOnClickListener(new DispatchClickListener(this, title, products,2));
                            }

                            HashMap<String, String> params = prefs.getRequestHeaders();
                            params.put("requests[vouchers_by_id][id]", ids.toString());
                            apiClient.postForm(app.model3.AppStore.apiUrl("get"),params,new b3.VoucherResponseHandler(this,recyclerView,shimmerFrameLayout,adp,view,6));
                            layout.addView(view);
                        }
                    }
                    break;
                }
                case("webview"): {
                    // For a webview section, "data" is the page URL itself.
                    final String url = content.getString("data");
                    final View view = View.inflate(activity,R.layout.home_webview_content,null);
                    final WebView webView = view.findViewById(R.id.webView);
                    jsBridge.webViewProvider = new WebViewHolder(webView,1);
                    webView.setWebViewClient(new UrlLoadingWebClient(this,url,view,0));
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setUserAgentString("WebView");
                    // JavaScript is enabled and jsBridge is exposed to the page under the
                    // interface name "w38s".
                    webView.addJavascriptInterface(jsBridge,"w38s");
                    // LOAD_CACHE_ELSE_NETWORK uses cached copies even when they have expired and
                    // goes to the network only on a cache miss.
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setSaveFormData(true);
                    // The URL goes through prefs.toAutoLoginUrl before loading.
                    webView.loadUrl(prefs.toAutoLoginUrl(url));
                    layout.addView(view);
                    break;
                }
                case("category"): {
                    // The title falls back to R.string.category.
                    String title = content.has("title") ? content.getString("title") : getString(R.string.category);
                    // When "data" is not an object, max_visible becomes 0 and circle_icon is taken
                    // as true. When it is an object, both keys are required.
                    JSONObject data = content.get("data") instanceof JSONObject ? content.getJSONObject("data") : null;
                    int maxItemsPerColumn = data != null ? data.getInt("max_visible") : 0;
                    boolean hasTabs = data == null || data.getBoolean("circle_icon");
                    boolean hasContents = content.has("contents") && content.getJSONArray("contents").length() > 0;
                    JSONArray more = content.has("more") ? content.getJSONArray("more") : null;
                    // Server "contents" take precedence; otherwise the product entries built in
                    // onCreate are used.
                    ArrayList<MenuCategory> categories = hasContents ? MenuCategory.parseCategories(content.getJSONArray("contents")) : this.categories;

                    View categoryContent = View.inflate(activity,R.layout.home_category_content,null);
                    ((TextView)categoryContent.findViewById(R.id.title)).setText(title);
                    Chip chip = categoryContent.findViewById(R.id.link);

                    if(more != null){
                        try{
                            chip.setText(more.getString(0));
                            chip.setVisibility(View.VISIBLE);
                            // "more" is [label, link]. The chip shows the label, and is clickable
                            // only when the link is non-empty. Its listener mode is 1 for server
                            // contents and 0 for the product entries.
                            if(!more.getString(1).isEmpty())chip.setOnClickListener(new HomeItemClickListener(this,more,hasContents ? 1 : 0));
                        }catch(JSONException ignored){}
                    }

                    RecyclerView recyclerView = categoryContent.findViewById(R.id.recyclerView);

                    if(hasContents){
                        // Server categories use CategoryAdapter with a HomeTabMediator listener
                        // that carries the circle-icon flag, the adapter, the title, the list and
                        // this activity.
                        CategoryAdapter adp2 = new CategoryAdapter(categories,maxItemsPerColumn,hasTabs,false);
                        HomeTabMediator tabListener = new HomeTabMediator();
                        tabListener.attached = hasTabs;
                        tabListener.viewPager = adp2;
                        tabListener.tabLayout = title;
                        tabListener.tabConfigurator = categories;
                        tabListener.adapter = this;
                        adp2.listener = tabListener;
                        // Both category variants use a four-column grid.
                        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(adp2);
                    }else{
                        ProductImageAdapter adp = new ProductImageAdapter(maxItemsPerColumn,categories,hasTabs);
                        SheetController r = new SheetController(this, categories, title, hasTabs);
                        adp.listener = r;
                        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(adp);

                    }
                    layout.addView(categoryContent);
                    break;
                }
                case("tabs"): {
                    JSONArray tabcontents = content.getJSONArray("contents");
                    // Only the first tabs section ever built uses the fragment pager. Every later
                    // one shows its tabs inline in one content area.
                    if(tabsInitialized){
                        View view1 = View.inflate(activity,R.layout.home_tabs_content2,null);
                        TabLayout tabLayout2 = view1.findViewById(R.id.tabs);
                        for(int k=0;k<tabcontents.length();k++){
                            JSONObject tab = tabcontents.getJSONObject(k);
                            TabLayout.Tab tabItem = tabLayout2.newTab();
                            tabItem.setText(tab.getString("title"));
                            // addTab selects a tab only when the layout is still empty, so the
                            // first tab starts selected.
                            tabLayout2.addTab(tabItem,tabLayout2.getTabCount() == 0);
                        }
                        for(int i=0;i<tabLayout2.getTabCount();i++){
                            View tabView = ((ViewGroup) tabLayout2.getChildAt(0)).getChildAt(i);
                            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                            // Each tab view gets 8dp side margins, converted with the system
                            // display density.
                            layoutParams2.setMargins((int) (8 * Resources.getSystem().getDisplayMetrics().density),0, (int) (8 * Resources.getSystem().getDisplayMetrics().density),0);
                            tabView.requestLayout();
                        }
                        LinearLayout linearLayout3 = view1.findViewById(R.id.content);
                        // The first tab's contents are rendered at once. HomeBannerCallback
                        // receives the area and all tab contents so it can re-render on selection.
                        addSections(linearLayout3,tabcontents.getJSONObject(0).getJSONArray("contents"));
                        tabLayout2.addOnTabSelectedListener(new HomeBannerCallback(this,linearLayout3,tabcontents));
                        ViewGroup vg = (ViewGroup) tabLayout2.getChildAt(0);
                        int tabsCount = vg.getChildCount();
                        // The tab strip is the TabLayout's first child. Every TextView inside each
                        // tab view is made bold.
                        for(int k=0;k<tabsCount;k++){
                            ViewGroup vgTab = (ViewGroup) vg.getChildAt(k);
                            int tabChildCount = vgTab.getChildCount();
                            for(int i=0;i<tabChildCount;i++){
                                View tabViewChild = vgTab.getChildAt(i);
                                if(tabViewChild instanceof TextView){
                                    ((TextView) tabViewChild).setTypeface(getBoldTypeface());
                                }
                            }
                        }
                        layout.addView(view1);
                    }else{
                        // Set before building, so a nested or later tabs section takes the inline
                        // branch.
                        tabsInitialized = true;
                        View view1 = View.inflate(activity,R.layout.home_tabs_content,null);
                        TabLayout tabLayout2 = view1.findViewById(R.id.tabs);
                        WrapContentViewPager pager = view1.findViewById(R.id.pager);
                        FragmentManager supportFragmentManager2 = getSupportFragmentManager();
                        TabPagerAdapter pagerAdapter = new TabPagerAdapter(supportFragmentManager2);
                        for(int k=0;k<tabcontents.length();k++){
                            JSONObject tabcontent = tabcontents.getJSONObject(k);
                            tabcontent.getString("id");
                            tabcontent.getString("title");
                            tabcontent.getJSONArray("contents");
                            TabFragment fragment = new TabFragment();
                            // Each TabFragment gets a MultiTypeCallback mode 8 holding its tab's
                            // JSON to build the page content.
                            fragment.contentCallback = new fb.ui.MultiTypeCallback(this,tabcontent,8);
                            String title2 = tabcontent.getString("title");
                            pagerAdapter.fragments.add(fragment);
                            pagerAdapter.titles.add(title2);
                        }
                        pager.setAdapter(pagerAdapter);
                        // The offscreen limit equals the tab count, so every tab page stays alive
                        // once created.
                        pager.setOffscreenPageLimit(tabcontents.length());
                        // setupWithViewPager creates the tabs from the adapter's titles, so the
                        // bolding loop below must run after it.
                        tabLayout2.setupWithViewPager(pager);
                        ViewGroup vg = (ViewGroup) tabLayout2.getChildAt(0);
                        int tabsCount = vg.getChildCount();
                        for(int k=0;k<tabsCount;k++){
                            ViewGroup vgTab = (ViewGroup) vg.getChildAt(k);
                            int tabChildCount = vgTab.getChildCount();
                            for(int i=0;i<tabChildCount;i++){
                                View tabViewChild = vgTab.getChildAt(i);
                                if(tabViewChild instanceof TextView){
                                    ((TextView) tabViewChild).setTypeface(getBoldTypeface());
                                }
                            }
                        }
                        layout.addView(view1);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Shows a server-described message dialog. Without "message" it returns immediately. A missing
     * title falls back to R.string.informations, and a present title is limited to two lines.
     */
    public final void showPopupDialog(JSONObject content)throws JSONException{
        if(!content.has("message"))return;
        View view = View.inflate(activity, R.layout.dialog_text,null);
        // Hides the icon and subtitle views of the shared dialog_text layout.
        a5.Utils.setVisibility(view, R.id.icon, View.GONE, R.id.subtitle, View.GONE);
        TextView title = view.findViewById(R.id.title);
        if(content.has("title")){
            title.setMaxLines(2);
            title.setText(content.getString("title"));
        }else{
            title.setText(getString(R.string.informations));
        }
        TextView message = view.findViewById(R.id.message);
        message.setText(content.getString("message"));
        // cancelable and dismissable both default to true when absent.
        boolean contentCancelable = !content.has("cancelable") || content.getBoolean("cancelable");
        boolean contentDismissable = !content.has("dismissable") || content.getBoolean("dismissable");
        // A button is added only when its key holds an array; the label is at index 0.
        final JSONArray positiveButton = content.has("positive_button") && content.get("positive_button") instanceof JSONArray ? content.getJSONArray("positive_button") : null;
        final JSONArray negativeButton = content.has("negative_button") && content.get("negative_button") instanceof JSONArray ? content.getJSONArray("negative_button") : null;
        final JSONArray neutralButton = content.has("neutral_button") && content.get("neutral_button") instanceof JSONArray ? content.getJSONArray("neutral_button") : null;
        MaterialAlertBuilder builder = new MaterialAlertBuilder(activity);
        builder.setView(view);
        builder.setCancelable(contentCancelable);
        // Buttons are created with null listeners. HomeDialogListener attaches click handling once
        // the dialog shows, using the button arrays and the dismissable flag.
        if(positiveButton != null)builder.setPositiveButton(positiveButton.getString(0), null);
        if(negativeButton != null)builder.setNegativeButton(negativeButton.getString(0), null);
        if(neutralButton != null){
            builder.setNeutralButton(neutralButton.getString(0), null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new HomeDialogListener(this,positiveButton,dialog,contentDismissable,negativeButton,neutralButton));
        dialog.show();
    }

    /**
     * Shows the privacy policy in a non-cancelable bottom sheet. The server HTML goes into the
     * body of a fixed page with a viewport and stylesheet. With showActions false, only a
     * full-width close button remains.
     */
    public static void showPolicyDialog(HomeActivity activity, String content, boolean showActions){
        View view = View.inflate(activity.activity,R.layout.tos_bottomsheetdialog,null);
        ((TextView)view.findViewById(R.id.title)).setText(R.string.privacy_policy);
        WebView webView = view.findViewById(R.id.webView);

        if(!showActions){
            view.findViewById(R.id.disagree).setVisibility(View.GONE);
            MaterialButton agree = view.findViewById(R.id.agree);
            agree.setText(R.string.close);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the close button spans the width.
            agree.setLayoutParams(new RelativeLayout.LayoutParams(-1,-2));
        }
        view.findViewById(R.id.progressLayout).setVisibility(View.GONE);
        webView.setWebViewClient(new AgreementWebViewClient(webView,view));
        // After 5000 ms, DelayedActionRunnable mode 0 runs with this view.
        new Handler().postDelayed(new DelayedActionRunnable(view,0),5000);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUserAgentString("WebView");
        // content is inserted into the body as-is, without escaping.
        webView.loadData("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><link rel=\"stylesheet\" " +
                "href=\"https://stackpath.bootstrapcdn.com/bootstrap/3.4.1/css/bootstrap.min.css\" " +
                "integrity=\"sha384-HSMxcRTRxnN+Bdg0JdbxYKrThecOKuH5zCYotlSAcp1+c8xmyTe9GYg1l9a69psu\" crossorigin=\"anonymous\"></head><body>" + content + "</body></html>","text/html","UTF-8");
        // Agree starts disabled; the sheet's listeners and runnables receive the view and can
        // change it.
        view.findViewById(R.id.agree).setEnabled(false);
        BottomSheetDialog dialog = new BottomSheetDialog(activity.activity);
        dialog.setContentView(view);
        // With setCancelable(false), back presses and outside taps cannot close the sheet, so it
        // closes only through its own buttons.
        dialog.setCancelable(false);
        dialog.setOnShowListener(new DialogShowListener(activity,view,11));
        dialog.show();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu){
        // The point chip is always added but stays hidden until a non-empty point_label is stored.
        pointMenuItem = menu.add(R.string.dot3);
        pointMenuItem.setActionView(R.layout.badge_point);
        pointMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        pointMenuItem.setVisible(false);
        if(!prefs.prefs.getString("point_label","").isEmpty()){
            View view = pointMenuItem.getActionView();
            // getActionView can be null, in which case the item stays hidden.
            if(view != null){
                Chip chip = view.findViewById(R.id.chip);
                chip.setText(prefs.prefs.getString("point_label",""));
                pointMenuItem.setVisible(true);
                String pointAction = prefs.prefs.getString("point_url","");
                // The chip is clickable only when a point_url is stored; ClickDispatcher mode 14
                // receives it.
                if(!pointAction.isEmpty())chip.setOnClickListener(new ClickDispatcher(this,pointAction,14));
            }
        }
        // Returns the superclass result, which decides whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }
}
