/*
 * Reacts to focus changes on a view; the action number picks the behaviour, and the target is cast
 * to BaseActivity or CardItem to match.
 */
package app.callbacks;

import android.view.View;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
   public final int action;
   public final PaymentPickerDialog target;

   public FocusChangeHandler(PaymentPickerDialog target, int action) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      BaseActivity clearTextDelegate;
      switch(this.action) {
      case 0:
         // Passes the current expanded state back through setExpanded, which applies it again
         // without changing it.
         clearTextDelegate = (BaseActivity)this.target;
         clearTextDelegate.setExpanded(clearTextDelegate.isExpanded());
         break;
      default:
         CardItem item = (CardItem)this.target;
         item.focused = hasFocus;
         item.refreshIcon();
         // Losing focus collapses the item and clears its dismissing flag; gaining focus only
         // records focus and refreshes the icon.
         if(!hasFocus) {
            item.setExpanded(false);
            item.dismissing = false;
         }
      }

   }
}
