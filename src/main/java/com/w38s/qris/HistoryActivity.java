/*
 * Lists QRIS history in three tabs, each a QrisHistoryFragment for "all", "kredit" or "debet". All
 * three tabs share one filter, taken from the intent or newly created. The menu adds a search
 * action whose badge is hidden when every filter field is empty. parseDate turns dd-MM-yyyy text
 * into epoch milliseconds and returns 0 if parsing fails.
 */
package com.w38s.qris;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import app.listeners.ActivityCallback;
import app.listeners.BaseActivity;
import app.listing.FragmentHost;
import app.model3.CartItem;
import app.qris.register.MenuClickListener;
import app.transaction.QrisHistoryFragment;
import app.ui.HomeTabMediator;

import com.google.android.material.tabs.TabLayout;
import com.orderkuota.app.R;

import java.util.Objects;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HistoryActivity extends BaseActivity {

    public CartItem filter;

    public String animation;

    public static final int NO_FILTER = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qris_history_activity);

        animation = getIntent().getStringExtra("animation");

        // Only the exact value "right" selects the right-side transition. A null or any other
        // value falls back to the left-side pair.
        if (animation != null && animation.equals("right"))
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        else
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 20));

        // A filter of null becomes a fresh CartItem, so later code can read filter without a null
        // check.
        if (getIntent().getSerializableExtra("filter") == null)
            filter = new CartItem();
        else
            filter = (CartItem) getIntent().getSerializableExtra("filter");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new MenuClickListener(this, 1));

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView balanceText = findViewById(R.id.accountBalance);
        // The last stored balance string is shown, with the dot3 string as the fallback when
        // nothing is stored yet.
        balanceText.setText(prefs.prefs.getString("qris_balance_str", getString(R.string.dot3)));
        ViewPager2 mPager = findViewById(R.id.pager);
        TabLayout tabs = findViewById(R.id.tabs);

        FragmentHost adapter = new FragmentHost(this);
        // The same filter instance is passed to all three fragments.
        adapter.addFragment(QrisHistoryFragment.newInstance("all", filter), getString(R.string.all));
        adapter.addFragment(QrisHistoryFragment.newInstance("kredit", filter), "Masuk");
        adapter.addFragment(QrisHistoryFragment.newInstance("debet", filter), "Keluar");
        mPager.setAdapter(adapter);
        new HomeTabMediator(tabs, mPager, new app.ui.TabSetupListener(adapter, 10)).attach();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuItem search = menu.add(R.string.search);
        search.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The badge check reads fromDate, toDate, amount and status with isEmpty, so all four must
        // be non-null strings.
        View view = View.inflate(activity, R.layout.search_menu_item, null);
        // hide the badge when no filter is set
        if (filter.fromDate.isEmpty() && filter.toDate.isEmpty() && filter.amount.isEmpty() && filter.status.isEmpty())
            view.findViewById(R.id.badge).setVisibility(View.GONE);
        search.setActionView(view);
        view.setOnClickListener(new MenuClickListener(this, 0));
        return true;
    }

    public static long parseDate(HistoryActivity activity, String string) {
        // The pattern is parsed with the device configuration's locale. SimpleDateFormat is
        // lenient by default, so out-of-range day or month numbers roll over instead of failing.
        DateFormat format = new SimpleDateFormat("dd-MM-yyyy", activity.getResources().getConfiguration().locale);
        long time;
        try {
            String dateText = string;
            Date date = format.parse(dateText);
            Objects.requireNonNull(date);
            time = date.getTime();
            return time;
        } catch (ParseException p) {
            // Empty or badly formatted text yields 0, which callers cannot tell apart from the
            // epoch itself.
            time = 0;
        }
        return time;
    }
}
