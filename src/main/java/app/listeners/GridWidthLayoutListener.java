/*
 * Waits for a HomeActivity layout to get a nonzero width, caches that width on the activity and
 * applies it as the product adapter's item width. Kind 0 fills unusedCounter and applies it
 * outside grid mode. Any other kind fills unusedIndex and applies it only in grid mode, meaning
 * productLayout "grid" with srpGridView set. Once a width is known the listener unregisters
 * itself, so it keeps firing only while the width is still 0.
 */
package app.listeners;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.listing.HorizontalProductAdapter;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.w38s.HomeActivity;

public final class GridWidthLayoutListener
implements ViewTreeObserver.OnGlobalLayoutListener {
    public final HomeActivity activity;
    public final HorizontalProductAdapter adapter;
    public final FrameLayout layout;
    public final int kind;

    public GridWidthLayoutListener(HomeActivity homeActivity, FrameLayout frameLayout, HorizontalProductAdapter horizontalProductAdapter, int n) {
        this.kind = n;
        this.layout = frameLayout;
        this.adapter = horizontalProductAdapter;
        this.activity = homeActivity;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.kind) {
            default: {
                break;
            }
            case 0: {
                ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout)this.layout;
                // If a width is already cached, measuring is skipped and the cached value is still
                // applied to this listener's adapter.
                if (this.activity.unusedCounter == 0) {
                    // Width 0 means layout has not sized the view yet. Returning while still
                    // registered waits for the next layout pass.
                    if (shimmerFrameLayout.getWidth() == 0) return;
                    this.activity.unusedCounter = shimmerFrameLayout.getWidth();
                    shimmerFrameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // In grid mode this width is not applied, because the other kind covers that
                    // mode.
                    if (this.activity.productLayout.equals("grid") && this.activity.srpGridView) {
                        return;
                    }
                    this.adapter.setItemWidth(this.activity.unusedCounter);
                    // A rebind is requested only when the adapter already holds items.
                    if (this.adapter.items.size() == 0) return;
                    this.adapter.notifyDataSetChanged();
                    return;
                }
                shimmerFrameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (this.activity.productLayout.equals("grid") && this.activity.srpGridView) {
                    return;
                }
                this.adapter.setItemWidth(this.activity.unusedCounter);
                if (this.adapter.items.size() == 0) return;
                this.adapter.notifyDataSetChanged();
                return;
            }
        }
        if (this.activity.unusedIndex == 0) {
            if (this.layout.getWidth() == 0) return;
            this.activity.unusedIndex = this.layout.getWidth();
            this.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Mirrors kind 0 but inverted: only grid mode with srpGridView applies this width.
            if (!this.activity.productLayout.equals("grid") || !this.activity.srpGridView) return;
            this.adapter.setItemWidth(this.activity.unusedIndex);
            if (this.adapter.items.size() == 0) return;
            this.adapter.notifyDataSetChanged();
            return;
        }
        this.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (!this.activity.productLayout.equals("grid") || !this.activity.srpGridView) return;
        this.adapter.setItemWidth(this.activity.unusedIndex);
        if (this.adapter.items.size() == 0) return;
        this.adapter.notifyDataSetChanged();
    }
}
