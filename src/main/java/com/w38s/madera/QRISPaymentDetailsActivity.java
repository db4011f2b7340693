/*
 * Shows the details of one QRIS payment, whose id comes from the launching intent. onCreate posts
 * a request for that id with a CallbackDispatcher. bindDetails fills the toolbar, status, merchant
 * block, a list of label/value rows and up to two action buttons from the response JSON, and
 * replaces each shimmer placeholder with its content. onCreateOptionsMenu and bindDetails can run
 * in either order, so both handle the share item: the menu creates it hidden, and bindDetails
 * shows it once data is bound. setupButton styles each button from its JSON colours and gives it a
 * click handler for its url.
 */
package com.w38s.madera;

import app.callbacks.ClickHandler;
import app.callbacks.DispatchRunnable;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.h0_2;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.ui.ClickDispatcher;
import app.ui.ImageLoadCallback;
import app.ui.MenuItemHandler;

import app.adapter.DetailListAdapter;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;

import androidx.core.content.ContextCompat;

import app.model2.TopupDetail;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import app.model3.AppStore;

import app.listeners.BaseActivity;

import app.callbacks5.CallbackDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.network.AppToast;

/**
 * Detail Madera QRIS Payment.
 */

public class QRISPaymentDetailsActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * True once bindDetails finds at least one button in the response, and false when the buttons
     * array is missing or empty.
     */
    public boolean hasButtons;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    /**
     * Null until onCreateOptionsMenu runs, which is why bindDetails checks it.
     */
    public MenuItem shareItem;

    /**
     * Takes the activity as an explicit argument. Required keys are toolbar.title, status,
     * head.title, head.sub_title, merchant, merchant.title, merchant.name, details.title and
     * details.contents. A missing key throws JSONException, and every section after that point
     * keeps showing its shimmer.
     */
    public static void bindDetails(QRISPaymentDetailsActivity self, JSONObject jsonObject) throws JSONException {
        if (self.shareItem != null) {
            self.shareItem.setVisible(true);
        }

        self.toolbar.setTitle(jsonObject.getJSONObject("toolbar").getString("title"));
        // View.post queues the DispatchRunnable on the toolbar, so it runs after this method
        // returns rather than inline.
        self.toolbar.post(new DispatchRunnable(self, 8));
        self.toolbarTitle.setText(jsonObject.getJSONObject("toolbar").getString("title"));
        self.findViewById(R.id.progressBar).setVisibility(View.GONE);
        self.findViewById(R.id.content).setVisibility(View.VISIBLE);

        // The top-level status picks the colour and icon, and head.status gives the shown text.
        // "pending" maps to the info colour, "gagal" to danger, and every other value, including
        // unknown ones, to success. The top-level status is read even when head has no status, so
        // it must always be present.
        String status = jsonObject.getString("status");
        JSONObject header = jsonObject.getJSONObject("head");

        TextView statusTextView = self.findViewById(R.id.status);
        if (header.has("status")) {
            statusTextView.setText(header.getString("status"));
            switch (status) {
                case "pending":
                    statusTextView.setTextColor(self.getResources().getColor(R.color.info));
                    statusTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(self.activity, R.drawable.baseline_pending_14), null, null, null);
                    break;
                case "gagal":
                    statusTextView.setTextColor(self.getResources().getColor(R.color.danger));
                    statusTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(self.activity, R.drawable.outline_error_14), null, null, null);
                    break;
                default:
                    statusTextView.setTextColor(self.getResources().getColor(R.color.success));
                    statusTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(self.activity, R.drawable.ic_check_circle_success_14dp), null, null, null);
                    break;
            }
        } else {
            statusTextView.setVisibility(View.GONE);
        }

        ((TextView) self.findViewById(R.id.title)).setText(header.getString("title"));
        ((TextView) self.findViewById(R.id.subtitle)).setText(header.getString("sub_title"));
        self.findViewById(R.id.shimmer2).setVisibility(View.GONE);
        self.findViewById(R.id.content2).setVisibility(View.VISIBLE);

        ImageView iconView = self.findViewById(R.id.icon);
        // The merchant icon is optional. If the key is missing or the string is empty, the
        // ImageView keeps its layout default.
        if (jsonObject.getJSONObject("merchant").has("icon") && !jsonObject.getJSONObject("merchant").getString("icon").isEmpty()) {
            Picasso.get()
                    .load(jsonObject.getJSONObject("merchant").getString("icon"))
                    .into(iconView, null);
        }

        ((TextView) self.findViewById(R.id.text)).setText(jsonObject.getJSONObject("merchant").getString("title"));
        ((TextView) self.findViewById(R.id.name)).setText(jsonObject.getJSONObject("merchant").getString("name"));
        self.findViewById(R.id.shimmer3).setVisibility(View.GONE);
        self.findViewById(R.id.content3).setVisibility(View.VISIBLE);

        ((TextView) self.findViewById(R.id.text2)).setText(jsonObject.getJSONObject("details").getString("title"));
        JSONArray array = jsonObject.getJSONObject("details").getJSONArray("contents");
        ArrayList<TopupDetail> detailItems = new ArrayList<>();
        // Each row is an array of label and value, with an optional third element for type. For
        // example, ["Total", "10000"] fills only label and value and leaves type at its default.
        for (int i = 0; i < array.length(); i++) {
            JSONArray jsonArray2 = array.getJSONArray(i);
            TopupDetail detailItem = new TopupDetail();
            detailItem.label = jsonArray2.getString(0);
            detailItem.value = jsonArray2.getString(1);
            if (jsonArray2.length() > 2) {
                detailItem.type = jsonArray2.getString(2);
            }
            detailItems.add(detailItem);
        }
        DetailListAdapter detailListAdapter = new DetailListAdapter(detailItems);
        RecyclerView detailsRecyclerView = self.findViewById(R.id.recyclerView);
        detailsRecyclerView.setLayoutManager(new LinearLayoutManager(self));
        detailsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        detailsRecyclerView.setAdapter(detailListAdapter);

        // Only the first two entries of buttons are used. The footer is shown only when there is
        // at least one entry, and the second button is hidden when there is exactly one.
        if (jsonObject.has("buttons") && jsonObject.getJSONArray("buttons").length() >= 1) {
            self.hasButtons = true;

            JSONArray buttons = jsonObject.getJSONArray("buttons");
            self.setupButton(self.findViewById(R.id.button), buttons.getJSONObject(0));

            MaterialButton button2View = self.findViewById(R.id.button2);
            if (buttons.length() > 1) {
                self.setupButton(button2View, buttons.getJSONObject(1));
                button2View.setVisibility(View.VISIBLE);
            } else {
                button2View.setVisibility(View.GONE);
            }
            self.findViewById(R.id.footer).setVisibility(View.VISIBLE);
        } else {
            self.hasButtons = false;

            self.findViewById(R.id.footer).setVisibility(View.GONE);
        }

        TextView messageTextView = self.findViewById(R.id.message);
        if (jsonObject.has("footer_on_share")) {
            // Html.fromHtml with a mode flag exists from API 24 on, and older devices use the
            // one-argument form. Without footer_on_share the message is cleared, so no earlier
            // text remains.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                messageTextView.setText(Html.fromHtml(jsonObject.getString("footer_on_share"), Html.FROM_HTML_MODE_LEGACY));
            } else {
                messageTextView.setText(Html.fromHtml(jsonObject.getString("footer_on_share")));
            }
        } else {
            messageTextView.setText("");
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.madera_qris_payment_details_activity);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        getOnBackPressedDispatcher().addCallback(new h0_2(this, 5));

        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new ClickHandler(this, 5));
        }

        // Without an id there is nothing to request. The screen shows a not-found error and leaves
        // through the back dispatcher, which also runs the callback registered in onCreate.
        String transactionId = getIntent().getStringExtra("id");
        if (transactionId != null) {
            HashMap<String, String> params = prefs.getRequestHeaders();
            // The nested bracket key carries both the request name and its id in a single form
            // field.
            params.put("requests[madera_pay_qris_details][id]", transactionId);
            ApiClient apiClient3 = new ApiClient(this);
            apiClient3.postForm(AppStore.apiUrl("get"), params, new CallbackDispatcher(this, 3));
        } else {
            AppToast.showError(activity, getString(R.string.transaction_not_found));
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Created hidden so that sharing appears only once bindDetails reveals it. The exception
        // is when the footer is already GONE as the menu is built: then the item shows at once.
        shareItem = menu.add(R.string.share);
        shareItem.setVisible(false);
        shareItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareItem.setIcon(R.drawable.ic_share_white_24dp);
        shareItem.setOnMenuItemClickListener(new MenuItemHandler(this, 0));

        if (findViewById(R.id.footer).getVisibility() == View.GONE) {
            shareItem.setVisible(true);
        }
        return true;
    }

    /**
     * Handles three layouts: text with icon, text only (any icon cleared), or icon only (text
     * emptied and icon padding set to zero). Icons load asynchronously through Picasso into an
     * ImageLoadCallback that holds the button. In every branch, border_color, background_color,
     * text_color and url must be present, and each colour must be a string Color.parseColor
     * accepts, such as "#FF5722". Otherwise a JSONException or IllegalArgumentException is thrown.
     */
    public final void setupButton(MaterialButton button, JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("text") && jsonObject.has("icon")) {
            button.setText(jsonObject.getString("text"));
            button.setIconTint(ColorStateList.valueOf(Color.parseColor(jsonObject.getString("text_color"))));

            String iconUrl = jsonObject.getString("icon");
            Picasso.get().load(iconUrl).into(new ImageLoadCallback(this, button, 0));
        } else if (jsonObject.has("text")) {
            button.setText(jsonObject.getString("text"));
            button.setIcon(null);
        } else if (jsonObject.has("icon")) {
            button.setText("");
            button.setIconPadding(0);
            button.setIconTint(ColorStateList.valueOf(Color.parseColor(jsonObject.getString("text_color"))));

            String iconUrl = jsonObject.getString("icon");
            Picasso.get().load(iconUrl).into(new ImageLoadCallback(this, button, 0));
        }

        button.setStrokeColor(ColorStateList.valueOf(Color.parseColor(jsonObject.getString("border_color"))));
        button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(jsonObject.getString("background_color"))));
        button.setTextColor(ColorStateList.valueOf(Color.parseColor(jsonObject.getString("text_color"))));

        String url = jsonObject.getString("url");
        button.setOnClickListener(new ClickDispatcher(this, url, 2));
    }
}
