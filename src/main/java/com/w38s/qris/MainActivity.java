/*
 * Shows the QRIS balance screen. It first fills the screen from values cached in preferences: the
 * QR image, an info block, the balance text and a menu list. It then requests fresh account and
 * menu data from the API, and ResponseCallback handles the reply. Users with no stored username or
 * token are sent to LoginActivity before any view is looked up. onRestart reloads the menu only
 * after isReady has been cleared. A granted permission for request code 1 resumes the download
 * held in pendingRequest.
 */
package com.w38s.qris;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;

import app.ui.LinkTouchListener;
import app.ui.ResponseCallback;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.orderkuota.app.R;
import com.w38s.LoginActivity;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import app.model3.Receipt;

import app.listeners.MultiCallback;
import app.listeners.BaseActivity;
import app.listeners.MenuClickListener;
import app.listeners.ActivityCallback;

import callbacks.ActionDispatcher;

import app.qris.register.ActionClickListener;

import app.listing.RekapAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;

import app.support.MultiPurposeTask;

public class MainActivity extends BaseActivity {

	public static final int DEFAULT_VALUE = 0;
    
	/**
	 * Holds the "animation" intent extra. The value "right" picks the right-side transition; a
	 * missing value or any other value picks the left-side one.
	 */
	public String animationType;
	
	public Toolbar toolbar;
	public TextView balanceText;
	public FloatingActionButton printFab;
	public Menu optionsMenu;
	public MenuItem amountItem;
	/**
	 * When isReady is false, the next onRestart sets it back to true and reloads the menu with
	 * first set to false.
	 */
	public boolean isReady = true, loading = false;
	
    /**
     * Its downloadFile is called once permission request code 1 is granted; if it is null, nothing
     * is downloaded.
     */
    public MultiPurposeTask pendingRequest;
	
	public RekapAdapter menuAdapter;
	/**
	 * Raw JSON menu read from the "qris_menu" preference; it is set to null when the cached text
	 * fails to parse.
	 */
	public String menuJson;
	public ShimmerFrameLayout shimmerLayout;
    
    public RelativeLayout qrLayout;
    public ImageView qrImage;

