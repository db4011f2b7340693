/*
 * Click handler that forwards a row position to its adapter's listener: mode 0 calls
 * onMoreSelected, any other mode calls onItemSelected. The listener is read at click time, so it
 * must be set on the adapter by then.
 */
package app.listing;

import android.view.View;

public final class CategoryClickListener implements View.OnClickListener {
    public final int mode;
    public final CategoryAdapter owner;
    public final int position;

    public CategoryClickListener(CategoryAdapter owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                int row = position;
                owner.listener.onMoreSelected(row);
                break;
            }
            default: {
                int row = position;
                owner.listener.onItemSelected(row);
                break;
            }
        }
    }
}
