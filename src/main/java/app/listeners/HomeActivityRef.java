/*
 * Wraps a HomeActivity in one final field so it can be passed as an object.
 */
package app.listeners;

import com.w38s.HomeActivity;

public final class HomeActivityRef {
   public final HomeActivity activity;

   public HomeActivityRef(HomeActivity homeActivity) {
      this.activity = homeActivity;
   }
}
