/*
 * Acts as both the end-of-scroll listener and the pull-to-refresh listener for
 * NotificationsFragment. It reads and writes the fragment's paging fields directly, so it shares
 * their state. Pull-to-refresh simply delegates to reload.
 */
package app.notify;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.listeners.TaskRunnable;
import app.ui3.ScrollChangeListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ScrollRefreshListener implements ScrollChangeListener, SwipeRefreshLayout.OnRefreshListener {
	public final NotificationsFragment fragment;

	public ScrollRefreshListener(NotificationsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onScrollChanged(NestedScrollView view, int bottom) {
		// Load the next page once the scroll view reaches its end.
		if (bottom == (view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight())) {
			NotificationsFragment frag = this.fragment;
			// lastVisible is set to the total item count. For example, with 20 items, last visible
			// position 19 and threshold 1, 20 <= 20 holds, so the next page is requested if page <
			// pageCount.
			frag.lastVisible = frag.layoutManager.getItemCount();
			int position = frag.layoutManager.findLastVisibleItemPosition();
			if (frag.page < frag.pageCount) {
				if (!frag.loading && frag.lastVisible <= position + frag.threshold) {
					// Setting loading first stops repeated bottom-scroll events from queuing
					// duplicate loads. The posted task runs on a later UI loop pass, after the bar
					// has been shown.
					frag.loading = true;
					frag.progressBar.setVisibility(View.VISIBLE);
					frag.progressBar.post(new TaskRunnable(frag, 21));
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		fragment.reload();
	}
}
