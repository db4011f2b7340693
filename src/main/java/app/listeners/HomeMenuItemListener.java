/*
 * Handles a drawer menu item on the home screen by showing the given SheetController and then
 * closing the navigation drawer.
 */
package app.listeners;

import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;

import com.orderkuota.app.R;
import com.w38s.HomeActivity;

import app.flow.SheetController;

public final class HomeMenuItemListener implements MenuItem.OnMenuItemClickListener {
   public final int kind;
   public final HomeActivity activity;
   public final SheetController presenter;

   public HomeMenuItemListener(HomeActivity paramActivity, SheetController paramPresenter, int paramKind) {
      this.kind = paramKind;
      this.activity = paramActivity;
      this.presenter = paramPresenter;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      // Both kinds behave the same. Returning true marks the item click as consumed, so no further
      // handling of it runs.
      switch (this.kind) {
         case 0:
         {
            int i = HomeActivity.defaultInt;
            this.presenter.show();
            ((DrawerLayout)this.activity.findViewById(R.id.drawer_layout)).closeDrawers();
            return true;
         }
         default:
         {
            int j = HomeActivity.defaultInt;
            this.presenter.show();
            ((DrawerLayout)this.activity.findViewById(R.id.drawer_layout)).closeDrawers();
            return true;
         }
      }
   }
}
