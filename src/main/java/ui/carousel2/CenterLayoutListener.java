/*
 * Runs once after a bound view's first layout pass. It replaces the list's decoration at index 0
 * with a new spacing decoration. When centering is on, the decoration gets the view's measured
 * width; otherwise it gets 0. It then unregisters itself.
 */
package ui.carousel2;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;

public final class CenterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final RecyclerView recyclerView;

    public final boolean centerOnView;

    public final View view;

    /**
     * Despite the name, holds the spacing value handed to the decoration.
     */
    public final int position;

    public CenterLayoutListener(RecyclerView recyclerView, boolean centerOnView, View view, int position) {
        this.recyclerView = recyclerView;
        this.centerOnView = centerOnView;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onGlobalLayout() {
        // Drop the existing first decoration before adding a new spacing decoration.
        if (recyclerView.getItemDecorationCount() > 0) {
            int itemDecorationCount = recyclerView.getItemDecorationCount();
            if (itemDecorationCount <= 0) {
                throw new IndexOutOfBoundsException(ViewUtils.concat(itemDecorationCount, "0 is an invalid index for size "));
            }
            int countBeforeRemoval = recyclerView.getItemDecorationCount();
            if (countBeforeRemoval <= 0) {
                throw new IndexOutOfBoundsException(ViewUtils.concat(countBeforeRemoval, "0 is an invalid index for size "));
            }
            // Only index 0 is removed, and the new decoration is inserted back at index 0, so the
            // slot is swapped while later decorations stay put.
            RecyclerView.ItemDecoration firstItemDecoration = recyclerView.getItemDecorationAt(0);
            recyclerView.removeItemDecoration(firstItemDecoration);
        }
        if (centerOnView) {
            recyclerView.addItemDecoration(new ItemSpacingDecoration(view.getWidth(), position), 0);
        } else {
            // A width of 0 makes the decoration put all spacing on the right and skip the edge
            // padding that centers the first and last items.
            recyclerView.addItemDecoration(new ItemSpacingDecoration(0, position), 0);
        }
        // Without this removal, every later layout pass would replace the decoration again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
