/*
 * Shows the order screen for one product category: onCreate looks up the category named by the
 * intent, reads its products and phone-prefix validators from the shared store, and bindCategory
 * shapes the input fields from the category's settings. setupProviders groups the products by
 * provider into providerNames. matchProviders runs the typed phone number against the validator
 * regexes to build provider tabs and pick selectedProviderId. selectProvider then sorts the
 * products and fills the grid in batches of 40. When products or validators are absent,
 * loadBalance asks the server for them, and when the category has e-money formats the activity
 * also reads NFC cards, handing a tag to the open order dialog's pending request if there is one.
 * Much of the state (category, products, providerNames, selectedProviderId, lastPhonePrefix) is
 * public and shared with the numbered helper listeners, so bindCategory has to run before
 * setupProviders, and setupProviders before any match can produce tabs.
 */
package com.w38s;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import com.journeyapps.barcodescanner.ScanContract;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.callback.MultiCallback;
import callbacks.ProductActionListener;

import card.AuthenticatorUtil;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;

import androidx.core.content.ContextCompat;


import androidx.appcompat.app.AlertDialog;

import app.dispatch.MenuActionListener;

import app.dispatch3.CallbackDispatcher;

import app.filter.ContactFilter;

import app.handler.ResponseHandler;

import com.squareup.picasso.Picasso;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import app.listeners.ActionRunnable;
import listeners.AddProductsRunnable;
import app.listeners.AmountTextWatcher;
import listeners.ContactButtonListener;
import app.listeners.ItemClickListener;
import listeners.MenuItemClickListener;
import app.listeners.OrderRunnable;
import app.listeners.OrderToolbarClickListener;
import app.listeners.ProviderSpinnerAdapter;
import app.listeners.ResultHolder;
import app.listeners.SortComparator;
import app.listeners.VoiceInputHandler;

import app.listing.ProductAdapter;

import app.model3.AppStore;
import app.model3.CategoryItem;
import app.model3.Notice;
import app.model3.NoticeListener;
import app.model3.Product;
import app.model3.VoucherProduct;

import app.network.ApiClient;
import app.network.AppToast;

import app.bluetooth.EtollRequestData;
import app.bluetooth.PaymentForm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.journeyapps.barcodescanner.ScanOptions;


import app.ui.ClickDispatcher;
import app.ui.ImageLoadCallback;
import app.ui.LinkTouchListener;

import app.util.ViewUtils;

import app.web.InputTextWatcher;

/**
 * Extends RequestContactActivity, which supplies the prefs store, the activity reference and
 * normalizePhone. Implements NfcAdapter.ReaderCallback so that reader mode delivers tags to
 * onTagDiscovered.
 */
public class OrderActivity extends RequestContactActivity implements NfcAdapter.ReaderCallback {
    public Timer timer;
    /**
     * Progress dialog that onTagDiscovered dismisses and clears as soon as any tag arrives.
     */
    public AlertDialog progressDialog;
    public EditText editText;
    public NfcAdapter nfcAdapter;
    public PendingIntent nfcPendingIntent;
    /**
     * Formats from the config entry that VoucherProduct.filterByProduct keeps for this category;
     * when the list is non-empty, onCreate turns on NFC reading.
     */
    public ArrayList emoneyFormats;
    /**
     * True when the intent carries a nonzero provider_id. In that case matchProviders considers
     * only selectedProviderId, and bindCategory disables the provider field.
     */
    public boolean hasSingleProvider = false;
    /**
     * Zero means no provider is chosen; selectProvider(0) only hides the header. Written by
     * onCreate, selectTab and matchProviders.
     */
    public int selectedProviderId = 0;
    /**
     * Set once a customer-id label mentions barcode or qrcode; showOrderDialog then passes the
     * scan icon to the PaymentForm.
     */
    public boolean scanEnabled = false;
    /**
     * True only when the intent extra hide_v_head is exactly "1"; selectProvider then keeps the
     * header and divider hidden even when products are listed.
     */
    public boolean hideHeader = false;
    public ProductAdapter productAdapter;
    public AutoCompleteTextView providerView;
    public TextInputLayout optionLayout;
    public AutoCompleteTextView optionView;
    public TextInputLayout customerIdLayout;
    public TextInputLayout phoneLayout;
    public TextInputEditText customerIdInput;
    public TextInputEditText phoneInput;
    /** The field a scan or voice result is written into (set before the scanner opens). */
    public TextInputEditText amountInput;
    public ImageButton openSearch;
    public EditText search;
    public TextView voucherLabel;
    public InputTextWatcher searchFilter;
    public LinearLayout tools;
    public AppBarLayout appBarLayout;
    public ShimmerFrameLayout shimmer;
    /**
     * Customer-id input type as bindCategory last set it; selectProvider restores it for providers
     * found in neither id-type list.
     */
    public int defaultInputType;
    /**
     * Provider ids read from the setting customer_id_type_number; selecting one of them forces a
     * numeric customer-id keyboard. Entries that are not integers are skipped.
     */
    public ArrayList<Integer> numericTypeIntegers;
    /**
     * Provider ids from customer_id_type_text; selecting one of them forces a text keyboard,
     * unless the id is also in the numeric list, which is checked first.
     */
    public ArrayList<Integer> alfanumericTypeIntegers;
    /**
     * Products of the current category, narrowed to providerItems keys when that map exists.
     * selectProvider sorts this list in place, and addProductsBatch reads from it by index.
     */
    public ArrayList<Product> products;
    public ProviderSpinnerAdapter providerAdapter;
    public CategoryItem category;
    public Toolbar toolbar;
    public AmountTextWatcher numTextWatcher;
    /**
     * The whole phone string that last matched a validator. matchProviders skips work while new
     * input starts with it, so typing more digits does not rebuild the tabs. It is reset to null
     * on a category switch or when no provider is found.
     */
    public String lastPhonePrefix;
    /**
     * Array of objects with a regex string and a providers int array, taken from the store's cache
     * or parsed from prefs in onCreate.
     */
    public JSONArray validators;
    public RecyclerView recyclerView;
    public TabLayout tabLayout;
    /**
     * Colour for tab outlines and the selected tab fill. The intent gives it as hex without the
     * hash, so "ff0000" is parsed as "#ff0000"; without the extra, colorPrimary is used.
     */
    public int tabColor;
    /**
     * Tab corner radius in dp from the intent; zero keeps the button's own corners.
     */
    public int tabRadius;
    /**
     * PaymentForm of the most recently opened order dialog. onTagDiscovered checks its dispatcher
     * for a pending card request.
     */
    public PaymentForm cardReader;
    /**
     * Provider id string mapped to provider name. setupProviders fills it from the products, and
     * matchProviders only makes tabs for ids found here.
     */
    public HashMap<String, String> providerNames;
    /**
     * Built from the provider_ids extra in the order the ids are given. When it is non-null it
     * filters the products and supplies the provider tabs, each with an optional name, target
     * category, link and image.
     */
    public LinkedHashMap<String, CategoryItem> providerItems;
    /**
     * Chosen dropdown option, or the category default; copied into each PaymentForm as its option.
     */
    public String optionItem;
    public ActivityResultLauncher speechLauncher;
    /**
     * Final and registered in the constructor because activity result registration must happen
     * before the activity reaches STARTED.
     */
    public final ActivityResultLauncher cameraLauncher;
    public static final int defaultProviderId = 0;
    /**
     * Owns the delayed batch posts from addProductsBatch. Clearing it before a list rebuild stops
     * batches for an earlier provider from appending to the new list.
     */
    private final Handler batchHandler = new Handler();
    /** The same views, adapter and state under the names the helper classes read. */
    public ShimmerFrameLayout shimmerLayout;
    public EditText searchInput;
    public ImageButton searchButton;
    public ProductAdapter adapter, voucherAdapter;
    public AutoCompleteTextView optionField;
    /**
     * Set together with hasSingleProvider when the intent fixes one provider.
     */
    public boolean productLocked;

