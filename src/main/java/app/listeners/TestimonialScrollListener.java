package app.listeners;

import androidx.core.widget.NestedScrollView;

import com.w38s.TestimonialActivity;

public final class TestimonialScrollListener implements g2.j_2, u0.f_2 {
    public final TestimonialActivity activity;

    public TestimonialScrollListener(TestimonialActivity testimonialActivity) {
        this.activity = testimonialActivity;
    }

    // Loads the next page once the scroll view reaches its bottom
    @Override
    public void c(NestedScrollView nestedScrollView, int scrollY) {
        int initialValue = TestimonialActivity.initialValue;
        // The match is exact: it fires only when scrollY equals content height minus viewport
        // height, for example 2400 - 1800 = 600.
        if (scrollY == nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) {
            TestimonialActivity testimonialActivity = this.activity;
            testimonialActivity.offset = testimonialActivity.layoutManager.F();
            int lastVisible = testimonialActivity.layoutManager.S0();
            // A new load starts only while page is below pendingRequests, no load is running, and
            // offset is at most pageSize plus the last visible position.
            if (testimonialActivity.page < testimonialActivity.pendingRequests) {
                if (testimonialActivity.loadingMore) {
                    return;
                }
                if (testimonialActivity.offset <= testimonialActivity.pageSize + lastVisible) {
                    // The flag is set before posting, so later bottom events return early while it
                    // stays true.
                    testimonialActivity.loadingMore = true;
                    testimonialActivity.progressBar.setVisibility(0);
                    testimonialActivity.progressBar.post(new TaskRunnable(testimonialActivity, 2));
                }
            }
        }
    }

    @Override
    public void e() {
        int initialValue = TestimonialActivity.initialValue;
        TestimonialActivity testimonialActivity = this.activity;
        // Reloads the screen by starting its own intent and finishing this instance.
        testimonialActivity.startActivity(testimonialActivity.getIntent());
        testimonialActivity.finish();
    }
}
