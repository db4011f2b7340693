/*
 * Screen for sending balance to another user, with inputs for the user, the amount and a note,
 * plus a QR scanner. onCreate sets up the toolbar and the input watchers, fills the user and
 * amount from intent extras when they are present, and sends an "account" request whose response
 * goes to a callback. The scanner launcher is registered in the constructor. startScanner either
 * opens it directly or first asks for the camera permission with request code 101, and
 * onRequestPermissionsResult opens the scanner once that request is granted. A balance menu item
 * is added to the action bar but stays hidden.
 */
package com.w38s;

import androidx.activity.result.ActivityResultLauncher;
import com.journeyapps.barcodescanner.ScanContract;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;

import java.util.HashMap;

import app.listeners.AmountInputWatcher;
import app.listeners.BaseActivity;
import app.listeners.ActivityCallback;
import app.listeners.MultiCallback;

import app.network.ApiClient;

import app.callbacks.ClickHandler;

import app.ui.ClickDispatcher;



public class SendBalanceActivity extends BaseActivity {

    //region access declaration

    public static final int DEFAULT_VALUE = 0;
    public ApiClient apiRequester;
    /**
     * Starts at 0 for each new screen.
     */
    public long amountValue = 0L;
    /**
     * Null until onCreateOptionsMenu runs, and added in a hidden state.
     */
    public MenuItem balanceMenuItem;
    public TextInputLayout userInputLayout;
    public EditText amountInput;
    public TextInputEditText userInput;
    /**
     * Final, so it must be assigned in the constructor; registering that early meets AndroidX's
     * rule that registration happens before the activity is STARTED.
     */
    public final ActivityResultLauncher cameraLauncher;
    //endregion

    public SendBalanceActivity() {
        ScanContract contract = new ScanContract();
        cameraLauncher = registerForActivityResult(contract, new MultiCallback(this, 0));
    }

    //region scanner
    public static void startScanner(SendBalanceActivity self) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (self.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Request code 101 must match the check in onRequestPermissionsResult, which
                // starts the scanner once the permission is granted.
                self.requestPermissions(new String[]{Manifest.permission.CAMERA}, 101);
            } else {
                self.cameraLauncher.launch(self.prefs.scannerParams(false));
            }
        } else {
            // Before API 23 the camera permission is granted at install, so the scanner opens
            // directly.
            self.cameraLauncher.launch(self.prefs.scannerParams(false));
        }
    }
    //endregion

    //region ovveride methods
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_balance_activity);

        getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 7));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ClickHandler(this, 27));
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        apiRequester = new ApiClient(this);


        amountInput = findViewById(R.id.amount);
        amountInput.addTextChangedListener(new AmountInputWatcher(this, 1));

        userInput = findViewById(R.id.user);
        // Reaches the TextInputLayout two parents up, which relies on the Material layout nesting;
        // a different layout structure would make this cast fail.
        userInputLayout = (TextInputLayout) userInput.getParent().getParent();
        if (getIntent().hasExtra("user")) {
            // The user extra is filled in before the user watcher is attached, so the prefilled
            // value does not fire that watcher. The amount extra is set after its watcher, so that
            // watcher does see the prefilled amount.
            userInput.setText(getIntent().getStringExtra("user"));
        }

        if (getIntent().hasExtra("amount")) {
            // A long extra is expected; if it is missing, the default 0 appears as "0".
            amountInput.setText(String.valueOf(getIntent().getLongExtra("amount", 0)));
        }

        userInput.addTextChangedListener(new AmountInputWatcher(this, 0));


        TextInputEditText notes = findViewById(R.id.note);

        View nextBtn = findViewById(R.id.button);
        // The note field goes to the click handler so its text can be read when the button is
        // pressed.
        nextBtn.setOnClickListener(new ClickDispatcher(this, notes, 26));

        HashMap<String, String> requests = prefs.getRequestHeaders();
        // Asks the endpoint for the "account" section, and the response goes to the callback given
        // below.
        requests.put("requests[0]", "account");
        apiRequester.postForm(prefs.apiUrl("get"), requests, new app.callback.MultiCallback(this, 22));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The item's label comes from the dot3 string and its content is a badge view; it is
        // always shown as an action but starts hidden.
        balanceMenuItem = menu.add(R.string.dot3);
        balanceMenuItem.setActionView(R.layout.badge_balance);
        balanceMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        balanceMenuItem.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // grantResults can be empty when the request is interrupted, so its length is checked
            // first. A denial does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.cameraLauncher.launch(this.prefs.scannerParams(false));
            }
        }
    }
    //endregion


}