    /**
     * Registers the barcode scan contract at construction time; a VoiceInputHandler in mode 0
     * receives the scan result.
     */
    public OrderActivity() {
        super();
        final ScanContract contract = new ScanContract();
        cameraLauncher = this.registerForActivityResult(contract, new VoiceInputHandler(this, 0));
    }

    /**
     * Asks the system recognizer for free-form speech through speechLauncher, which onCreate
     * registers, so this only works after onCreate. If no app can handle the intent, it shows an
     * error toast instead.
     */
    public final void startVoiceInput() {
        final Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        try {
            speechLauncher.launch(intent);
        } catch (ActivityNotFoundException e) {
            AppToast.showError(activity, getString(R.string.fiture_not_available));
        }
    }

    /** Voice input into the field the handler fills: mode 1 the customer id, else the phone. */
    public final void startVoiceInput(VoiceInputHandler target) {
        // Picks the field that the speech result will be written into before launching the
        // recognizer: mode 1 means the customer id, any other mode means the phone.
        amountInput = target.mode == 1 ? customerIdInput : phoneInput;
        startVoiceInput();
    }

    /**
     * Forwards to matchProviders, so the same prefix shortcut applies: a number that starts with
     * the last matched one changes nothing.
     */
    public final void applyPhoneNumber(String phoneNumber) {
        matchProviders(phoneNumber);
    }

