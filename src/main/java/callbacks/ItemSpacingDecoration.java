package callbacks;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.w38s.TestimonialActivity;

import app.listeners.TaskRunnable;

/**
 * Load-more scroll listener of the testimonial list (kind 4): once the list is scrolled to its
 * end, the next page loads the same way as from the scroll view (TestimonialScrollListener).
 */
public final class ItemSpacingDecoration extends RecyclerView.OnScrollListener {
    public final TestimonialActivity activity;
    public final int kind;

    public ItemSpacingDecoration(TestimonialActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        TestimonialActivity activity = this.activity;
        if (dy <= 0 || recyclerView.canScrollVertically(1)) {
            return;
        }
        if (activity.page < activity.pendingRequests && !activity.isRequesting) {
            activity.isRequesting = true;
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.post(new TaskRunnable(activity, 2));
        }
    }
}
