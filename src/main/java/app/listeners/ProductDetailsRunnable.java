/*
 * Loads the next page on the product details screen: scrolls to the bottom, raises page by one,
 * then loads transactions in mode 0 or reviews for any other mode.
 */
package app.listeners;

import android.view.View;

import com.w38s.ProductDetailsActivity;

public final class ProductDetailsRunnable implements Runnable {
	public final int mode;
	public final ProductDetailsActivity activity;
	
	public ProductDetailsRunnable(ProductDetailsActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		switch (mode) {
			case 0:
				activity.scrollView.fullScroll(View.FOCUS_DOWN);
				activity.page++;
				activity.loadTransactions();
				break;
			default:
				activity.scrollView.fullScroll(View.FOCUS_DOWN);
				activity.page++;
				activity.loadReviews();
				break;
		}
	}
}
