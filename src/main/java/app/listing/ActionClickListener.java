/*
 * Forwards a tap on a product row to its adapter's listener. It uses the row position fixed when
 * the listener is built and an action code that picks which callback runs.
 */
package app.listing;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
   public final int action;
   public final ProductAdapter owner;
   public final int position;

   public ActionClickListener(ProductAdapter owner, int position, int action) {
      this.action = action;
      this.owner = owner;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      // Codes 1, 2 and 3 all lead to onCancel, and code 0 opens detail. Any other value, negative
      // ones included, goes to onRemove.
      switch(this.action) {
      case 0:
         this.owner.listener.onDetail(this.position);
         break;
      case 1:
         this.owner.listener.onCancel(this.position);
         break;
      case 2:
         this.owner.listener.onCancel(this.position);
         break;
      case 3:
         this.owner.listener.onCancel(this.position);
         break;
      default:
         this.owner.listener.onRemove(this.position);
         break;
      }

   }
}
