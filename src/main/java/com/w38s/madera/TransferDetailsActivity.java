/*
 * Shows one transfer's details, fetched by the id passed in the intent. onCreate fills the head,
 * body and footer sections with placeholder rows and posts the request; the response is later
 * rendered by bindDetails. bindDetails turns templated rows from the "details" object into
 * label/value rows through resolvePlaceholders, which fills tokens from the response, the
 * transaction's note and fee, and the typed amount. Menu actions and the pay button depend on both
 * the transaction and the options menu existing, so updateActions is called from both
 * onCreateOptionsMenu and bindDetails and only does its work once both are present.
 */
package com.w38s.madera;

import app.callbacks.ActivityCallback;

import app.web.ApiCallback;

import android.bluetooth.BluetoothSocket;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import app.dispatch.MenuActionListener;

import app.ui.TransferDetailsClickListener;
import ui.ShareMenuItemListener;
import app.ui.ScrollVisibilityListener;
import app.ui.MenuItemHandler;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;

import app.model3.WithdrawalRecord;
import app.model3.AppStore;

import app.listeners.BaseActivity;

import app.callbacks5.CallbackDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.network.AppToast;

import app.bluetooth.BluetoothPrinterManager;

import app.callback2.HtmlUtils;

public class TransferDetailsActivity extends BaseActivity {
	public static final int DEFAULT_FLAG = 0;
	
	public static final int R = 0;
	public static final int DEFAULT_CODE = 0;
	public static final int RESULT_CODE = 0;
	public ApiClient request;

	/**
	 * Read by updateActions, resolvePlaceholders, bindDetails and buildPrintData; it must be set
	 * before the last three run, while updateActions treats null as not ready yet.
	 */
	public WithdrawalRecord transaction;
	
	/**
	 * Response object whose "details" entry holds the row templates; the whole object is also the
	 * lookup data for "{key}" placeholders.
	 */
	public JSONObject details;
	public JSONObject receipt;

	public BluetoothPrinterManager printer;

	/**
	 * Kept only until updateActions can use it; it is then set back to null.
	 */
	public Menu optionsMenu;
	public TextInputLayout amountLayout;
	/**
	 * Source of the amount used for "{total_amount}"; while null the amount counts as 0.
	 */
	public TextInputEditText amountInput;

	// Adds the edit/share actions for finished transfers, otherwise hides the pay button
	public final void updateActions() {
		// Menu creation and data binding can happen in either order, so whichever call comes
		// second does the work.
		if(transaction == null || optionsMenu == null ) {
			return;
		}
		
		if(transaction.status.equalsIgnoreCase("sukses") || transaction.status.equalsIgnoreCase("done")) {
			MenuItem editItem = optionsMenu.add(getString(com.orderkuota.app.R.string.edit)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS).setIcon(com.orderkuota.app.R.drawable.ic_madera_edit_white_24dp).setOnMenuItemClickListener(new MenuItemHandler(this, 2));
			MenuItem shareItem = optionsMenu.add(getString(com.orderkuota.app.R.string.share)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS).setIcon(com.orderkuota.app.R.drawable.ic_madera_share_white_24dp);
			
			MaterialButton payButton = findViewById(com.orderkuota.app.R.id.payButton);
			payButton.setVisibility(View.VISIBLE);
			payButton.setOnClickListener(new TransferDetailsClickListener(this, 0));
			shareItem.setOnMenuItemClickListener(new ShareMenuItemListener(this, shareItem, editItem, payButton));
		}
		else {
			((RelativeLayout.LayoutParams) ((NestedScrollView) findViewById(com.orderkuota.app.R.id.nestedScrollView)).getLayoutParams()).bottomMargin = 0;
			findViewById(com.orderkuota.app.R.id.payButton).setVisibility(View.GONE);
		}
		
		// Dropping the menu reference makes a later call return early, so the edit and share items
		// are not added a second time.
		optionsMenu = null;
	}
	
	/**
	 * Reads the typed amount by keeping only its digits, for example "Rp 1.500" becomes "1500" and
	 * then 1500.
	 */
	public final int getInputAmount() {
		if(amountInput == null) {
			return 0;
		}
		if(amountInput.getText() == null) {
			return 0;
		}
		// A minus sign is stripped too, so "-20" gives 20; text with no digits leaves an empty
		// string, and Integer.parseInt throws NumberFormatException for that or for a value above
		// the int range.
		return Integer.parseInt(amountInput.getText().toString().replaceAll("\\D", ""));
	}
	
