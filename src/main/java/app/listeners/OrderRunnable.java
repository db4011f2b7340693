/*
 * Deferred step for the order screen, chosen by mode: hide and stop the loading shimmer and then
 * set up providers, reload the balance, or re-run the product filter on the current search text.
 */
package app.listeners;

import android.view.View;

import app.listing.ProductAdapter;
import app.filter.ContactFilter;
import com.w38s.OrderActivity;

public final class OrderRunnable implements Runnable {
	public final int mode;
	public final OrderActivity activity;
	
	public OrderRunnable(OrderActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		switch (mode) {
			case 0: {
				activity.shimmerLayout.setVisibility(View.GONE);
				activity.shimmerLayout.stopShimmer();
				activity.setupProviders();
				break;
			}
			case 1: {
				activity.loadBalance(0);
				break;
			}
			default: {
				ProductAdapter ad = activity.productAdapter;
				new ContactFilter(ad, 5).filter(activity.searchInput.getText().toString());
			}
		}
	}
}
