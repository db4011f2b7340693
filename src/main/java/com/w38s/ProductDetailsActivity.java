/*
 * Shows one product's details. If a serialized product comes with the intent, it is bound to the
 * views at once and then fetched again by id. If only an id comes, it is fetched, and the response
 * handler gets the id. With neither, an error toast shows and the screen goes back. bindProduct
 * finds the product's category, fills the views, reads the favorite state from SQLite, picks the
 * buy-button label and attaches listeners that carry numeric selectors. loadReviews and
 * loadTransactions post paged requests for the page in the page field and set loading before each.
 */
package com.w38s;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DetailListAdapter;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;
import com.w38s.carouselview.CarouselView;

import java.util.HashMap;

import app.model3.Product;
import app.model3.CategoryItem;
import app.model3.AppStore;

import app.listeners.ProductMenuClickListener;
import app.listeners.ProductButtonClickListener;
import app.listeners.ActivityCallback;

import app.network.ApiClient;
import app.network.AppToast;
import app.network.AppDatabaseHelper;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.handler.ResponseHandler;

import app.web2.PageWebViewClient;

import app.callback.MultiCallback;
import app.callback.ResponseCallback;

import app.ui.ClickDispatcher;

import androidx.core.content.ContextCompat;

public class ProductDetailsActivity extends RequestContactActivity {

	public Product productModel;
	public CategoryItem categoryItem;

	public ProgressBar progressBar;
	public NestedScrollView scrollView;
	public RelativeLayout nameLayout;
	public BottomSheetDialog dialog;
	public CarouselView carouselView;
	public DetailListAdapter reviewAdapter, transactionAdapter;
	public WebView webView;
	public RecyclerView reviewList;
	/**
	 * Paging state for reviews and transactions; page is the value the two load methods send.
	 */
	public int lastPage;
	public boolean loading;
	public int page;
	public int totalPages;

	public String phoneNumber, customerId;

	public boolean isFavorite;
	public int scrollPosition = 0;
	public Point screenSize;
	public int selectedImage = 0;

	public static final int defaultId = 0;
	public static final int activeCount = defaultId;
	/** The same product and phone under the names the button listener reads. */
	public Product product;
	public String phone;
	public int totalReviews, totalTransactions;