	public String qrisUrl, pendingTitle;
	// Set while a blocking loading dialog is up; the responses then leave the shimmer alone.
	public android.app.Dialog loadingDialog;
	public String downloadUrl;
	public FloatingActionButton downloadButton;
	public boolean optionsMenuLoaded;
	public MenuItem optionsMenuItem;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_activity);

        getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 21));
        
        animationType = getIntent().getStringExtra("animation");
        
        if(animationType != null && animationType.equals("right")){
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        }else{
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        }
        
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ActionClickListener(this, 0));

        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The activity finishes and opens the login screen before any view below is looked up, so
        // for that instance those fields stay null.
        if(prefs.getUsername().isEmpty() || prefs.getToken().isEmpty()){
			finish();
			Intent login = new Intent(this,LoginActivity.class);
			startActivity(login);
			return;
        }
		
		qrImage = (ImageView) findViewById(R.id.image2);
		qrLayout = (RelativeLayout) findViewById(R.id.qrLayout2);

		// dari cache sebelumnya
		qrisUrl = prefs.prefs.getString("qris_url",null);
		String qrisName = prefs.prefs.getString("qris_name",null);
		// A cached URL makes the QR layout visible and loads the image with Picasso, which shows
		// the QR-code placeholder until the image arrives; the cached "qris_name" is passed to the
		// ActionDispatcher target.
		if(qrisUrl != null){
			qrLayout.setVisibility(View.VISIBLE);
			qrImage.setOnClickListener(new ActionClickListener(this, 1));
			RequestCreator request = Picasso.get().load(qrisUrl);
			request.placeholder(R.drawable.ic_qrcode);
			request.into(qrImage, new ActionDispatcher(this, qrisName, 6));
		}

		// dari cache sebelumnya
		String qrisInfo = prefs.prefs.getString("qris_info", null);
		if(qrisInfo != null){
			try{
				// The cached info must be a JSON array with the title at index 0 and the HTML body
				// at index 1. A malformed or shorter array throws JSONException, which is
				// swallowed, so the info block keeps the visibility set in the layout.
				JSONArray arr = new JSONArray(qrisInfo);
				showInfo(arr.getString(0), arr.getString(1));
			}catch(JSONException e){}
		}
        
        ((TextView) findViewById(R.id.title)).setText(R.string.qris_balance);
        
        balanceText = (TextView) findViewById(R.id.accountBalance);
        // Shows the last cached balance string, or the dot3 resource when no balance has been
        // cached yet.
        balanceText.setText(prefs.prefs.getString("qris_balance_str", getString(R.string.dot3)));
        
        printFab = findViewById(R.id.addBalance);
        // downloadButton and printFab are the same FAB; it starts hidden and shows a white print
        // icon.
        downloadButton = printFab;
        printFab.setVisibility(View.GONE);
        printFab.setImageResource(R.drawable.ic_print_white_24dp);
        printFab.setColorFilter(0xffffffff);
        printFab.setOnClickListener(new ActionClickListener(this, 2));
        
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        
        menuAdapter = new RekapAdapter(this);
        menuAdapter.callback = new MultiCallback(this, 7);
        recyclerView.setAdapter(menuAdapter);
        
        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer);
        
        // dari cache sebelumnya
        menuJson = prefs.prefs.getString("qris_menu", null);
        // With a cached menu, the shimmer is stopped and hidden before the items are added. Each
        // entry must have string keys icon, title, description and url; a missing key throws and
        // falls through to the catch.
        if(menuJson != null){
			try{
				shimmerLayout.stopShimmer();
				shimmerLayout.setVisibility(View.GONE);
				JSONArray arr = new JSONArray(menuJson);
				for(int i=0; i<arr.length(); i++){
					JSONObject json = arr.getJSONObject(i);
					Receipt rek = new Receipt();
					rek.icon = json.getString("icon");
					rek.title = json.getString("title");
					rek.description = json.getString("description");
					rek.url = json.getString("url");
					menuAdapter.addItem(rek);
				}
			}catch(JSONException e){
				// A parse failure drops the cached menu and brings the shimmer back, so the screen
				// waits for the network menu.
				menuJson = null;
				shimmerLayout.startShimmer();
				shimmerLayout.setVisibility(View.VISIBLE);
			}
		}else{
			shimmerLayout.startShimmer();
			shimmerLayout.setVisibility(View.VISIBLE);
		}
        
        // A fresh menu is requested even when the cache was shown, with first set to true.
        loadMenu(true);
        
    }
    
    @Override
	public final boolean onCreateOptionsMenu(Menu menu){
		optionsMenu = menu;
		// The item title comes from config key "qris_a_t", with the literal string used as the
		// default.
		String title = (String) prefs.getConfig("Ucapkan Nominal QRIS", "qris_a_t");
		MenuItem item = menu.add( title );
		// The icon reflects the "qris_amount_sound" preference, which counts as on when it has
		// never been set.
		boolean enabled = prefs.prefs.getBoolean("qris_amount_sound", true);
		if(enabled){
			item.setIcon(R.drawable.outline_volume_up_24w);
		}else{
			item.setIcon(R.drawable.outline_volume_off_24w);
		}
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item.setOnMenuItemClickListener(new MenuClickListener(this,title, 1));
		return super.onCreateOptionsMenu(menu);
	}
    
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 1){
            // An empty grantResults array counts as a denial, so the user gets the not-granted
            // toast.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                if(pendingRequest != null)
                    pendingRequest.downloadFile();
            }else Toast.makeText(activity, R.string.Permission_not_granted, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        if(!isReady){
            isReady = true;
            loadMenu(false);
        }
    }

    public final void loadMenu(boolean first){
		// The URL uses the part of the token before its first colon; for example, token "123:abc"
		// gives "qris/menu/123", and a token with no colon is used whole. The form asks for
		// "account" and "qris_menu" as requests[0] and requests[1].
		new ApiClient(this).postForm(
			prefs.apiUrl("qris/menu/" + prefs.getToken().split(":")[0]),
			ViewUtils.buildRequestMap(prefs,
				"requests[0]", "account",
				"requests[1]", "qris_menu"),
				new ResponseCallback(this, first, 5));
	}

	public final void showInfo(String title, String html){
		// Both strings must be non-empty to show the info block; if either is empty, the block is
		// hidden.
		if(!title.isEmpty() && !html.isEmpty()){
			((TextView) findViewById(R.id.info)).setText(title);
			TextView message = (TextView) findViewById(R.id.message);
			// From API 24 the two-argument fromHtml with legacy mode is used; older devices get
			// the single-argument form.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				message.setText(Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY));
			else
				message.setText(Html.fromHtml(html));
			message.setOnTouchListener(new LinkTouchListener(prefs, message, 2));
			findViewById(R.id.layoutInfo).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.layoutInfo).setVisibility(View.GONE);
		}
	}

}
