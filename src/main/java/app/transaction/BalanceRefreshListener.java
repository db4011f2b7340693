package app.transaction;

import g2.j_2;

public final class BalanceRefreshListener implements j_2 {
	public final QrisHistoryFragment fragment;
	
	public BalanceRefreshListener(QrisHistoryFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Restarts the QRIS list from page 1 with a fresh adapter.
	 */
	@Override
	public void e() {
		fragment.resetAndReload();
	}
}
