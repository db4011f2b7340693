/*
 * Holds the card, icon and label views of one card-style list row, looked up once in the
 * constructor so binding code can reach them without repeated view lookups.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.orderkuota.app.R;

public final class CardViewHolder extends RecyclerView.ViewHolder {
   public final ImageView iconView;
   public final TextView labelView;
   public final MaterialCardView cardView;

   public CardViewHolder(View view) {
      super(view);
      cardView = (MaterialCardView)view.findViewById(R.id.materialCardView);
      iconView = (ImageView)view.findViewById(R.id.icon);
      labelView = (TextView)view.findViewById(R.id.label);
   }
}
