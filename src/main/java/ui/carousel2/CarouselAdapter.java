/*
 * Supplies a fixed number of items that all use one inflated layout. On each bind it lets an
 * optional listener fill the view, then registers a one-shot global-layout listener. Once the view
 * is measured, that listener rebuilds the list's spacing decoration. The layout, count, spacing
 * and centering flag are fixed at construction.
 */
package ui.carousel2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;


import common.Factory;

public final class CarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int layoutResId;

    public final int itemCount;

    public final OnItemBindListener itemBindListener;

    public final Factory nullGuard;

    public final int itemSpacing;

    public final RecyclerView recyclerView;

    public final boolean centerItems;

    public CarouselAdapter(OnItemBindListener itemBindListener,
                            int layoutResId, int itemCount, RecyclerView recyclerView,
                            int itemSpacing, boolean centerItems) {
        this.itemBindListener = itemBindListener;
        this.layoutResId = layoutResId;
        this.itemCount = itemCount;
        this.recyclerView = recyclerView;
        this.centerItems = centerItems;
        this.itemSpacing = itemSpacing;
        nullGuard = new Factory();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast only holds for holders created by onCreateViewHolder below.
        View view = ((ItemHolder) holder).itemView;
        // With no listener, binding only schedules the decoration update.
        if (itemBindListener != null) {
            itemBindListener.onItemBind(view, position);
        }
        // The view's width is not known until layout runs, so the decoration is built in the
        // layout callback rather than here.
        ViewTreeObserver observer = view.getViewTreeObserver();
        // itemSpacing goes into the listener's last argument, which that class hands to the
        // decoration as its spacing.
        ViewTreeObserver.OnGlobalLayoutListener listener = new CenterLayoutListener(recyclerView,
                centerItems, view, itemSpacing);
        observer.addOnGlobalLayoutListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(layoutResId, parent, false));
    }
}