	// A bare "{key}" is looked up in the data; otherwise the note and amount tokens are filled in
	public final String resolvePlaceholders(JSONObject data, String text) throws JSONException {
		// All braces are removed, not just the outer pair, so "{nama}" gives the key "nama" and "a
		// {b}" gives "a b".
		String key = text.replace("{", "").replace("}", "");
		
		// A match returns the data value in place of the whole text; "keterangan" is excluded so
		// that token is always filled from the transaction's note.
		if(data.has(key) && !key.equals("keterangan")) {
			return data.getString(key);
		}
		
		// A null or empty note becomes an empty string, so the token never shows up literally.
		text = text.replace("{keterangan}", transaction.note == null || transaction.note.isEmpty() ? "":transaction.note);
		text = HtmlUtils.replaceToken(prefs, transaction.fee, text, "{total_fee}");
		// The total is the typed amount plus the fee, for example 10000 typed with a fee of 2500
		// gives 12500; getInputAmount runs on every call and can throw as described there.
		text = HtmlUtils.replaceToken(prefs, getInputAmount()+transaction.fee, text, "{total_amount}");
		return text;
	}
	
	/**
	 * Each entry of content must be a two-element array of label and value; a shorter entry makes
	 * getString throw JSONException.
	 */
	public final void addRows(LinearLayout layout, JSONArray content) throws JSONException {
		for(int i=0; i < content.length(); i++) {
			View infoLine = (LinearLayout) View.inflate(activity, com.orderkuota.app.R.layout.madera_transfer_details_item, null);
			JSONArray info = content.getJSONArray(i);
			((TextView) infoLine.findViewById(com.orderkuota.app.R.id.label)).setText(info.getString(0));
			((TextView) infoLine.findViewById(com.orderkuota.app.R.id.text)).setText(info.getString(1));

			// The last row's bottom padding is set to its top padding. Every other row keeps its
			// own bottom padding. All rows have their left, top and right padding set to 0.
			if(i == content.length() - 1 ) {
				infoLine.setPadding(0, 0, 0, infoLine.getPaddingTop());
			}
			else {
				infoLine.setPadding(0, 0, 0, infoLine.getPaddingBottom());
			}
			
			layout.addView(infoLine);
		}
	}
	
	/**
	 * Fills head, body and footer with two, six and two rows of dot text, plus a dotted total,
	 * until the real data is bound.
	 */
	public final void showLoading() throws JSONException {
		LinearLayout head = findViewById(com.orderkuota.app.R.id.head);
		LinearLayout body = findViewById(com.orderkuota.app.R.id.body);
		LinearLayout footer = findViewById(com.orderkuota.app.R.id.footer);
		
		head.removeAllViews();
		body.removeAllViews();
		footer.removeAllViews();
		String dot = getString(com.orderkuota.app.R.string.dot3);
		// One shared row array is reused for every placeholder row; addRows only reads it.
		JSONArray info = new JSONArray().put(dot).put(dot);
		addRows(head, new JSONArray().put(info).put(info));
		addRows(body, new JSONArray().put(info).put(info).put(info).put(info).put(info).put(info));
		addRows(footer, new JSONArray().put(info).put(info));
		
		((TextView)findViewById(com.orderkuota.app.R.id.totalLabel)).setText(dot);
		((TextView)findViewById(com.orderkuota.app.R.id.total)).setText(dot);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.orderkuota.app.R.layout.madera_transfer_details_activity);
		
		printer = new BluetoothPrinterManager(this);
		printer.connectionCallback = new CallbackDispatcher(this, 4);

		getOnBackPressedDispatcher().addCallback(new MenuActionListener(this, 12));
		request = new ApiClient(this);
		
		// The transfer id is required; without it the screen shows an error and goes back at once.
		String id = getIntent().getStringExtra("id");
		if(id != null) {
			ActivityCallback callback = new ActivityCallback(this, 5);
			
			findViewById(com.orderkuota.app.R.id.progressBar).setVisibility(View.VISIBLE);
			findViewById(com.orderkuota.app.R.id.imageView).setVisibility(View.GONE);
			
			try {
				// The rows are built here from fixed arrays, so the ignored JSONException is not
				// expected.
				showLoading();
			} catch (JSONException ex) {}
			
			// The request reuses the stored request headers and adds the transfer id under the key
			// the endpoint reads.
			HashMap<String, String> requestParams = prefs.getRequestHeaders();
			requestParams.put("requests[madera_transfer_details][id]", id);
			request.postForm(AppStore.apiUrl("get"), requestParams, new ApiCallback(this, callback, 10));
			
			Toolbar toolbar = findViewById(com.orderkuota.app.R.id.toolbar);
			toolbar.setTitle("");
			
			setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new TransferDetailsClickListener(this, 1));

