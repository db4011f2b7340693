/*
 * Watches the history scroll view and asks the owning HistoryFragment for its next page, using
 * that fragment's paging fields.
 */
package app.sendmoney;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.listeners.TaskRunnable;


public final class HistoryScrollListener implements NestedScrollView.OnScrollChangeListener {

    public final HistoryFragment owner;

    public HistoryScrollListener(HistoryFragment owner) {
        this.owner = owner;
    }

    // Loads the next page once the scroll view has reached its bottom.
    @Override
    public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The bottom is reached when scrollY equals child height minus viewport height, e.g. 2000
        // - 800 = 1200. Then 20 items, last visible position 19 and threshold 1 pass, since 20 <=
        // 20.
        if (scrollY == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight()) {
            HistoryFragment f = owner;
            f.lastVisible = f.layoutManager.getItemCount();
            int visibleCount = f.layoutManager.findLastVisibleItemPosition();
            if (f.page < f.pageCount && !f.loading && f.lastVisible <= visibleCount + f.threshold) {
                f.loading = true;
                f.progressBar.setVisibility(View.VISIBLE);
                f.progressBar.post(new TaskRunnable(f, 26));
            }
        }
    }
}
