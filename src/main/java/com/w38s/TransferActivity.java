/*
 * Shows the transfer menu for a signed-in user, along with the cached balance, an optional QR code
 * image and an add-balance button. The menu is drawn at once from the JSON cached in prefs when it
 * parses; otherwise a shimmer placeholder runs. In every signed-in case the screen then posts a
 * request for account and transfer_menu data, whose response handler receives this activity and so
 * can reach the public fields. Users without stored credentials are sent to LoginActivity.
 */
package com.w38s;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.CallbackDispatcher;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.orderkuota.app.R;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import app.model3.Receipt;

import app.listeners.MultiCallback;
import app.listeners.TransferClickListener;
import app.listeners.ActivityCallback;
import app.listeners.BaseActivity;

import app.callback.ResponseCallback;

import app.listing.RekapAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;

import app.util.ViewUtils;

public class TransferActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Cached transfer menu JSON. It becomes null when nothing is cached or the cache failed to
     * parse, marking that no menu was drawn from it.
     */
    public String transferMenuJson;
    public RekapAdapter adapter;
    public ShimmerFrameLayout shimmerLayout;
    public LinearLayout qrLayout;
    public TextView accountBalance;
    public ImageView qrImage;
    public Toolbar toolbar;
    /**
     * Stored QR image URL, or null when none is saved. The QR layout is made visible only when
     * this is set.
     */
    public String qrUrl;
    /** The same QR URL under the name the QR dialog reads. */
    public String qrCodeUrl;
    public String animation;

    /**
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in onSaveInstanceState(Bundle). <b><i>Note:
     *                           Otherwise it is null.</i></b>
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_activity);

        getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 16));

        // Only the extra value "right" picks the right-side transition. A missing or different
        // value uses the left-side one.
        animation = getIntent().getStringExtra("animation");
        if (animation != null && animation.equals("right")) {
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        } else {
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new TransferClickListener(this, 0));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Both username and token must be non-empty. Otherwise the else branch closes this screen
        // and opens login.
        if (!prefs.getUsername().isEmpty() && !prefs.getToken().isEmpty()) {

            qrImage = findViewById(R.id.image);
            qrLayout = findViewById(R.id.qrLayout);
            qrUrl = prefs.prefs.getString("qrcode_url", null);
            qrCodeUrl = qrUrl;
            if (qrUrl != null) {
                qrLayout.setVisibility(View.VISIBLE);
                qrImage.setOnClickListener(new TransferClickListener(this, 1));

                String url = qrUrl;
                // Picasso shows the QR placeholder icon until the remote image loads. The load
                // result goes to a callback that holds this activity.
                RequestCreator imageRequest = Picasso.get().load(url);
                imageRequest.placeholder(R.drawable.ic_qrcode);
                imageRequest.into(qrImage, new ResponseCallback(this, 22));
            }

            accountBalance = findViewById(R.id.accountBalance);
            // Shows the last stored balance string, or the dot3 string resource when none is
            // stored.
            accountBalance.setText(prefs.prefs.getString("balance_str", getString(R.string.dot3)));
            FloatingActionButton addBalance = findViewById(R.id.addBalance);
            addBalance.setColorFilter(Color.WHITE);
            addBalance.setOnClickListener(new TransferClickListener(this, 2));

            RecyclerView recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter receives a callback that holds this activity, so item events come back
            // to this screen.
            adapter = new RekapAdapter(this);
            adapter.callback = new MultiCallback(this, 3);
            recyclerView.setAdapter(adapter);

            shimmerLayout = findViewById(R.id.shimmer);

            // The shimmer is stopped before parsing so cached items appear without a loading
            // placeholder.
            transferMenuJson = prefs.prefs.getString("transfer_menu", null);
            if (transferMenuJson != null) {
                try {
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    JSONArray transferMenu = new JSONArray(transferMenuJson);
                    for (int i = 0; i < transferMenu.length(); i++) {
                        JSONObject object = transferMenu.getJSONObject(i);

                        // Each cached entry must have string fields icon, title, description and
                        // url. A missing one throws JSONException and sends control to the catch.
                        Receipt model = new Receipt();
                        model.icon = (object.getString("icon"));
                        model.title = (object.getString("title"));
                        model.description = (object.getString("description"));
                        model.url = (object.getString("url"));
                        adapter.addItem(model);
                    }
                } catch (JSONException ignored) {
                    // On a parse failure, items added before the bad entry stay in the adapter.
                    // The cache is marked unused and the shimmer is shown again.
                    transferMenuJson = null;
                    shimmerLayout.startShimmer();
                    shimmerLayout.setVisibility(View.VISIBLE);
                }
            } else {
                shimmerLayout.startShimmer();
                shimmerLayout.setVisibility(View.VISIBLE);
            }

            // The request runs whether or not the cache was used, so the menu and account data are
            // always refreshed from the API.
            ApiClient client = new ApiClient(this);
            HashMap<String, String> map = ViewUtils.requestParams(prefs, "requests[0]", "account", "requests[1]", "transfer_menu");
            client.postForm(prefs.apiUrl("get"), (HashMap<String, String>) map, new CallbackDispatcher(this, 21));

        } else {
            // Finishing before starting LoginActivity keeps this screen out of the back stack.
            finish();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }
}
