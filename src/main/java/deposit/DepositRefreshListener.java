/*
 * Reloads the deposit screen from scratch on swipe refresh. It clears the dropdown adapter, hides
 * the swipe spinner at once and requests payment groups again. It then shows the shimmer
 * placeholder, hides the empty view and progress bar, empties the list, resets all paging fields
 * and fetches history page 1.
 */
package deposit;

import android.view.View;

import app.adapter.MultiViewAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.orderkuota.app.R;

public final class DepositRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final DepositFragment fragment;

    public DepositRefreshListener(DepositFragment depositFragment) {
        this.fragment = depositFragment;
    }

    @Override
    public void onRefresh() {
        DepositFragment depositFragment = this.fragment;
        depositFragment.paymentField.setAdapter(null);
        // The spinner is stopped immediately; the shimmer inside progressLayout shows loading
        // instead.
        depositFragment.swipeRefreshLayout.setRefreshing(false);
        depositFragment.loadPaymentGroups();
        View viewS = depositFragment.requireView();
        ((ShimmerFrameLayout) viewS.findViewById(R.id.shimmer)).startShimmer();
        viewS.findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
        viewS.findViewById(R.id.empty).setVisibility(View.GONE);
        depositFragment.progressBar.setVisibility(View.GONE);
        MultiViewAdapter multiViewAdapter = depositFragment.adapter;
        multiViewAdapter.items.clear();
        multiViewAdapter.notifyDataSetChanged();
        // Reset before loadDepositHistory, which sends page, so the request asks for the first
        // page.
        depositFragment.page = 1;
        depositFragment.loadedCount = 0;
        depositFragment.hasMore = true;
        depositFragment.historyPage = 1;
        depositFragment.historyOffset = 0;
        depositFragment.loadDepositHistory();
    }
}
