package app.callbacks2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.w38s.ProductDetailsActivity;

import app.listeners.ProductDetailsRunnable;
import app.listeners.SheetShowListener;

/**
 * Load-more listener of the list in the product transactions (kind 2) or reviews (kind 3) sheet:
 * scrolled to its end, the next page loads, as from the sheet's scroll view.
 */
public final class ReviewTask extends RecyclerView.OnScrollListener {
    public final SheetShowListener host;
    public final int kind;

    public ReviewTask(SheetShowListener host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || recyclerView.canScrollVertically(1)) {
            return;
        }
        ProductDetailsActivity activity = host.activity;
        if (activity.page < activity.totalPages && !activity.loading) {
            activity.loading = true;
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.post(new ProductDetailsRunnable(activity, kind == 2 ? 0 : 1));
        }
    }
}
