/*
 * Hosts the cash-out screen as a two-page ViewPager2. Page 0 is the send fragment and page 1 is
 * the history fragment, which receives type "all" and an empty filter. The primary and secondary
 * buttons move the pager to pages 0 and 1, and page changes are reported to TabPageListener.
 * openDetails sets a history-refresh preference, switches to the history page and opens
 * CashOutDetailsActivity. It passes either the whole transaction or only its id. onItemAction
 * always passes the whole transaction.
 */
package com.w38s;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import app.callbacks.ClickHandler;
import app.dispatch.MenuActionListener;
import app.listeners.BaseActivity;
import app.listeners.PagerTabClickListener;
import app.listeners.TabPageListener;
import app.listing.FragmentHost;
import app.listing.OnItemActionListener;
import app.model3.EmptyPayload;
import app.model3.Transaction;
import app.util.ViewUtils;
import cashout.CashOutHistoryFragment;
import cashout.CashOutSendFragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.orderkuota.app.R;

public class CashOutActivity extends BaseActivity implements OnItemActionListener {
    public static final int NO_VALUE = 0;

    public MenuItem badgeItem;
    public MaterialCardView balanceCard;
    public MaterialButton primaryButton, secondaryButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The back callback is registered before the layout is set.
        getOnBackPressedDispatcher()
            .addCallback(new MenuActionListener(this, 15));

        setContentView(R.layout.cash_out_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ClickHandler(this, 20));

        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ViewPager2 pager = findViewById(R.id.pager);
        // Fragments are added in page order, so send becomes index 0 and history index 1. The
        // button listeners below depend on those indices.
        FragmentHost adapter = new FragmentHost(getSupportFragmentManager(), getLifecycle());
        adapter.addFragment(new CashOutSendFragment(), getString(R.string.send));
        EmptyPayload filter = new EmptyPayload();
        Bundle bundle = new Bundle();
        bundle.putString("type", "all");
        bundle.putSerializable("filter", filter);
        CashOutHistoryFragment bf = new CashOutHistoryFragment();
        bf.setArguments(bundle);
        adapter.addFragment(bf, getString(R.string.history));
        pager.setAdapter(adapter);
        balanceCard = findViewById(R.id.materialCardView);

        primaryButton = findViewById(R.id.button);
        secondaryButton = findViewById(R.id.button2);

        // NO_VALUE|0 evaluates to 0.
        pager.registerOnPageChangeCallback(new TabPageListener(this, NO_VALUE|0));

        primaryButton.setOnClickListener(new PagerTabClickListener(pager, NO_VALUE));
        secondaryButton.setOnClickListener(new PagerTabClickListener(pager, NO_VALUE|1));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The balance badge is added hidden. Nothing in this class makes it visible.
        badgeItem = menu.add(R.string.dot3);
        badgeItem.setActionView(R.layout.badge_balance);
        badgeItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        badgeItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    public final void openDetails(Transaction trx) {
        // The flag is stored before the click, and the click switches the pager to the history
        // page at index 1.
        ViewUtils.putBoolean(prefs.prefs, "update_cashout_history", true);
        secondaryButton.performClick();

        Intent intent = new Intent(getApplicationContext(), CashOutDetailsActivity.class);

        // Without an amount only the id is passed, so the details are fetched again
        if (!trx.amount.isEmpty()) {
            // CashOutDetailsActivity checks for a nonzero "id" extra before it looks at "trx".
            intent.putExtra("trx", trx);
        } else {
            intent.putExtra("id", trx.id);
        }

        startActivity(intent);
    }

    @Override
    public final void onItemAction(int id, Transaction data) {
        Intent intent = new Intent(activity, CashOutDetailsActivity.class);
        intent.putExtra("trx", data);
        startActivity(intent);
    }
}
