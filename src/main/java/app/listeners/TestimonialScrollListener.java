/*
 * Drives the testimonial list's paging and refresh: reaching the bottom of the scroll view may
 * start loading more items, and pull-to-refresh restarts the activity.
 */
package app.listeners;

import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.widget.NestedScrollView;

import com.w38s.TestimonialActivity;

public final class TestimonialScrollListener implements SwipeRefreshLayout.OnRefreshListener, NestedScrollView.OnScrollChangeListener {
    public final TestimonialActivity activity;

    public TestimonialScrollListener(TestimonialActivity testimonialActivity) {
        this.activity = testimonialActivity;
    }

    // Loads the next page once the scroll view reaches its bottom
    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int initialValue = TestimonialActivity.initialValue;
        // The test is exact equality, so it fires only when scrollY equals the content height
        // minus the viewport height, for example 1800 - 600 = 1200.
        if (scrollY == nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) {
            TestimonialActivity testimonialActivity = this.activity;
            testimonialActivity.offset = testimonialActivity.layoutManager.getItemCount();
            int lastVisible = testimonialActivity.layoutManager.findLastVisibleItemPosition();
            // Loading needs page below pendingRequests and no request in flight; isRequesting is
            // set below, so further bottom hits are ignored while it stays true.
            if (testimonialActivity.page < testimonialActivity.pendingRequests) {
                if (testimonialActivity.isRequesting) {
                    return;
                }
                // With pageSize 10, 20 items and the last visible item at 15, 20 <= 25 holds and
                // the load starts.
                if (testimonialActivity.offset <= testimonialActivity.pageSize + lastVisible) {
                    testimonialActivity.isRequesting = true;
                    testimonialActivity.progressBar.setVisibility(View.VISIBLE);
                    testimonialActivity.progressBar.post(new TaskRunnable(testimonialActivity, 2));
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        int initialValue = TestimonialActivity.initialValue;
        TestimonialActivity testimonialActivity = this.activity;
        // Relaunching with the same intent and finishing this instance rebuilds the screen and its
        // list state from scratch.
        testimonialActivity.startActivity(testimonialActivity.getIntent());
        testimonialActivity.finish();
    }
}
