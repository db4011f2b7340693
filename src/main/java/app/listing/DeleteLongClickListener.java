/*
 * Long-press handler that asks the owning adapter's listener to remove the row at the position
 * captured at construction, returning true so the press is consumed.
 */
package app.listing;

import android.view.View;

public final class DeleteLongClickListener implements View.OnLongClickListener {
   public final ProductAdapter owner;
   public final int position;

   public DeleteLongClickListener(ProductAdapter owner, int position) {
      this.owner = owner;
      this.position = position;
   }

   @Override
   public final boolean onLongClick(View view) {
      this.owner.listener.onRemove(this.position);
      return true;
   }
}