    /**
     * On API 23 and up without camera permission, requests it under code 101 and returns.
     * onRequestPermissionsResult launches the scanner once permission is granted; otherwise the
     * scanner opens right away.
     */
    public final void openScanner() {
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission("android.permission.CAMERA") != 0) {
            requestPermissions(new String[] { "android.permission.CAMERA" }, 101);
            return;
        }
        final ScanOptions params = AppStore.makeScannerParams(false);
        cameraLauncher.launch(params);

    }

    /**
     * Does nothing unless the search box is showing. The text watcher is removed before the text
     * is cleared so that setText("") does not start another filter pass. Filtering with an empty
     * query then puts the full list back, and the header controls become visible again.
     */
    public final void closeSearch() {
        if (search != null && search.getVisibility() == View.VISIBLE) {
            search.removeTextChangedListener(searchFilter);
            new ContactFilter(productAdapter, 5).filter("");
            search.setVisibility(View.GONE);
            search.setText("");
            voucherLabel.setVisibility(View.VISIBLE);
            findViewById(R.id.btnCloseSearch).setVisibility(View.GONE);
            openSearch.setVisibility(View.VISIBLE);
            findViewById(R.id.showHideImage).setVisibility(View.VISIBLE);
            findViewById(R.id.sort).setVisibility(View.VISIBLE);
            appBarLayout.setExpanded(true);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers back handling through a MenuActionListener of kind 26.
        getOnBackPressedDispatcher().addCallback(new MenuActionListener(this, 26));

        final ActivityResultContracts.StartActivityForResult speechContract = new ActivityResultContracts.StartActivityForResult();
        // The speech launcher is registered here, still before STARTED, with VoiceInputHandler
        // mode 3 handling the result.
        speechLauncher = registerForActivityResult(speechContract, new VoiceInputHandler(this, 3));

        // The category code comes from the key extra, falling back to id.
        final String catCode = getIntent().getStringExtra("key") != null ? getIntent().getStringExtra("key")
                : getIntent().getStringExtra("id");
        // Without a code, and likewise below when the store has no such category, the method
        // stores get_new_category as true, shows an error, finishes and returns, so no view setup
        // runs on the finishing activity.
        if (catCode == null) {
            ViewUtils.saveBoolean(prefs.prefs, "get_new_category", true);
            AppToast.showError(activity, getString(R.string.product_empty));
            this.finish();
            return;
        }

        // Looks the category up in the shared store by code; null means it is unknown.
        category = prefs.getProduct(catCode);
        if (category == null) {
            ViewUtils.saveBoolean(prefs.prefs, "get_new_category", true);
            AppToast.showError(activity, getString(R.string.category_not_found));
            this.finish();
            return;
        }
        // Keeps the entries of the emoney_fo config array that VoucherProduct.filterByProduct
        // matches to this category's id; an absent config yields an empty array.
        emoneyFormats = VoucherProduct.filterByProduct(category.id,
                (JSONArray) prefs.getConfig(new JSONArray(), "emoney_fo"));
        if (!emoneyFormats.isEmpty()) {
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            // NFC is set up only when the device has an adapter and it is switched on.
            if (nfcAdapter != null && nfcAdapter.isEnabled()) {
                final Bundle options = new Bundle();
                // Reader mode polls NFC-A tags and checks every 250 ms whether a tag is still
                // present.
                options.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 250);
                nfcAdapter.enableReaderMode(this, this,
                        NfcAdapter.FLAG_READER_NFC_A,
                        options);
                // SINGLE_TOP routes foreground-dispatch intents back to this same instance;
                // FLAG_IMMUTABLE is required for pending intents from API 31 on.
                nfcPendingIntent = PendingIntent.getActivity(this, 0,
                        new Intent(this, this.getClass())
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE);
            }
        }
        // hide header views
        if (getIntent().getStringExtra("hide_v_head") != null) {
            // Any value other than "1" leaves hideHeader false.
            hideHeader = getIntent().getStringExtra("hide_v_head").equals("1");
        }
        // color utama
        if (getIntent().getStringExtra("tab_color") != null) {
            tabColor = Color.parseColor("#" + getIntent().getStringExtra("tab_color"));
        } else {
            tabColor = getResources().getColor(R.color.colorPrimary);
        }
        // tab corner radius
        if (getIntent().getStringExtra("tab_radius") != null) {
            tabRadius = Integer.parseInt(getIntent().getStringExtra("tab_radius"));
        }
        numericTypeIntegers = new ArrayList<>();
        final JSONArray numericTypes = (JSONArray) prefs.getSetting(new JSONArray(), "customer_id_type_number");
        // Reads each entry as an int, silently dropping entries that cannot be read; the text-type
        // list below is built the same way.
        for (int i = 0; i < numericTypes.length(); i++) {
            try {
                numericTypeIntegers.add(numericTypes.getInt(i));
            } catch (final JSONException ignored) {
            }
        }
        alfanumericTypeIntegers = new ArrayList<>();
        final JSONArray alphanumericTypes = (JSONArray) prefs.getSetting(new JSONArray(), "customer_id_type_text");
        for (int i = 0; i < alphanumericTypes.length(); i++) {
            try {
                alfanumericTypeIntegers.add(alphanumericTypes.getInt(i));
            } catch (final JSONException ignored) {
            }
        }

        // if single provider
        if (getIntent().getIntExtra("provider_id", 0) != 0) {
            // A nonzero provider_id takes priority over provider_ids, so providerItems stays null
            // in that case.
            hasSingleProvider = true;
            productLocked = true;
            selectedProviderId = getIntent().getIntExtra("provider_id", 0);
        } else if (getIntent().hasExtra("provider_ids")) {
            // Format: comma-separated entries, each made of pipe-separated fields (provider id,
            // name, category id, link, image). For example, "5|Alpha" gives key "5", name "Alpha",
            // the current category id and an empty link and image. "7||other" gives key "7", an
            // empty name and category "other". Missing or empty trailing fields fall back to empty
            // strings or the current category.
            final String providerIds = getIntent().getStringExtra("provider_ids");
            final String[] splitIds = Objects.requireNonNull(providerIds).split(",");
            providerItems = new LinkedHashMap<>();
            for (final String id : splitIds) {
                final String[] items = id.split("\\|");
                final CategoryItem item = new CategoryItem();
                item.name = items.length > 1 ? items[1] : "";
                item.id = items.length > 2 && !items[2].isEmpty() ? items[2] : category.id;
                item.link = items.length > 3 ? items[3] : "";
                item.image = items.length > 4 ? items[4] : "";

                // A repeated id replaces the earlier item but keeps its first position, because
                // LinkedHashMap keeps insertion order on re-put.
                providerItems.put(items[0], item);
            }
        }
        setContentView(R.layout.order_activity);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new OrderToolbarClickListener(this, 6));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The title is set before the loop below because the loop finds the title view by
        // comparing its text with the category name.
        toolbar.setTitle(category.name);
        // toolbar
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Makes the matching title TextView a single-line marquee so long category names
            // scroll instead of being cut off.
            final View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                final TextView textView = (TextView) view;
                if (textView.getText().equals(category.name)) {
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    textView.setSingleLine(true);
                    textView.setSelected(true);
                    textView.setFreezesText(true);
                }
            }
        }
        shimmer = findViewById(R.id.shimmer);
        shimmerLayout = shimmer;
        appBarLayout = findViewById(R.id.appBarLayout);
        providerNames = new HashMap<>();
        providerAdapter = new ProviderSpinnerAdapter(this);
        // Products are filtered by providerItems here, which is why providerItems has to be parsed
        // above before this point.
        products = filterByProvider(prefs.getVouchers(category.id));
        final AppStore store = prefs;
        // Validators are cached on the store object. On first use they are parsed from the
        // validators pref (default "[]"), and a parse failure caches an empty array so parsing is
        // not retried.
        JSONArray cachedValidators = store.validators;
        if (cachedValidators == null) {
            final String string = store.prefs.getString("validators", "[]");
            try {
                cachedValidators = store.validators = new JSONArray(string);
            } catch (final JSONException e) {
                cachedValidators = new JSONArray();
                store.validators = cachedValidators;
            }
        }
        validators = cachedValidators;
        // Captures the layout's input type; bindCategory overwrites it with the type it picks for
        // the category.
        defaultInputType = (customerIdInput = findViewById(R.id.customerID)).getInputType();
        // The TextInputLayout sits two parents above its EditText; the same lookup is used for the
        // option, phone and provider fields.
        customerIdLayout = (TextInputLayout) customerIdInput.getParent().getParent();
        optionView = findViewById(R.id.options);
        optionField = optionView;
        optionLayout = (TextInputLayout) optionView.getParent().getParent();
        phoneInput = findViewById(R.id.phoneNumber);
        phoneLayout = (TextInputLayout) phoneInput.getParent().getParent();
        providerView = findViewById(R.id.provider);
        tools = findViewById(R.id.tools);
        final Handler handler = new Handler();
        final Runnable runnable = new OrderRunnable(this, 2);
        // Search typing is routed through an InputTextWatcher that runs OrderRunnable kind 2 via
        // the handler.
        searchFilter = new InputTextWatcher(handler, runnable, 6);
        tabLayout = findViewById(R.id.tabs);
        findViewById(R.id.btnCloseSearch).setOnClickListener(new OrderToolbarClickListener(this, 7));
        recyclerView = findViewById(R.id.recyclerView);
        // Grid layout manager chosen by the store according to whether product images are shown.
        final GridLayoutManager pdlm = prefs.createProductLayoutManager(prefs.showImages());
        recyclerView.setLayoutManager(pdlm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        productAdapter = new ProductAdapter(activity);
        // adapter and voucherAdapter are aliases of productAdapter for the helper classes.
        adapter = voucherAdapter = productAdapter;
        productAdapter.listener = new ProductActionListener(this, 16);
        recyclerView.setAdapter(productAdapter);
        // Runs only once every field it touches has been looked up above.
        bindCategory();
        openSearch = findViewById(R.id.btnSearch);
        search = findViewById(R.id.search);
        searchButton = openSearch;
        searchInput = search;
        openSearch.setOnClickListener(new OrderToolbarClickListener(this, 3));
        // The show/hide image button gets a handler only when the store allows hiding images;
        // otherwise it is removed from the layout.
        if (prefs.shouldHideImages()) {
            findViewById(R.id.showHideImage).setOnClickListener(new OrderToolbarClickListener(this, 4));
        } else {
            findViewById(R.id.showHideImage).setVisibility(View.GONE);
        }
        findViewById(R.id.sort).setOnClickListener(new OrderToolbarClickListener(this, 5));
        final SwipeRefreshLayout refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(
                new VoiceInputHandler(this, 4));
        // With no cached products, OrderRunnable kind 1 is posted with zero delay, so it runs
        // right after onCreate returns; otherwise kind 0 runs after 100 ms.
        if (products.isEmpty()) {
            new Handler().postDelayed(new OrderRunnable(this, 1), 0);
        } else {
            // show data after a short delay
            new Handler().postDelayed(new OrderRunnable(this, 0), 100);
        }
    }

    public final void bindCategory() {
        // Detaches the amount watcher from a previous binding so that rebinding for another
        // category does not stack watchers on the customer-id field.
        if (numTextWatcher != null) {
            customerIdInput.removeTextChangedListener(numTextWatcher);
            numTextWatcher = null;
        }
        // Category info is HTML shown in a card, using FROM_HTML_MODE_LEGACY on API 24 and up and
        // the older overload below that; the card is hidden when info is null or empty.
        if (category.info != null && !category.info.isEmpty()) {
            final TextView view = findViewById(R.id.message);
            view.setText(Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(category.info,
                    Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(category.info));
            view.setOnTouchListener(new LinkTouchListener(prefs, view, 2));
            findViewById(R.id.materialCardView).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.materialCardView).setVisibility(View.GONE);
        }
        // The option is cleared for each category and refilled only from a non-empty dropdown
        // default.
        optionItem = null;
        if (category.dropdownMenu != null) {
            optionLayout.setHint((String) category.dropdownMenu.label);
            final ProviderSpinnerAdapter spinnerAdapter = new ProviderSpinnerAdapter(this);
            if (!((String) category.dropdownMenu.defaultValue).isEmpty()) {
                optionItem = (String) category.dropdownMenu.defaultValue;
                optionView.setText(optionItem);
            }
            optionView.setAdapter(spinnerAdapter);
            // Each option becomes a ResultHolder whose code is its index and whose message is its
            // text.
            for (int j = 0; j < ((ArrayList) category.dropdownMenu.options).size(); j++) {
                final ResultHolder holder = new ResultHolder();
                holder.code = j;
                holder.message = (String) ((ArrayList) category.dropdownMenu.options).get(j);
                ((ArrayList) spinnerAdapter.items).add(holder);
                spinnerAdapter.notifyDataSetChanged();
            }
            optionLayout.setVisibility(View.VISIBLE);
            optionView.setOnItemClickListener(new ItemClickListener(this, 0));
        } else {
            optionLayout.setVisibility(View.GONE);
        }
        // A category with no phone field but with providerItems gets the stored user_phone as its
        // phone text.
        if (!category.usePhoneNumber && providerItems != null) {
            phoneInput.setText(prefs.prefs.getString("user_phone", ""));
        }
        final String code = category.id;
        // These three category ids put keyboard focus on the phone field.
        if (code.equals("pulsa") || code.equals("pulsa_transfer") || code.equals("sms_telepon")) {
            phoneInput.requestFocus();
        }
        customerIdInput.removeTextChangedListener(null);
        // Type "number" gives a numeric keyboard, and for nominal_bebas also an 11-character cap
        // and the amount watcher. "money" always gets both. A null type means free text capped at
        // 64 characters. The watcher is created once and reused.
        if (category.customerIdType != null) {
            if (category.customerIdType.equals("number")) {
                customerIdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (category.id.equals("nominal_bebas")) {
                    customerIdInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
                    customerIdInput.addTextChangedListener((numTextWatcher != null) ? numTextWatcher : (numTextWatcher = new AmountTextWatcher(this, 2)));
                }
            } else if (category.customerIdType.equals("money")) {
                customerIdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                customerIdInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
                customerIdInput.addTextChangedListener((numTextWatcher != null) ? numTextWatcher : (numTextWatcher = new AmountTextWatcher(this, 2)));
            }
        } else {
            customerIdInput.setInputType(InputType.TYPE_CLASS_TEXT);
            customerIdInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(64) });
        }
        // Recorded after the type is set so that selectProvider can restore this category's
        // default.
        defaultInputType = customerIdInput.getInputType();
        // With a customer-id label, the contact buttons serve the customer id only when the
        // category is not nominal_bebas and no dropdown is shown; otherwise they are hidden and
        // the field gets a 10 dp bottom margin. Without a label, they serve the phone field.
        if (category.customerIdLabel != null) {
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) customerIdLayout.getLayoutParams();
            if (!category.id.equals("nominal_bebas") && optionLayout.getVisibility() == View.GONE) {
                params.setMargins(0, 0, 0, 0);
                findViewById(R.id.buttons).setVisibility(View.VISIBLE);
                bindContactButtons(customerIdInput);
            } else {
                params.setMargins(0, 0, 0, dpToPx(10));
                findViewById(R.id.buttons).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.buttons).setVisibility(View.VISIBLE);
            bindContactButtons(phoneInput);
        }
        if (!category.usePhoneNumber && phoneLayout.getVisibility() == View.VISIBLE) {
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) optionLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        }
        if (category.phoneNumberLabel != null && !category.phoneNumberLabel.isEmpty()) {
            phoneLayout.setHint(category.phoneNumberLabel);
        } else {
            phoneLayout.setHint(R.string.phone_number);
        }
        // A money-type phone field accepts up to 11 digits and gets an amount watcher of kind 0.
        if (category.phoneNumberType != null && category.phoneNumberType.equals("money")) {
            phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
            phoneInput.addTextChangedListener(new AmountTextWatcher(this, 0));
        }
        if (category.customerIdLabel != null) {
            customerIdLayout.setHint(category.customerIdLabel);
            customerIdLayout.setVisibility(View.VISIBLE);
            // The label test ignores case. Barcode or qrcode labels get the scan icon and click
            // kind 0; other labels get click kind 1; the tint is colorPrimary either way.
            if (category.customerIdLabel.toLowerCase().contains("barcode") || category.customerIdLabel.toLowerCase().contains("qrcode")) {
                scanEnabled = true;
                customerIdLayout.setEndIconDrawable(R.drawable.ic_crop_free_black_24dp);
                customerIdLayout.setEndIconOnClickListener(new OrderToolbarClickListener(this, 0));
            } else {
                customerIdLayout.setEndIconOnClickListener(new OrderToolbarClickListener(this, 1));
            }
            customerIdLayout.setEndIconTintList(ContextCompat.getColorStateList(activity, R.color.colorPrimary));
            // nominal_bebas hides the end icon whatever its kind.
            if (category.id.equals("nominal_bebas")) {
                customerIdLayout.setEndIconVisible(false);
            }
        } else {
            customerIdLayout.setVisibility(View.GONE);
        }
        final TextInputLayout layout = (TextInputLayout) providerView.getParent().getParent();
        layout.setHint(category.providerLabel);
        // A fixed single provider cannot be changed from the provider field.
        if (hasSingleProvider && selectedProviderId != 0) {
            layout.setEnabled(false);
        }
        // update voucher label
        voucherLabel = findViewById(R.id.voucherLabel);
        voucherLabel.setText(category.voucherLabel);
        phoneLayout.setVisibility(category.usePhoneNumber ? View.VISIBLE : View.GONE);
        phoneLayout.setEndIconOnClickListener(new OrderToolbarClickListener(this, 2));
        // A phone passed in the intent fills the field. Unless a single provider is fixed, it is
        // also matched right away. Before setupProviders has filled providerNames this match finds
        // no tabs, but setupProviders matches the phone field again afterwards.
        if (getIntent().getStringExtra("phone") != null) {
            phoneInput.setText(getIntent().getStringExtra("phone"));
            if (!hasSingleProvider) {
                matchProviders(RequestContactActivity.normalizePhone(getIntent().getStringExtra("phone")));
            }
        }
        if (getIntent().getStringExtra("customer_id") != null) {
            customerIdInput.setText(getIntent().getStringExtra("customer_id"));
        }
        // The phone watcher of kind 1 is added after the programmatic setText calls above.
        phoneInput.addTextChangedListener(new AmountTextWatcher(this, 1));
    }

    /**
     * Points the three contact buttons (kinds 0, 1 and 2) at the given field, so whatever they
     * pick lands in either the customer id or the phone.
     */
    public final void bindContactButtons(final TextInputEditText editText) {
        findViewById(R.id.c1).setOnClickListener(new ContactButtonListener(this, editText, 0));
        findViewById(R.id.s1).setOnClickListener(new ContactButtonListener(this, editText, 1));
        findViewById(R.id.f1).setOnClickListener(new ContactButtonListener(this, editText, 2));
    }

    /**
     * Adds a refresh action that always shows and three overflow entries, handled by
     * MenuItemClickListener kinds 0 to 3.
     */
    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        final MenuItem menuItem = menu.add(R.string.refresh);
        menuItem.setIcon(R.drawable.ic_refresh_white_24dp);
        menuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(new MenuItemClickListener(this, 0));
        final MenuItem item = menu.add("Scan Kamera");
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        item.setOnMenuItemClickListener(new MenuItemClickListener(this, 1));
        final MenuItem item2 = menu.add("Ambil Suara");
        item2.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        item2.setOnMenuItemClickListener(new MenuItemClickListener(this, 2));
        final MenuItem item3 = menu.add("Kontak Favorit");
        item3.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        item3.setOnMenuItemClickListener(new MenuItemClickListener(this, 3));
        return true;
    }

    /**
     * Code 101 matches the request in openScanner; the scanner opens only when the first result is
     * granted (0). A denial does nothing.
     */
    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions,
            final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == 0) {
            final ScanOptions params = AppStore.makeScannerParams(false);
            cameraLauncher.launch(params);
        }
    }

    /**
     * Foreground dispatch is enabled only when onCreate created the pending intent, which happens
     * only when NFC was on and the category has e-money formats; the filters are the ones
     * NfcCardActivity defines.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (nfcAdapter != null && nfcPendingIntent != null && nfcAdapter.isEnabled()) {
            nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent,
                    NfcCardActivity.techFilters,
                    NfcCardActivity.techLists);
        }
    }

    /**
     * Called by reader mode for each tag. If the current PaymentForm has a pending request, the
     * tag goes there. Otherwise the card is read here, with CallbackDispatcher kind 17 receiving
     * the result.
     */
    @Override
    public final void onTagDiscovered(final Tag tag) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (cardReader != null) {
            final androidx.credentials.playservices.controllers.GetRestoreCredential.RestoreCredentialDispatcher pending = cardReader.dispatcher;
            if (pending != null) {
                final PaymentForm flow = (PaymentForm) pending.receiver;
                final EtollRequestData requestData = (EtollRequestData) pending.payload;
                final View sourceView = (View) pending.extra;
                // The dispatcher is cleared before handing off, so a second tag is not sent to the
                // same request; the hand-off runs on the UI thread as ActionRunnable kind 4 with
                // the saved request data and view.
                flow.dispatcher = null;
                flow.activity.runOnUiThread(new ActionRunnable(flow, requestData, tag, sourceView, 4));
                return;
            }
        }
        final NoticeListener callback = new CallbackDispatcher((Object) this, 17);
        // Only IsoDep tags are read. A non-null readCard result goes to onNotice; a null result,
        // an exception or a tag without IsoDep goes to onDismiss. The finally block closes the
        // connection whatever happens.
        if (Arrays.asList(tag.getTechList()).contains(IsoDep.class.getName())) {
            final IsoDep isoDep = IsoDep.get(tag);
            try {
                isoDep.connect();
                final Notice cardResult = AuthenticatorUtil.readCard(isoDep);
                isoDep.close();
                if (cardResult != null) {
                    callback.onNotice(cardResult);
                } else {
                    callback.onDismiss();
                }
            } catch (final Exception e) {
                e.getMessage();
                callback.onDismiss();
            } finally {
                try {
                    isoDep.close();
                } catch (final Exception ignored) {
                }
            }
        } else {
            callback.onDismiss();
        }
    }

    /**
     * Runs when a provider tab button is clicked; the button's tag holds the provider id that
     * createTab stored. A providerItems entry with a link opens that URL and selects nothing.
     */
    public static void selectTab(final OrderActivity activity, final MaterialButton button) {
        int providerId = 0;
        if (button.getTag() != null) {
            providerId = (int) button.getTag();
        }
        if (activity.providerItems != null) {
            final CategoryItem item = activity.providerItems.get(String.valueOf(providerId));
            if (item != null && !item.link.isEmpty()) {
                activity.prefs.openUrl(item.link);
                return;
            }
        }
        // Restyles every tab: the tab whose text equals the clicked button's text is filled with
        // tabColor, and the rest are outlined. Tabs are matched by label, so two tabs with the
        // same label would both be filled. Weight 500 is used on API 28 and up.
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            final TabLayout.Tab tab = activity.tabLayout.getTabAt(i);
            if (tab != null) {
                final MaterialButton materialButton = (MaterialButton) tab.getCustomView();
                if (materialButton != null) {
                    if (Build.VERSION.SDK_INT >= 28) {
                        materialButton.setTypeface(Typeface.create((Typeface) null, 500, false));
                    } else {
                        materialButton.setTypeface(Typeface.DEFAULT);
                    }
                    if (materialButton.getText()
                            .equals(button.getText())) {
                        materialButton.setTextColor(activity.getResources()
                                .getColor(R.color.white2black));
                        materialButton.setBackgroundTintList(ColorStateList.valueOf(activity.tabColor));
                        materialButton.setStrokeColor(ColorStateList.valueOf(activity.tabColor));
                    } else {
                        materialButton.setTextColor(activity.tabColor);
                        materialButton.setBackgroundTintList(ColorStateList.valueOf(0));
                        materialButton.setStrokeColor(ColorStateList.valueOf(activity.tabColor));
                    }
                }
            }
        }
        // Applies the choice the same way matchProviders does: provider field text, title, then
        // selectProvider.
        activity.selectedProviderId = providerId;
        activity.providerView.setText(activity.providerNames.get(String.valueOf(activity.selectedProviderId)));
        activity.updateTitle(String.valueOf(activity.selectedProviderId), activity.providerNames.get(String.valueOf(activity.selectedProviderId)));
        activity.selectProvider(activity.selectedProviderId);
    }

    /**
     * Creates a new PaymentForm for each order and stores it in cardReader so that onTagDiscovered
     * can reach its pending card request. It passes in the option, the product at the adapter
     * position, the phone and the customer id, then sets MultiCallback kind 19 as the listener and
     * shows the dialog.
     */
    public static void showOrderDialog(final OrderActivity activity, final int position) {
        final PaymentForm flow = new PaymentForm(activity);
        activity.cardReader = flow;
        flow.option = activity.optionItem;
        flow.setProduct(activity.productAdapter.getItem(position));
        if (activity.phoneInput.getText() != null) {
            activity.cardReader.setPhoneNumber(activity.phoneInput.getText().toString());
        }
        if (activity.customerIdInput.getText() != null) {
            activity.cardReader.setCustomerId(activity.customerIdInput.getText().toString());
            if (activity.scanEnabled) {
                activity.cardReader.endIconDrawable = ContextCompat.getDrawable(activity.activity, R.drawable.ic_crop_free_black_24dp);
            }
        }
        final PaymentForm current = activity.cardReader;
        current.listener = new MultiCallback(activity, 19);
        current.showOrderDialog();
    }

    /**
     * Hides the header and divider; called when no provider is selected or no products are listed.
     */
    public final void hideHeaderViews() {
        findViewById(R.id.header).setVisibility(View.GONE);
        findViewById(R.id.divider).setVisibility(View.GONE);
    }

    /**
     * Without providerItems, returns the given list itself. Otherwise it returns a new list
     * holding products whose provider id, as a string, is a key: keys "5" and "7" keep products of
     * providers 5 and 7 and drop the rest.
     */
    public final ArrayList<Product> filterByProvider(final ArrayList<Product> products) {
        if (providerItems == null) {
            return products;
        }
        final ArrayList<Product> list = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            if (providerItems.containsKey(String.valueOf(products.get(i).providerId))) {
                list.add(products.get(i));
            }
        }
        return list;
    }

    /**
     * Returns early only when both products and validators are present. Otherwise it starts the
     * shimmer and posts a request for the balance, plus validators if there are none, plus this
     * category's vouchers if there are no products. For example, cached products with empty
     * validators request the balance and validators only. ResponseHandler kind 4 handles the reply
     * with the given delay.
     */
    public final void loadBalance(final int delay) {
        if (!products.isEmpty() && validators.length() != 0) {
            return;
        }
        if (!shimmer.isShimmerStarted()) {
            shimmer.startShimmer();
        }
        if (shimmer.getVisibility() == View.GONE) {
            shimmer.setVisibility(View.VISIBLE);
        }
        final HashMap<String, String> params = prefs.getRequestHeaders();
        params.put("requests[0]", "balance");
        if (validators.length() == 0) {
            params.put("requests[2]", "validators");
        }
        if (products.isEmpty()) {
            params.put("requests[vouchers][product]", category.id);
        }
        final ApiClient client = new ApiClient(this);
        client.postForm(AppStore.apiUrl("get"), params,
                new ResponseHandler(this, delay, 4));
    }

    public final void setupProviders() {
        // product providers
        providerAdapter = new ProviderSpinnerAdapter(this);
        // A fresh adapter each call gets one entry per distinct provider id, in the order the
        // products first show it, while the same pass fills providerNames.
        providerView.setAdapter(providerAdapter);
        for (int i = 0; i < products.size(); i++) {
            final String providerId = String.valueOf(products.get(i).providerId);
            if (!providerNames.containsKey(providerId)) {
                providerNames.put(providerId, products.get(i).providerName);
                final ResultHolder holder = new ResultHolder();
                holder.code = products.get(i).providerId;
                holder.message = products.get(i).providerName;
                ((ArrayList) providerAdapter.items).add(holder);
                providerAdapter.notifyDataSetChanged();
            }
        }
        // Selecting from the provider field goes through ItemClickListener kind 1.
        providerView.setOnItemClickListener(new ItemClickListener(this, 1));
        final String providerId = String.valueOf(selectedProviderId);
        // A fixed provider is applied directly, as long as it has products.
        if (hasSingleProvider && providerNames.containsKey(providerId)) {
            providerView.setText(providerNames.get(providerId));
            updateTitle(providerId, providerNames.get(providerId));
            selectProvider(selectedProviderId);
        }
        // Matching runs after providerNames is filled, because matchProviders only tabs providers
        // found there. A typed phone is matched first; if providerItems exists and the customer-id
        // field is hidden, the fixed string "08" is then matched as well.
        if (phoneInput.getText() != null && !ViewUtils.isEmpty(phoneInput)) {
            matchProviders(RequestContactActivity.normalizePhone(phoneInput.getText().toString()));
        }
        if (providerItems != null && customerIdLayout.getVisibility() == View.GONE) {
            matchProviders("08");
        }
    }

    /**
     * A providerItems entry with a non-empty name wins over the provider name passed in.
     */
    public final void updateTitle(final String id, final String label) {
        if (providerItems != null && providerItems.containsKey(id)) {
            final CategoryItem item = providerItems.get(id);
            if (item != null && !item.name.isEmpty()) {
                toolbar.setTitle(item.name);
            } else {
                toolbar.setTitle(label);
            }
        } else {
            toolbar.setTitle(label);
        }
    }

    /**
     * Zero only hides the header. Otherwise, a providerItems entry pointing at another category
     * switches to it: products, providerNames and lastPhonePrefix are reset and the screen is
     * rebound, then the products are listed or loaded after 400 ms. The grid is then rebuilt from
     * the current products for this provider.
     */
    public final void selectProvider(final int providerId) {
        if (providerId == 0) {
            hideHeaderViews();
            return;
        }
        if (providerItems != null) {
            final CategoryItem item = providerItems.get(String.valueOf(providerId));
            // Comparing codes also ends the recursion: setupProviders can reach selectProvider
            // again through matchProviders, but by then category.id equals item.id, so this
            // block is skipped on the nested call.
            if (item != null && !item.id.isEmpty() && !category.id.equals(item.id)) {
                final CategoryItem it = prefs.getProduct(item.id);
                if (it != null) {
                    category = it;
                    products = filterByProvider(prefs.getVouchers(category.id));
                    providerNames.clear();
                    lastPhonePrefix = null;
                    bindCategory();
                if (!products.isEmpty()) {
                    shimmer.setVisibility(View.GONE);
                    shimmer.stopShimmer();
                    setupProviders();
                } else {
                    loadBalance(400);
                }
                } else {
                    AppToast.showError(activity, getString(R.string.category_not_found));
                }
            }
        }
        // The numeric list is checked before the text list; providers in neither list get the
        // category default.
        if (numericTypeIntegers.contains(providerId)) {
            customerIdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            if (alfanumericTypeIntegers.contains(providerId)) {
                customerIdInput.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                customerIdInput.setInputType(defaultInputType);
            }
        }
        // The sort pref defaults to true, which selects SortComparator(0); false selects
        // SortComparator(1).
        if (prefs.prefs.getBoolean("sort", true)) {
            Collections.sort(products, new SortComparator(0));
        } else {
            Collections.sort(products, new SortComparator(1));
        }
        closeSearch();
        // Reattaches the provider adapter to the provider field.
        providerView.setAdapter(providerAdapter);
        // Pending batches are cancelled and the adapter emptied before the first batch, so rows
        // from an earlier provider cannot mix in.
        batchHandler.removeCallbacksAndMessages(null);
        if (productAdapter.items.size() != 0) {
            productAdapter.allItems.clear();
            productAdapter.items.clear();
            productAdapter.refresh();
        }
        addProductsBatch(0, providerId);
        // This count covers only the first batch, at most 40 rows, which is enough to decide
        // whether the header and tools are shown.
        if (productAdapter.items.size() > 0) {
            if (hideHeader) {
                findViewById(R.id.header).setVisibility(View.GONE);
                findViewById(R.id.divider).setVisibility(View.GONE);
            } else {
                findViewById(R.id.header).setVisibility(View.VISIBLE);
                findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }
            tools.setVisibility(View.VISIBLE);
        } else {
            hideHeaderViews();
            tools.setVisibility(View.GONE);
        }
    }

    // adds products in batches of 40, posting the rest with a short delay
    public final void addProductsBatch(final int startIndex, final int providerId) {
        // Scans from startIndex and counts only products of providerId. At the 40th match it posts
        // a continuation at the next index after 100 ms and stops; for example, 100 matches arrive
        // as 40, then 40 after 100 ms, then 20 after another 100 ms. A start past the end adds
        // nothing.
        if (products.size() > startIndex) {
            int count = 0;
            for (int i = startIndex; i < products.size(); ++i) {
                if (products.get(i).providerId == providerId) {
                    productAdapter.addItem(products.get(i));
                    ++count;
                    if (count % 40 == 0) {
                        batchHandler.postDelayed(new AddProductsRunnable(this, i + 1, providerId), 100);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Uses the system display density and truncates: at density 2.75, 10 dp becomes 27 px.
     */
    public final int dpToPx(final int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Rebuilds the provider tabs from the phone number. Once "0812" has matched, "08123" returns
     * early because it starts with the saved string, while "0856" or a shorter "081" is matched
     * again.
     */
    public final void matchProviders(final String phoneNumber) {
        if (lastPhonePrefix != null) {
            if (phoneNumber.startsWith(lastPhonePrefix)) {
                return;
            }
        }
        // Any JSONException from a malformed validator or a non-integer provider entry ends the
        // method at that point, with the tabs built so far.
        try {
            // Old listeners and tabs are cleared first so that each match builds the tab row from
            // scratch.
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.removeAllTabs();
            int providerId = 0;
            // Every validator whose regex finds a match anywhere in the number contributes its
            // providers, so several validators can add tabs.
            for (int i = 0; i < validators.length(); i++) {
                final JSONObject validator = validators.getJSONObject(i);
                final Pattern p = Pattern.compile(validator.getString("regex"));
                final Matcher m = p.matcher(phoneNumber);
                if (m.find()) {
                    lastPhonePrefix = phoneNumber;
                    final JSONArray providers = validator.getJSONArray("providers");
                    for (int j = 0; j < providers.length(); j++) {
                        // With a fixed provider, only that id is considered.
                        if (!hasSingleProvider || selectedProviderId == providers.getInt(j)) {
                            final String providerId2 = String.valueOf(providers.getInt(j));
                            // A provider needs an entry in providerNames (that is, products in
                            // this category) to become a candidate.
                            if (providerNames.containsKey(providerId2)) {
                                // Validator tabs are built only without providerItems; with
                                // providerItems, the tabs come from the loop further down.
                                if (providerItems == null) {
                                    final TabLayout.Tab tab = tabLayout.newTab();
                                    tab.setText(providerNames.get(providerId2));
                                    tab.setId(providers.getInt(j));
                                    tab.setCustomView(createTab(providers.getString(j),
                                            providerNames.get(providerId2), null));
                                    // The already selected provider's tab is selected and becomes
                                    // the choice; otherwise only the first tab added is selected.
                                    if (selectedProviderId > 0 && selectedProviderId == tab.getId()) {
                                        tabLayout.addTab(tab, true);
                                        providerId = selectedProviderId;
                                    } else {
                                        tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
                                    }
                                }
                                // The first candidate becomes the choice unless the selected
                                // provider's tab was added.
                                if (providerId == 0) {
                                    providerId = providers.getInt(j);
                                }
                            }
                        }
                    }
                }
            }
            // Adds one tab per providerItems key in map order, whether or not a validator matched,
            // with the entry's name or else the provider name as label. The first key replaces any
            // id chosen by the validator loop unless a key equals selectedProviderId.
            if (!hasSingleProvider && providerItems != null) {
                final Iterator<String> it = providerItems.keySet().iterator();
                int k = 0;
                while (it.hasNext()) {
                    final String providerId3 = it.next();
                    final TabLayout.Tab tab2 = tabLayout.newTab();
                    final CategoryItem provider = providerItems.get(providerId3);
                    tab2.setText(
                            provider != null && !provider.name.isEmpty() ? provider.name : providerNames.get(providerId3));
                    tab2.setId(Integer.parseInt(providerId3));
                    tab2.setCustomView(createTab(providerId3, provider != null && !provider.name.isEmpty() ?
                            provider.name : providerNames.get(providerId3), provider));
                    if (selectedProviderId > 0 && selectedProviderId == tab2.getId()) {
                        tabLayout.addTab(tab2, true);
                        providerId = selectedProviderId;
                    } else {
                        tabLayout.addTab(tab2, tabLayout.getTabCount() == 0);
                        if (k == 0) {
                            providerId = Integer.parseInt(providerId3);
                        }
                    }
                    ++k;
                }
            }
            // With no provider found, it forgets the prefix so the next input is matched again,
            // clears the provider field and title, cancels batches, empties the grid and hides the
            // tools, header and tab row.
            if (providerId != 0) {
                selectedProviderId = providerId;
            } else {
                lastPhonePrefix = null;
                providerView.setText("");
                toolbar.setTitle(category.name);
                batchHandler.removeCallbacksAndMessages(null);
                if (productAdapter.items.size() != 0) {
                    productAdapter.allItems.clear();
                    productAdapter.items.clear();
                    productAdapter.refresh();
                }
                tools.setVisibility(View.GONE);
                hideHeaderViews();
                ((LinearLayout) tabLayout.getParent()).setVisibility(View.GONE);
                return;
            }
            // Applies the choice through the same path as selectTab.
            final String providerId2 = String.valueOf(selectedProviderId);
            providerView.setText(providerNames.get(providerId2));
            updateTitle(providerId2, providerNames.get(providerId2));
            selectProvider(selectedProviderId);
            // The tab row is shown only when more than one tab exists and no provider is fixed.
            // The outer edges get 16 dp and the gaps 6 dp: with three tabs, the first gets 16 and
            // 6, the middle 6 and 6, and the last 6 and 16.
            if (!hasSingleProvider && tabLayout.getTabCount() > 1) {
                for (int l = 0; l < tabLayout.getTabCount(); l++) {
                    // The tab views are children of the strip that TabLayout holds as its first
                    // child.
                    final View tabView = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(l);
                    final ViewGroup.MarginLayoutParams p2 = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                    if (tabLayout.getTabCount() == 1) {
                        p2.setMargins(dpToPx(16), 0, dpToPx(6), 0);
                    } else if (l == 0) {
                        p2.setMargins(dpToPx(16), 0, dpToPx(6), 0);
                    } else if (l == tabLayout.getTabCount() - 1) {
                        p2.setMargins(dpToPx(6), 0, dpToPx(16), 0);
                    } else {
                        p2.setMargins(dpToPx(6), 0, dpToPx(6), 0);
                    }
                    tabView.requestLayout();
                }
                ((LinearLayout) tabLayout.getParent()).setVisibility(View.VISIBLE);
                // The selected tab gets the filled style that selectTab uses.
                final TabLayout.Tab tab3 = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
                if (tab3 != null) {
                    final MaterialButton button = (MaterialButton) tab3.getCustomView();
                    if (button != null) {
                        button.setTextColor(getResources().getColor(R.color.white2black));
                        button.setBackgroundTintList(ColorStateList.valueOf(tabColor));
                        button.setStrokeColor(ColorStateList.valueOf(tabColor));
                    }
                }
            } else {
                ((LinearLayout) tabLayout.getParent()).setVisibility(View.GONE);
            }
        } catch (final JSONException ignored) {
        }
    }

    /**
     * Inflates a tab button whose tag is the integer id, which selectTab reads back; a non-numeric
     * id makes parseInt throw. The button is outlined in tabColor, shows the item image through
     * Picasso when there is one, clicks through ClickDispatcher kind 21, and converts tabRadius
     * from dp (8 dp at density 2 gives 16 px).
     */
    public final MaterialButton createTab(final String id, final String label,
            final CategoryItem item) {
        final MaterialButton button = (MaterialButton) View.inflate(activity, R.layout.order_tab, null);
        button.setTag(Integer.parseInt(id));
        button.setText(label);
        button.setStrokeColor(ColorStateList.valueOf(tabColor));
        button.setTextColor(tabColor);
        if (Build.VERSION.SDK_INT >= 28) {
            button.setTypeface(Typeface.create((Typeface) null, 500, false));
        } else {
            button.setTypeface(Typeface.DEFAULT);
        }
        if (item != null && !item.image.isEmpty()) {
            Picasso.get().load(item.image).into(new ImageLoadCallback(this, button, 2));
        } else {
            button.setIcon(null);
        }
        button.setOnClickListener(new ClickDispatcher(this, button, 21));
        if (tabRadius > 0) {
            final int cornerRadius = (int) (tabRadius * Resources.getSystem().getDisplayMetrics().density);
            button.setCornerRadius(cornerRadius);
        }
        return button;
    }
}
