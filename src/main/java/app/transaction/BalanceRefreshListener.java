/*
 * Forwards a swipe-to-refresh gesture to the held QrisHistoryFragment, whose resetAndReload drops
 * the list and loads page 1 again.
 */
package app.transaction;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class BalanceRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	public final QrisHistoryFragment fragment;
	
	public BalanceRefreshListener(QrisHistoryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh() {
		fragment.resetAndReload();
	}
}
