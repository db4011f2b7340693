/*
 * Caches a divider row's views (the divider view, a name text and an icon), found by id in the
 * item view once at creation. An id missing from the layout leaves its field null.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.orderkuota.app.R;

public final class DividerHolder extends RecyclerView.ViewHolder {
   public final View divider;
   public final TextView name;
   public final ImageView icon;

   public DividerHolder(View view) {
      super(view);
      View dividerView = view.findViewById(R.id.divider);
      this.divider = dividerView;
      this.name = view.findViewById(R.id.name);
      this.icon = view.findViewById(R.id.icon);
   }
}