	public ApiClient apiClient;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.product_details_activity);

		// The phone number is also copied to phone, for code that reads that name.
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		phone = phoneNumber;
		customerId = getIntent().getStringExtra("customerId");
		apiClient = new ApiClient(this);
		carouselView = (CarouselView) findViewById(R.id.carouselView);
		carouselView = (CarouselView) findViewById(R.id.carouselView);
		webView = (WebView) findViewById(R.id.webView);
		// Page events from the description web view go to PageWebViewClient with selector 7.
		webView.setWebViewClient(new PageWebViewClient(this, 7));

		getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 2));

		// Get the screen size.
		Display display = getWindowManager().getDefaultDisplay();
		// Display size in pixels; x is the width.
		screenSize = new Point();
		display.getSize(screenSize);

		final LinearLayout carouselHeader = (LinearLayout) findViewById(R.id.carouselHeader);
		ViewGroup.LayoutParams layoutParams = carouselHeader.getLayoutParams();
		// Makes the image header one pixel less tall than the screen is wide, so it is almost
		// square. The params are changed in place before the first layout pass.
		layoutParams.height = screenSize.x - 1;

		// A serialized product lets the page show at once while fresher details load. The id extra
		// uses 0 as its default, so an id of 0 counts as missing.
		if (getIntent().getSerializableExtra("productModel") != null) {
			productModel = (Product)getIntent().getSerializableExtra("productModel");
			bindProduct();
			fetchProductDetails(productModel.id);
		} else if (getIntent().getIntExtra("id", 0) != 0) {
			fetchProductDetails(getIntent().getIntExtra("id", 0));
		} else {
			AppToast.showError(activity, getString(R.string.error));
			getOnBackPressedDispatcher().onBackPressed();
		}
	}

	/**
	 * Fetch product details.
	 */
	public final void fetchProductDetails(final int productId) {
		HashMap<String, String> data = prefs.getRequestHeaders();
		data.put("requests[product_details][id]", String.valueOf(productId));
		ApiClient apiClient = new ApiClient(this);
		// The handler gets the requested id, with selector 5.
		apiClient.postForm(AppStore.getApiUrl("get"), data, new ResponseHandler(this, productId, 5));
	}

	public final void bindProduct() {
		product = productModel;
		// The product's category is looked up in preferences; if it is not found, the screen goes
		// back without binding any views.
		categoryItem = prefs.getProduct(productModel.category);

		// If product not found.
		if (categoryItem == null) {
			getOnBackPressedDispatcher().onBackPressed();
			return;
		}

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(productModel.name);
		setSupportActionBar(toolbar);

		// A toolbar holds one navigation listener, so the selector-2 listener set below replaces
		// this one.
		toolbar.setNavigationOnClickListener(new ProductButtonClickListener(this, 1));

		// Show action back.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(productModel.name);
		}

		toolbar.setNavigationOnClickListener(new ProductButtonClickListener(this, 2));

		// Get the product description if available.
		String description = prefs.getVoucherDescription(productModel.id, productModel.category);
		// Show the description if available.
		if (description != null && ! description.isEmpty()) {
			final View v1 = findViewById(R.id.description);
			v1.setVisibility(View.VISIBLE);
			// Renders the HTML into the web view, passing a fixed color string.
			AppStore.loadHtmlContent(this, webView, description, "#18191b");
		}

		// Update favorite.
		try (SQLiteOpenHelper dbHelper = new AppDatabaseHelper(activity)) {
			isFavorite = DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "favorites", "voucher_id=" + productModel.id, null) != 0;
		}
		final ImageButton buttonFavorite = (ImageButton) findViewById(R.id.buttonFavorite);
		if (isFavorite) {
			// The favorite icon is only set here; when the product is not a favorite, the layout's
			// default icon stays.
			buttonFavorite.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_favorite_primary_18dp));
		}

		buttonFavorite.setOnClickListener(new ClickDispatcher(this, buttonFavorite, 24));

		final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
		// A transparent expanded title hides the name while the header is expanded, so it shows
		// only on the collapsed toolbar.
		collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));

		TextView textView = (TextView) findViewById(R.id.productName);
		// This label shows the category's name, not the product's name.
		textView.setText(prefs.getProduct(productModel.category).name);
		RelativeLayout parentLayout = (RelativeLayout) textView.getParent();
		parentLayout.setOnClickListener(new ProductButtonClickListener(this, 3));

		((TextView) findViewById(R.id.providerName)).setText(productModel.providerName);
		((TextView) findViewById(R.id.voucher)).setText(productModel.name);
		((TextView) findViewById(R.id.price)).setText(productModel.priceStr);
		((TextView) findViewById(R.id.paymentAmount)).setText(productModel.priceStr);

		// Weight is shown only when shipping is not 0. Under 1000 it is in grams, e.g. 850 gives
		// "850 gr". Otherwise it is kilograms rounded to one decimal: 1250 gives 1.25, times 10 is
		// 12.5, which rounds to 13, shown as "1.3 kg". 2000 gives "2.0 kg".
		if (productModel.shipping != 0) {
			String weight;
			if (productModel.weight < 1000) {
				weight = productModel.weight + " gr";
			} else {
				double value = productModel.weight / 1000.0;
				long floored = (long) Math.pow(10, 1); // Get 1 decimal places
				weight = ((double) Math.round(value * floored) / floored) + " kg";
			}
			final TextView productWeight = (TextView) findViewById(R.id.weight);
			productWeight.setText(weight);
			productWeight.setVisibility(View.VISIBLE);
		}

		if (categoryItem != null) {
			TextView labelProviderName = (TextView) findViewById(R.id.labelProviderName);
			labelProviderName.setText(categoryItem.providerLabel);
			parentLayout = (RelativeLayout) labelProviderName.getParent();
			parentLayout.setOnClickListener(new ProductButtonClickListener(this, 4));
		}

		MaterialButton buttonBuy = (MaterialButton) findViewById(R.id.buttonBuy);
		// Category prefixes are checked before the lowercased name prefixes, and the first match
		// sets the label. With no match, the button keeps its layout text.
		if (productModel.category.startsWith("rental") || productModel.category.startsWith("sewa")) {
			buttonBuy.setText(R.string.rent);
		} else if (productModel.category.startsWith("donasi")) {
			buttonBuy.setText(R.string.donation);
		} else if (productModel.name.toLowerCase().startsWith("cek")) {
			buttonBuy.setText(R.string.cek);
		} else if (productModel.name.toLowerCase().startsWith("bayar")) {
			buttonBuy.setText(R.string.bayar);
		}

		// A product with a URL hides both price views and uses click selector 5; otherwise prices
		// stay and selector 6 is used. The footer is shown in both cases.
		if (productModel.url != null && ! productModel.url.isEmpty()) {
			findViewById(R.id.footer).setVisibility(View.VISIBLE);
			findViewById(R.id.paymentAmount).setVisibility(View.GONE);
			findViewById(R.id.price).setVisibility(View.GONE);
			buttonBuy.setOnClickListener(new ProductButtonClickListener(this, 5));
		} else {
			findViewById(R.id.footer).setVisibility(View.VISIBLE);
			buttonBuy.setOnClickListener(new ProductButtonClickListener(this, 6));
		}

		final View layoutSold = findViewById(R.id.layoutSold);
		layoutSold.setOnClickListener(new ProductButtonClickListener(this, 7));

		final View layoutReview = findViewById(R.id.layoutReview);
		layoutReview.setOnClickListener(new ProductButtonClickListener(this, 0));
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single item that switches to the other image setting, and only when image hiding
		// is offered at all.
		if (prefs.shouldHideImages()) {
			if (prefs.showImages()) {
				MenuItem hideImages = menu.add(getString(R.string.hide_images));
				hideImages.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
				hideImages.setOnMenuItemClickListener(new ProductMenuClickListener(this, 0));
			} else {
				MenuItem showImages = menu.add(getString(R.string.show_images));
				showImages.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
				showImages.setOnMenuItemClickListener(new ProductMenuClickListener(this, 1));
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Fetch product reviews.
	 */
	public final void loadReviews() {
		// Marks a load in progress. The posted request carries the product id and the current
		// page.
		loading = true;

		// Setup the data.
		HashMap<String, String> data = prefs.getRequestHeaders();
		data.put("requests[voucher_reviews][id]", String.valueOf(productModel.id));
		data.put("requests[voucher_reviews][page]", String.valueOf(page));
		// The response goes to MultiCallback with selector 21.
		apiClient.postForm(AppStore.getApiUrl("get"), data, new MultiCallback(this, 21));
	}

	/**
	 * Fetch product transactions.
	 */
	public final void loadTransactions() {
		// Same request shape as loadReviews, but under the voucher_transactions key.
		loading = true;

		// Setup the data.
		HashMap<String, String> data = prefs.getRequestHeaders();
		data.put("requests[voucher_transactions][id]", String.valueOf(productModel.id));
		data.put("requests[voucher_transactions][page]", String.valueOf(page));
		// The response goes to ResponseCallback with selector 18.
		apiClient.postForm(AppStore.getApiUrl("get"), data, new ResponseCallback(this, 18));
	}

}
