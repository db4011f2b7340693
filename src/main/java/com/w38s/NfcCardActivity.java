/*
 * Reads contactless cards over NFC and shows the result with an add-balance button. onCreate first
 * checks that an NFC adapter exists and is turned on. It then prepares the button, turns on NFC-A
 * reader mode and handles any tag that came with the launch intent. onResume and onPause switch
 * foreground dispatch on and off, and onNewIntent sends dispatched tags into the same
 * onTagDiscovered path. Only IsoDep tags are read, through AuthenticatorUtil.readCard, and the
 * outcome goes to a CallbackDispatcher listener as onNotice or onDismiss. onCreate and onResume
 * share the nfcDisabledDialog field to detect that NFC was turned on while the page was open.
 */
package com.w38s;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;

import app.callback.MultiCallback;
import app.callbacks.DispatchRunnable;
import card.AuthenticatorUtil;
import app.bluetooth.MaterialAlertBuilder;
import app.callbacks5.CallbackDispatcher;
import app.listeners.BaseActivity;
import app.listeners.NfcDialogClickListener;
import app.listeners.NfcMenuItemListener;
import app.model3.AppStore;
import app.model3.Notice;
import app.model3.NoticeListener;
import app.network.ApiClient;
import app.ui.ClickDispatcher;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NfcCardActivity extends BaseActivity implements NfcAdapter.ReaderCallback
{

    /**
     * These filters and tech lists are passed to enableForegroundDispatch in onResume; the tech
     * list names only NfcA.
     */
    public static final IntentFilter[] techFilters;
    public static final String[][] techLists;

    static {
        techFilters = new IntentFilter[]{
            new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
            new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
        };
        techLists = new String[][]{new String[]{NfcA.class.getName()}};
    }

    public int readAttempts = 0;
    /**
     * The last card read: updateAddBalanceButton uses its id as the key into emoneyConfig and its
     * link as the card number.
     */
    public Notice cardInfo;
    public ArrayList cardList;
    /**
     * The emoney section of the app config; it stays null until it is loaded from a fresh cache.
     */
    public JSONObject emoneyConfig;
    /** Same as getStartupIntent. */
    public final Intent createStartupIntent() {
        return getStartupIntent();
    }

    /**
     * Opens StartupActivity in a fresh task and clears the current one, so the back button does
     * not return to this page.
     */
    public final Intent getStartupIntent() {
        return new Intent(activity, StartupActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public LinearLayout scanLayout;
    public ScrollView cardContainer;
    public LinearLayout logoLayout;
    public TextView accountNumberView;
    public TextView balanceView;
    public MaterialButton addBalanceButton;

    /**
     * Resets the button, then attaches a listener only when emoneyConfig has an entry for the
     * current card. For example, an entry containing {CARD_NUMBER} has that token replaced by
     * cardInfo.link. When no config is available and firstInvokation is true, the button shows a
     * wait text and get-app-config is posted. Calls with false never send a request, so a missing
     * config cannot start repeated requests.
     */
    public final void updateAddBalanceButton(boolean firstInvokation) {
        // A cached config counts only when its timestamp is newer than now minus 21600000 ms (6 ×
        // 3600 × 1000). An entry saved 7 hours ago leaves emoneyConfig null, as does a cached
        // value that is not a JSONObject.
        if(emoneyConfig == null) {
            // konfigurasi tersimpan berlaku 6 jam
            if(prefs.prefs.getLong("app_config_timestamp", 0L) > System.currentTimeMillis() - 21600000L) {
            Object cacheData = prefs.getAppConfig("", "emoney");
            if(cacheData instanceof JSONObject) {
                emoneyConfig = (JSONObject)cacheData;
            } else emoneyConfig = null;
            } else emoneyConfig = null;
        }
        addBalanceButton.setText(R.string.add_balance);
        // Clearing the listener and disabling the button first means a card with no entry cannot
        // keep the previous card's link.
        addBalanceButton.setOnClickListener(null);
        addBalanceButton.setEnabled(false);
        if(emoneyConfig != null && cardInfo != null) {
            try {
                if(emoneyConfig.has(cardInfo.id)) {
                    // The button is enabled only for a non-empty URL, but the listener is attached
                    // either way.
                    addBalanceButton.setEnabled(!emoneyConfig.getString(cardInfo.id).isEmpty());
                    String urlTemplate = emoneyConfig.getString(cardInfo.id).replace("{CARD_NUMBER}", cardInfo.link);
                    addBalanceButton.setOnClickListener(new ClickDispatcher(this, urlTemplate, 20));
                }
            } catch(JSONException e) {}
        }
        if(emoneyConfig == null && firstInvokation) {
            addBalanceButton.setText(R.string.please_wait_);
            addBalanceButton.setEnabled(false);
            HashMap headers = prefs.getRequestHeaders();
            new ApiClient(this).postForm(AppStore.apiUrl("get-app-config"), headers, new MultiCallback(this, 18));
        }
    }

    public NfcAdapter nfcAdapter;

    public PendingIntent pendingIntent;
    public AlertDialog nfcDisabledDialog;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        setContentView(R.layout.nfc_card_activity);

        //set warna status-bar untuk android 6 sampai android 14
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // A dark theme gets a black status bar. Otherwise a flag is ORed into the existing UI
            // flags, keeping the others, and the bar is set to white. Any failure is ignored so
            // the page still opens.
            try {
                View decorView = getWindow().getDecorView();
                int uiOptions = decorView.getSystemUiVisibility();
                if(AppStore.isDarkTheme(this)) {
                    getWindow().setStatusBarColor(getColor(R.color.black));
                } else {
                    uiOptions |= 8192;
                    decorView.setSystemUiVisibility(uiOptions);
                    getWindow().setStatusBarColor(0xffffffff);
                }
            } catch(Exception e) {
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        scanLayout = findViewById(R.id.scan);
        cardContainer = findViewById(R.id.card_container);
        logoLayout = findViewById(R.id.logo);
        accountNumberView = findViewById(R.id.accountNumber);
        balanceView = findViewById(R.id.balance);
        addBalanceButton = findViewById(R.id.button);

        // With no adapter the device has no NFC: a notice that cannot be cancelled is shown and
        // setup stops. nfcAdapter stays null, so onResume returns early.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if(nfcAdapter == null) {
            MaterialAlertBuilder builder = new MaterialAlertBuilder(this);
            builder.setMessageWithFont("Ponsel kamu tidak mendukung fitur NFC!");
            builder.setCancelable(false);
            builder.applyPositiveButton("OK", new NfcDialogClickListener(this, 0));
            builder.show();
            return;
        }

        // With NFC off, setup stops before reader mode and pendingIntent are created.
        if(!nfcAdapter.isEnabled()) {
            ensureNfcDisabledDialog();
            nfcDisabledDialog.show();
            return;
        }

        // Passing true lets this first call fetch the config from the server when none is cached.
        updateAddBalanceButton(true);

        // Reader mode delivers NFC-A tags directly to onTagDiscovered, with this activity as the
        // callback, and checks that the card is still present every 250 ms.
        Bundle options = new Bundle();
        // jeda pemeriksaan keberadaan kartu dalam milidetik
        options.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 250);

        // Enable ReaderMode for NFC-A
        nfcAdapter.enableReaderMode(
            this,
            this,
            NfcAdapter.FLAG_READER_NFC_A,
            options
        );

        // SINGLE_TOP makes a dispatched tag arrive through onNewIntent on this instance instead of
        // starting a new activity.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE);

        // A tag that launched the activity is handled at once.
        if(getIntent().hasExtra(NfcAdapter.EXTRA_TAG)) {
            onTagDiscovered(getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item;
        // The audio item follows the nfc_audio preference, which defaults to on; its label and
        // icon are fixed each time the menu is built.
        if(prefs.prefs.getBoolean("nfc_audio", true)) {
            item = menu.add("Audio ON");
            item.setIcon(R.drawable.outline_volume_up_24);
        } else {
            item = menu.add("Audio OFF");
            item.setIcon(R.drawable.outline_volume_off_24);
        }
        // setIconTintList needs API 26, so older devices keep the untinted icon.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            item.setIconTintList(ColorStateList.valueOf(getColor(R.color.black2white)));
        }
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new NfcMenuItemListener(this, 0));

        item = menu.add(R.string.home);
        item.setIcon(R.drawable.ic_home_black_24dp);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            item.setIconTintList(ColorStateList.valueOf(getColor(R.color.black2white)));
        }
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new NfcMenuItemListener(this, 1));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy()
    {
        // Reader mode is turned off only while the adapter reports NFC as enabled; the field is
        // then nulled so the lifecycle methods skip the adapter.
        if(nfcAdapter != null) {
            if(nfcAdapter.isEnabled()) {
                try {
                    nfcAdapter.disableReaderMode(this);
                } catch(Exception e) {
                }
            }
            nfcAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Tags from foreground dispatch take the same path as reader mode; a missing extra arrives
        // as null and goes to the null branch.
        onTagDiscovered(intent.getParcelableExtra(NfcAdapter.EXTRA_TAG));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with enableForegroundDispatch in onResume.
        if(nfcAdapter != null && nfcAdapter.isEnabled()) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }



    @Override
    public final void onResume() {
        super.onResume();
        if(nfcAdapter == null) {
            //NFC is not supported
            return;
        }
        // While NFC is still off, the dialog is shown unless it is already visible, and nothing is
        // enabled.
        if(!nfcAdapter.isEnabled()) {
            ensureNfcDisabledDialog();
            if(!nfcDisabledDialog.isShowing()) {
                nfcDisabledDialog.show();
            }
            return;
        }
        // An existing dialog with NFC now on means onCreate stopped early, without reader mode or
        // pendingIntent. The activity restarts itself so onCreate runs in full.
        if(nfcDisabledDialog != null) {
            //NFC baru diaktifkan setelah dialog muncul, muat ulang halaman
            finish();
            startActivity(new Intent(activity, getClass()));
            return;
        }
        try {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, techFilters, techLists);
        } catch(Exception e) {
        }
    }

    @Override
    public final void onTagDiscovered(Tag tag) {
        // Each call creates a new listener. A card read goes to onNotice; a tag without IsoDep, a
        // null result or any exception goes to onDismiss. A null tag instead posts a runnable to
        // the UI thread.
        if(tag != null) {
            NoticeListener listener = new CallbackDispatcher(this, 17);

            if(Arrays.asList(tag.getTechList()).contains(IsoDep.class.getName())) {
                IsoDep isoDep = IsoDep.get(tag);
                try {
                    // connect and readCard talk to the card directly; the finally block closes the
                    // link even when reading throws.
                    isoDep.connect();
                    Notice card = AuthenticatorUtil.readCard(isoDep);
                    isoDep.close();

                    if(card != null) {
                        //cardReadSucceed
                        listener.onNotice(card);
                    } else {
                        listener.onDismiss();
                    }
                } catch(Exception e) {
                    e.getMessage();
                    listener.onDismiss();
                } finally {
                    try {
                        isoDep.close();
                    } catch(Exception e) {
                    }
                }
            } else listener.onDismiss();
        } else {
            runOnUiThread(new DispatchRunnable(this, 23));
        }
    }

    /**
     * Builds and shows the dialog only once and later calls reuse it; onResume treats a non-null
     * value as proof that NFC was off at some point.
     */
    public final void ensureNfcDisabledDialog() {
        if(nfcDisabledDialog == null) {
            MaterialAlertBuilder builder = new MaterialAlertBuilder(this);
            builder.setMessageWithFont("Fitur NFC belum kamu aktifkan, silakan buka pengaturan untuk mengaktifkannya!");
            builder.setCancelable(false);
            builder.applyPositiveButton("Buka Pengaturan", new NfcDialogClickListener(this, 1));
            builder.setNegativeButtonResource(R.string.cancel, new NfcDialogClickListener(this, 2));
            nfcDisabledDialog = builder.show();
        }
    }
}
