/*
 * Shows a single blog post. onCreate fills the toolbar title and subtitle from intent extras, then
 * asks the API for the post by numeric id, or else by slug, through loadPost. The response goes to
 * CallbackDispatcher. bindPost is static and reads the categories and post fields, so those must
 * be filled before it runs. It then shows the content area, renders the post HTML in the WebView
 * and adds one button per matching category. The options menu connects a search field and two
 * buttons to the WebView's in-page find, and find results go to FindResultListener.
 */
package com.w38s;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import app.callback.MultiCallback;
import app.callbacks5.CallbackDispatcher;
import app.adapter.ItemClickListener;
import app.dispatch.MenuActionListener;
import app.listeners.BaseActivity;
import app.listeners.BlogPostClickListener;
import app.listeners.FindResultListener;
import app.listeners.ProductInfo;
import app.model3.DepositRecord;
import app.model3.OrderRecord;
import app.network.ApiClient;
import app.network.AppToast;
import app.web2.PageWebViewClient;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BlogSinglePostActivity extends BaseActivity {
    /**
     * Used as the default for the "id" extra, so an id of 0 counts as absent.
     */
    public static final int NO_VALUE = 0;

    public SearchView searchView;
    public boolean searchOpened = false;

    /**
     * Position in this list is what the category buttons in bindPost pass on, so its order must
     * stay the same after bindPost has run.
     */
    public ArrayList<DepositRecord> categories;
    public OrderRecord post;

    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.blog_single_post_activity);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        getOnBackPressedDispatcher()
            .addCallback(new MenuActionListener(this, 14));

        webView = findViewById(R.id.webView);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new BlogPostClickListener(this, 3));

        Intent intent = getIntent();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            if (intent.getStringExtra("title") != null) {
                getSupportActionBar().setTitle(intent.getStringExtra("title"));
                // Let the toolbar title scroll when it is too long
                for (int i = 0; i < toolbar.getChildCount(); i++) {
                    if (toolbar.getChildAt(i) instanceof TextView) {
                        TextView t = (TextView) toolbar.getChildAt(i);
                        if (t.getText().equals(intent.getStringExtra("title"))) {
                            t.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            t.setSingleLine(true);
                            t.setSelected(true);
                            t.setFreezesText(true);
                        }
                    }
                }
            } else {
                getSupportActionBar().setTitle((CharSequence) null);
            }

            String author = intent.getStringExtra("author");
            String date = intent.getStringExtra("date");

            // The subtitle is set only when both extras are present. The {AUTHOR} and {DATE}
            // tokens in the posted_by string are replaced literally.
            if (author != null && date != null) {
                getSupportActionBar().setSubtitle(
                    getResources().getString(R.string.posted_by)
                    .replace("{AUTHOR}", author)
                    .replace("{DATE}", date)
                );
            } else {
                getSupportActionBar().setSubtitle((CharSequence) null);
            }
        }

        // A nonzero id wins over the slug. If neither is present, an error toast is shown and the
        // screen backs out, so nothing is loaded.
        if (intent.getIntExtra("id", NO_VALUE) != 0) {
            loadPost(String.valueOf(intent.getIntExtra("id", NO_VALUE)), "id");
        } else if (intent.getStringExtra("slug") != null) {
            loadPost(intent.getStringExtra("slug"), "slug");
        } else {
            AppToast.showError(activity, getResources().getString(R.string.error));
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_search_menu, menu);
        MenuItem search = menu.findItem(R.id.action_search);
        search.setIcon(R.drawable.ic_search_white_24dp);

        search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        searchView = (SearchView) search.getActionView();
        TextView result = findViewById(R.id.result);
        LinearLayout searchLayout = findViewById(R.id.searchLayout);

        // The find buttons and the find listener are wired here rather than in onCreate, so they
        // only work once the options menu has been created.
        findViewById(R.id.button).setOnClickListener(new BlogPostClickListener(this, 0));
        findViewById(R.id.button2).setOnClickListener(new BlogPostClickListener(this, 1));

        webView.setFindListener(new FindResultListener(result, searchLayout));

        // getActionView can return null if the menu item has no action view, so the query and
        // touch listeners are attached only when one exists.
        if (searchView != null) {
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setOnSearchClickListener(new BlogPostClickListener(this, 2));
            searchView.setOnQueryTextListener(new MultiCallback(this, 15));
            searchLayout.setOnTouchListener(new ProductInfo());
        }
        return true;
    }

    public final void loadPost(String value, String type) {
        // Starts from the shared request headers. requests[0]=blog_category asks for the category
        // list in the same call as the post. A type of "slug" sends the slug key, and any other
        // type sends the id key.
        HashMap<String, String> param = prefs.getRequestHeaders();
        param.put("requests[0]", "blog_category");
        if (type.equals("slug")) {
            param.put(
                "requests[blog][slug]",
                value
            );
        } else {
            param.put(
                "requests[blog][id]",
                value
            );
        }

        new ApiClient(this).postForm(prefs.getApiUrl("get"), param, new CallbackDispatcher(this, 14));
    }

    public static void bindPost(BlogSinglePostActivity activity) {
        activity.findViewById(R.id.content).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.blank).setVisibility(View.GONE);

        // Builds string ids in the same order as categories, so indexOf below can map a post's
        // category id to a position. indexOf uses equals, so, for example, a category with id 7
        // becomes "7" and matches only an equal entry in post.categoryIds.
        ArrayList<String> categoryIds = new ArrayList<>();
        for (int i = 0; i < activity.categories.size(); i++) {
            categoryIds.add(String.valueOf(activity.categories.get(i).id));
        }

        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(activity.post.title);
            activity.getSupportActionBar().setSubtitle(
                activity.getResources().getString(R.string.posted_by)
                .replace("{AUTHOR}", activity.post.author)
                .replace("{DATE}", activity.post.date)
            );
        }

        // NO_VALUE|1 evaluates to 1, and NO_VALUE|2 below evaluates to 2.
        activity.webView.setWebViewClient(new PageWebViewClient(activity, activity.NO_VALUE|1));
        // The post HTML is wrapped in a div with 16px padding before loading, and a colour string
        // is passed along with it.
        activity.prefs.loadHtmlContent(activity, activity.webView, "<div style=\"padding: 16px\">"+activity.post.content+"</div>", "#18191b");
        activity.webView.setLayerType(View.LAYER_TYPE_NONE, null);

        // A post with no category ids gets a single "uncategorized" button with its own listener.
        if (activity.post.categoryIds.isEmpty()) {
            MaterialButton button = (MaterialButton) View.inflate(activity.activity, R.layout.category, null);
            button.setText(R.string.uncategorized);
            button.setOnClickListener(new BlogPostClickListener(activity, 4));
            ((ViewGroup) activity.findViewById(R.id.categories)).addView(button);
        } else {
            for (int j = 0; j < activity.post.categoryIds.size(); j++) {
                int at = categoryIds.indexOf(activity.post.categoryIds.get(j));
                // Ids with no matching category give -1 and are skipped without a button. For a
                // match, the button passes that category's position in categories.
                if (at >= 0) {
                    MaterialButton button = (MaterialButton) View.inflate(activity.activity, R.layout.category, null);
                    button.setText(activity.categories.get(at).name);
                    button.setOnClickListener(new ItemClickListener(activity, at, activity.NO_VALUE|2));
                    ((ViewGroup) activity.findViewById(R.id.categories)).addView(button);
                }
            }
        }
    }
}