			if(getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
			
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			
			LinearLayout statusLayout = findViewById(com.orderkuota.app.R.id.statusLayout);
			NestedScrollView nestedScrollView = findViewById(com.orderkuota.app.R.id.nestedScrollView);
			// Scroll changes on the content are passed to a listener that also receives the status
			// bar layout.
			nestedScrollView.setOnScrollChangeListener(new ScrollVisibilityListener(statusLayout, 0));
		}
		else {
			AppToast.showError(activity, getString(com.orderkuota.app.R.string.transaction_not_found));
			getOnBackPressedDispatcher().onBackPressed();
		}
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		optionsMenu = menu;
		updateActions();
		// Returning true lets the menu be shown; its items are added by updateActions.
		return true;
	}

	@Override
	public final void onDestroy() {
		// Closes the printer's Bluetooth socket only if it is open; an IOException is ignored
		// because the screen is being destroyed anyway.
		if(printer != null) {
			BluetoothSocket socket = printer.socket;
			if(socket != null && socket.isConnected()) {
				try {
					socket.close();
				} catch (IOException ex) {}
			}
		}
		super.onDestroy();
	}
	
	/**
	 * Builds the print layout from the "print" object. The header and footer are copied unchanged,
	 * and each body row's value goes through the activity's resolvePlaceholders with the whole
	 * data as lookup, so the transaction must already be set.
	 */
	public static JSONObject buildPrintData(TransferDetailsActivity context,  JSONObject data) throws JSONException {
		JSONObject details = data.getJSONObject("print");
		
		JSONObject newData = new JSONObject();
		newData.put("header", details.getString("header"));
		
		JSONArray body = new JSONArray();
		JSONArray array = details.getJSONArray("body");
		for(int i=0; i < array.length(); i++) {
			body.put(new JSONArray().put(array.getJSONArray(i).getString(0)).put(context.resolvePlaceholders(data, array.getJSONArray(i).getString(1))));
		}
		newData.put("body", body);
		newData.put("footer", details.getString("footer"));
		return newData;
	}
	
	public final void bindDetails() throws JSONException {
		MaterialCardView cardView = findViewById(com.orderkuota.app.R.id.materialCardView);
		ImageView imageView = findViewById(com.orderkuota.app.R.id.imageView);
		TextView status = findViewById(com.orderkuota.app.R.id.status);

		// Status matching ignores case. An unmatched status keeps the card colour, icon and text
		// from the layout, but the icon is still made visible below.
		if(transaction.status.equalsIgnoreCase("sukses") || transaction.status.equalsIgnoreCase("done")) {
			cardView.setCardBackgroundColor(Color.parseColor("#000000"));
			imageView.setImageResource(com.orderkuota.app.R.drawable.ic_check_white_24dp);
			status.setText(com.orderkuota.app.R.string.transfer_success);
		}
		else if(transaction.status.equalsIgnoreCase("pending") || transaction.status.equalsIgnoreCase("proses")) {
			cardView.setCardBackgroundColor(getResources().getColor(com.orderkuota.app.R.color.info));
			imageView.setImageResource(com.orderkuota.app.R.drawable.ic_baseline_sync_24);
			status.setText(com.orderkuota.app.R.string.in_progress);

			// Only the in-progress state starts the spinning animation on the icon.
			imageView.startAnimation(AppStore.createSpinAnimation());
		}
		else if(transaction.status.equalsIgnoreCase("canceled") || transaction.status.equalsIgnoreCase("gagal")) {
			cardView.setCardBackgroundColor(getResources().getColor(com.orderkuota.app.R.color.danger));
			imageView.setImageResource(com.orderkuota.app.R.drawable.ic_baseline_priority_high_24);
			status.setText(com.orderkuota.app.R.string.transfer_error);
		}
		
		imageView.setVisibility(View.VISIBLE);
		
		LinearLayout head = findViewById(com.orderkuota.app.R.id.head);
		LinearLayout body = findViewById(com.orderkuota.app.R.id.body);
		LinearLayout footer = findViewById(com.orderkuota.app.R.id.footer);
		
		// Clears the placeholder rows from showLoading before adding the real ones.
		head.removeAllViews();
		body.removeAllViews();
		footer.removeAllViews();
		
		JSONObject details = this.details;
		details = details.getJSONObject("details");
		
		JSONObject newData = new JSONObject();
		// Row values are resolved against the whole response, while the templates come from its
		// inner "details" object.
		newData.put("title", resolvePlaceholders(this.details, details.getString("title")));
		
		JSONArray head_content = new JSONArray();
		JSONArray array = details.getJSONArray("head");
		for(int i=0; i < array.length(); i++) {
			head_content.put(new JSONArray().put(array.getJSONArray(i).getString(0)).put(resolvePlaceholders(this.details, array.getJSONArray(i).getString(1))));
		}
		newData.put("head", head_content);

		JSONArray body_content = new JSONArray();
		array = details.getJSONArray("body");
		for(int i=0; i < array.length(); i++) {
			body_content.put(new JSONArray().put(array.getJSONArray(i).getString(0)).put(resolvePlaceholders(this.details, array.getJSONArray(i).getString(1))));
		}
		newData.put("body", body_content);
		
		JSONArray bottom_content = new JSONArray();
		array = details.getJSONArray("foot");
		for(int i=0; i < array.length(); i++) {
			bottom_content.put(new JSONArray().put(array.getJSONArray(i).getString(0)).put(resolvePlaceholders(this.details, array.getJSONArray(i).getString(1))));
		}
		newData.put("foot", bottom_content);
		// "total" is a single two-element array: a label and a resolved value.
		newData.put("total", new JSONArray().put(details.getJSONArray("total").getString(0)).put(resolvePlaceholders(this.details, details.getJSONArray("total").getString(1))));

		addRows(head, newData.getJSONArray("head"));
		addRows(body, newData.getJSONArray("body"));
		addRows(footer, newData.getJSONArray("foot"));
		
		((TextView)findViewById(com.orderkuota.app.R.id.totalLabel)).setText(newData.getJSONArray("total").getString(0));
		((TextView)findViewById(com.orderkuota.app.R.id.total)).setText(newData.getJSONArray("total").getString(1));

		// By this point the transaction is set, so if the options menu already exists its actions
		// are added now.
		updateActions();
		
		if(this.details.getJSONObject("details").has("bottom")) {
			JSONObject bottomInfo = this.details.getJSONObject("details").getJSONObject("bottom");
			// The info block is shown only when the "bottom" text is non-empty; otherwise it is
			// hidden.
			if(bottomInfo.has("text") && !bottomInfo.getString("text").isEmpty()) {
				ImageView infoImage = findViewById(com.orderkuota.app.R.id.logo);
				TextView infoMessage = findViewById(com.orderkuota.app.R.id.message);
				infoMessage.setText(bottomInfo.getString("text"));
				// With a logo the image is loaded and the text is aligned to the start beside it;
				// without one the image is hidden and the text is centred.
				if(bottomInfo.has("logo") && !bottomInfo.getString("logo").isEmpty()) {
					Picasso.get().load(bottomInfo.getString("logo")).into(infoImage, null);
					infoImage.setVisibility(View.VISIBLE);
					infoMessage.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
				}
				else {
					infoImage.setVisibility(View.GONE);
					infoMessage.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
				}
				findViewById(com.orderkuota.app.R.id.layoutInfo).setVisibility(View.VISIBLE);
			}
			else {
				findViewById(com.orderkuota.app.R.id.layoutInfo).setVisibility(View.GONE);
			}
		}
		else {
			findViewById(com.orderkuota.app.R.id.layoutInfo).setVisibility(View.GONE);
		}
		((ShimmerFrameLayout) findViewById(com.orderkuota.app.R.id.shimmer)).setShimmer(null);
		((ShimmerFrameLayout) findViewById(com.orderkuota.app.R.id.shimmer2)).setShimmer(null);
		((ShimmerFrameLayout) findViewById(com.orderkuota.app.R.id.shimmer3)).setShimmer(null);
		((ShimmerFrameLayout) findViewById(com.orderkuota.app.R.id.shimmer4)).setShimmer(null);
	}

}
