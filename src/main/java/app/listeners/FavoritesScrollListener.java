/*
 * Handles scrolling on the favorites screen. When the scroll view reaches its exact bottom, it
 * asks the activity to load the next page. When a profile refresh is requested, it restarts the
 * activity. All paging state (current page, page count, loading flag, load offset) lives on the
 * shared activity, which this listener reads and updates in place.
 */
package app.listeners;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.w38s.FavoritesActivity;

import app.callbacks2.ProfileCallback;
import app.ui3.ScrollChangeListener;

public final class FavoritesScrollListener implements ProfileCallback, ScrollChangeListener {

	public final FavoritesActivity activity;

	public FavoritesScrollListener(FavoritesActivity favoritesActivity) {
		this.activity = favoritesActivity;
	}

	@Override
	public void onScrollChanged(NestedScrollView scrollView, int scrollY) {
		final int i = FavoritesActivity.START_INDEX;
		// True only at the very bottom, where scrollY equals the content child's height minus the
		// viewport height, e.g. 1800 - 600 = 1200.
		if (scrollY == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight()) {
			FavoritesActivity activity = this.activity;
			activity.loadOffset = activity.layoutManager.getItemCount();
			int lastVisibleItem = activity.layoutManager.findLastVisibleItemPosition();
			int currentPage = activity.currentPage;
			// Loads only when pages remain, no load is in flight, and the item count is within
			// initialPage of the last visible position. For example, with 20 items and last
			// visible position 19, initialPage must be at least 1.
			if (currentPage < activity.pageCount && !activity.isLoading && activity.loadOffset <= lastVisibleItem + activity.initialPage) {
				// The flag is set before the request so that further bottom-scroll events cannot
				// start a second load of the same page.
				activity.isLoading = true;
				activity.currentPage = currentPage + 1;
				activity.loadNextPage();
				activity.progressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void refresh() {
		int i = FavoritesActivity.START_INDEX;
		FavoritesActivity activity = this.activity;
		// Relaunches the same intent with an "animation" extra added, then finishes this instance
		// so the screen is built again from scratch.
		activity.startActivity(activity.getIntent().putExtra("animation", ""));
		activity.finish();
	}
}
