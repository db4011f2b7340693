/*
 * Shows the withdrawal screen for a signed-in user and loads the data it needs. onCreate first
 * checks the stored username and token; if either is empty it closes this screen and opens login
 * instead of building the form. Otherwise it attaches the amount formatter and sends one request
 * for both the account data and the withdraw terms, whose response goes to MultiCallback with code
 * 28. The options menu adds a balance chip filled from the stored balance string.
 */
package com.w38s.qris;

import app.util.ViewUtils;

import app.web.InputTextWatcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;
import com.w38s.LoginActivity;

import java.util.HashMap;

import app.model3.AppStore;

import app.listeners.BaseActivity;
import app.listeners.CategoryClickHandler;
import app.listeners.ActivityCallback;

import app.network.ApiClient;

import app.callback.MultiCallback;

public class WithdrawActivity extends BaseActivity {

    public static final int DEFAULT = 0;

    public TextInputEditText amountInput;
    public MaterialButton submitButton;
    public String transitionAnimation;
    /**
     * Stays null until onCreateOptionsMenu finds the chip in the action view, so code that updates
     * it must check for null.
     */
    public Chip balanceChip;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qris_withdraw_activity);
        getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 25));

        transitionAnimation = getIntent().getStringExtra("animation");
        if (transitionAnimation != null && transitionAnimation.equals("right")) {
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        } else {
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new CategoryClickHandler(this, 7));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Both the username and the token must be non-empty; finishing before starting
        // LoginActivity removes this screen from the back stack.
        if (prefs.getUsername().isEmpty() || prefs.getToken().isEmpty()) {

            finish();
            startActivity(new Intent(this, LoginActivity.class));
        } else {

            amountInput = findViewById(R.id.amount);
            submitButton = findViewById(R.id.button);
            amountInput.addTextChangedListener(new InputTextWatcher(this, amountInput, 10, false));

            ApiClient requester = new ApiClient(this);
            // One call asks for two items, account and qris_withdraw_terms, so a single response
            // carries both.
            HashMap<String, String> request = ViewUtils.buildRequest(prefs, "requests[0]", "account", "requests[1]", "qris_withdraw_terms");

            requester.postForm(AppStore.apiUrl("get"), request, new MultiCallback(this, 28));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // Adds an always-visible menu item whose action view holds the balance chip; its title is
        // the same dots string used as the default text.
        MenuItem item = menu.add(R.string.dot3);
        item.setActionView(R.layout.badge_balance);
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        View actionView = item.getActionView();

        if (actionView != null) {

            this.balanceChip = actionView.findViewById(R.id.chip);
            // Shows the last stored balance string, or the dots text when none has been saved yet.
            balanceChip.setText(prefs.prefs.getString("qris_balance_str", getString(R.string.dot3)));
        }

        item.setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }
}
