package app.listeners;

import android.view.WindowManager;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.w38s.TransactionsActivity;

import app.listing.FragmentHost;
import app.callback2.BaseFragment;
import app.transaction.TransactionsFragment;

public final class TransactionsScrollListener implements TabLayout.OnTabSelectedListener {
    public final FragmentHost fragmentHost;
    public final TransactionsActivity activity;

    public TransactionsScrollListener(TransactionsActivity callbacks, FragmentHost fragmentHost) {
        this.fragmentHost = fragmentHost;
        this.activity = callbacks;
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * The tab position is used as an index into fragmentHost.fragments, so both must stay in the
     * same order. The window is made secure when the fragment is alwaysSecure, or when its adapter
     * reports sensitive items between the first and last visible rows. Otherwise the flag is cleared.
     */
    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        int i = tab.getPosition();
        TransactionsActivity transactionsActivity = this.activity;
        transactionsActivity.tabIndex = i;
        TransactionsFragment transactionsIndexFragment = (TransactionsFragment) ((BaseFragment) this.fragmentHost.fragments.get(i));
        if (!transactionsIndexFragment.alwaysSecure) {
            LinearLayoutManager linearLayoutManager = transactionsIndexFragment.layoutManager;
            if (linearLayoutManager == null || !transactionsIndexFragment.adapter.hasRefreshableItem(linearLayoutManager.findFirstVisibleItemPosition(), transactionsIndexFragment.layoutManager.findLastVisibleItemPosition())) {
                transactionsActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                return;
            }
        }
        transactionsActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }
}
