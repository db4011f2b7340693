/*
 * Builds a feedback screen where the user writes a message and submits it. When the launch intent
 * carries a serialized ProductDetail under "transaction", a card at the top shows its image,
 * names, id and status. The submit button stays disabled while less than resendCooldown seconds
 * have passed since the last stored feedback time, and a ButtonCountdownTimer runs for the seconds
 * that remain.
 */
package com.w38s;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.dispatch.MenuActionListener;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import app.model3.ProductDetail;

import app.listeners.BaseActivity;
import app.listeners.ContactUsClickListener;
import app.listeners.ButtonCountdownTimer;

import app.network.ApiClient;

import app.ui.ClickDispatcher;

public class ContactUsActivity extends BaseActivity {
    public static final int defaultCode = 0;

    public ApiClient apiClient;
    public MaterialButton submitButton;
    public ProductDetail transaction;

    /**
     * Compared in whole seconds against prefs.getLastSendFeedback(), so that stored time is
     * treated as seconds, not milliseconds.
     */
    public final int resendCooldown = 120; // seconds

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getOnBackPressedDispatcher().addCallback(new MenuActionListener(this, 17));
        toolbar.setNavigationOnClickListener(new ContactUsClickListener(this, 0));
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When the extra is absent, transaction stays null and the whole card block below is
        // skipped.
        if (getIntent().getSerializableExtra("transaction") != null)
            transaction = (ProductDetail) getIntent().getSerializableExtra("transaction");

        apiClient = new ApiClient(this);
        if (transaction != null) {
            ImageView logo = findViewById(R.id.image);
            // The image loads only when the user's preference allows it and the URL is non-empty.
            // Otherwise the logo keeps the visibility the layout gives it. Picasso shows the
            // placeholder while loading and the broken-image drawable if the load fails.
            if (prefs.showImages() && transaction.imageUrl.isEmpty() == false) {
                RequestCreator request = Picasso.get().load(transaction.imageUrl);
                request.placeholder(R.drawable.image_default);
                request.error(R.drawable.image_broken);
                request.into(logo, null);
                logo.setVisibility(View.VISIBLE);
            }

            ((TextView) findViewById(R.id.product)).setText(transaction.productName);
            ((TextView) findViewById(R.id.provider)).setText(transaction.providerName);
            ((TextView) findViewById(R.id.voucher)).setText(transaction.voucherName);
            ((TextView) findViewById(R.id.transactionId)).setText(getString(R.string.transaction_id_).replace("{ID}", String.valueOf(transaction.id)));
            ((TextView) findViewById(R.id.status)).setText(getString(R.string.status_).replace("{STATUS}", transaction.status));
            
            // The card becomes visible only here, so without a transaction it keeps the layout's
            // default state.
            MaterialCardView card = findViewById(R.id.transaction);
            card.setOnClickListener(new ContactUsClickListener(this, 1));
            card.setVisibility(View.VISIBLE);
        }

        final TextInputEditText message = findViewById(R.id.message);
        submitButton = findViewById(R.id.button);

        // Keep the button disabled until the cooldown since the last feedback has passed
        long currentTime = System.currentTimeMillis() / 1000L;
        if (prefs.getLastSendFeedback() > (currentTime - resendCooldown)) {
            // Example: last feedback at 1000 s and now 1050 s gives 1000 > 930, so 1000 - 930 = 70
            // seconds remain and the timer gets 70000 ms. At 1120 s the check 1000 > 1000 fails
            // and the button is left enabled.
            int timeRemaining = (int) (prefs.getLastSendFeedback() - (currentTime - resendCooldown));
            submitButton.setEnabled(false);
            new ButtonCountdownTimer(this, timeRemaining * 1000L, 0).start();
        }

        // The message field goes to the click dispatcher so the submit handler can read the text
        // typed at click time.
        submitButton.setOnClickListener(new ClickDispatcher(this, message, 13));
    }

}
