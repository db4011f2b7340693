/*
 * Sets horizontal gaps around carousel items. With a positive width, each item gets half the
 * spacing on both sides. The first item also gets left padding, and the last item right padding,
 * equal to half the parent width minus half the item width, so edge items can sit centered. With
 * width 0, all spacing goes on the right and the edge items get 0 on their outer side.
 */
package ui.carousel2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public final int width;

    public ItemSpacingDecoration(int width, int spacing) {
        this.spacing = spacing;
        this.width = width;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = width > 0 ? spacing / 2 : spacing;
        // Example: spacing 20 gives 10 on each side of a middle item when width is positive.
        outRect.left = width > 0 ? spacing / 2 : 0;
        // Pad the first and last items so they can sit in the middle of the list.
        int lastIndex = state.getItemCount() - 1;
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        // A missing holder maps to -1, which never matches an index, so no edge padding is
        // applied.
        if (lastIndex == (holder != null ? holder.getLayoutPosition() : -1)) {
            // Example: parent 1080 and width 400 give 540 - 200 = 340.
            outRect.right = width > 0 ? (parent.getMeasuredWidth() / 2) - (width / 2) : 0;
        }
        holder = parent.getChildViewHolder(view);
        // In a one-item list both edge checks pass, so that item gets padding on both sides.
        if ((holder != null ? holder.getLayoutPosition() : -1) == 0) {
            outRect.left = width > 0 ? (parent.getMeasuredWidth() / 2) - (width / 2) : 0;
        }
    }
}
