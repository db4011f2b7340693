/*
 * Runnable that writes a new progress value into one MediaItem of a DetailListAdapter's items
 * list, stores it back and asks the adapter to redraw that row.
 */
package app.network;

import app.adapter.DetailListAdapter;
import app.listing.MediaItem;

public final class ItemUpdateTask implements Runnable {

    public final DetailListAdapter model;
    public final float value;
    public final int index;

    public ItemUpdateTask(DetailListAdapter detailListAdapter, int i, float f) {
        this.model = detailListAdapter;
        this.index = i;
        this.value = f;
    }

    @Override 
    public final void run() {
        // An index outside items throws here, before any progress is written.
        MediaItem mediaItem = (MediaItem) this.model.items.get(this.index);
        mediaItem.progress = this.value;
        DetailListAdapter detailListAdapter = this.model;
        detailListAdapter.items.set(this.index, mediaItem);
        this.model.refreshItem(this.index);
    }
}
