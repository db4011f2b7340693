package handlers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.w38s.BlogActivity;

import app.callbacks.DispatchRunnable;

/**
 * Load-more listener of the blog post list (kind 1): scrolled to its end, the next page loads
 * while pages remain and none is loading, as from the screen's scroll view.
 */
public final class CityInfo extends RecyclerView.OnScrollListener {
    public final BlogActivity activity;
    public final int kind;

    public CityInfo(BlogActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || recyclerView.canScrollVertically(1)) {
            return;
        }
        if (activity.currentPage < activity.loadedCount && !activity.isLoading) {
            activity.isLoading = true;
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.post(new DispatchRunnable(activity, 20));
        }
    }
}
