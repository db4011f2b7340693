/*
 * Caches the views of one contact row, each found by id once in the constructor, so binding needs
 * no repeated lookups.
 */
package app.bluetooth;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orderkuota.app.R;

public final class ContactViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout bodyLayout;
    public final View dividerView;
    public final TextView descriptionView;
    public final ImageView iconView;
    public final TextView nameView;
    public final TextView priceView;

    /**
     * findViewById returns null for an id missing from the row layout. A view of another type
     * under one of these ids throws ClassCastException here.
     */
    public ContactViewHolder(View itemView) {
        super(itemView);
        this.nameView = (TextView) itemView.findViewById(R.id.name);
        this.priceView = (TextView) itemView.findViewById(R.id.price);
        this.iconView = (ImageView) itemView.findViewById(R.id.icon);
        this.bodyLayout = (LinearLayout) itemView.findViewById(R.id.body);
        this.dividerView = itemView.findViewById(R.id.divider);
        this.descriptionView = (TextView) itemView.findViewById(R.id.description);
    }
}
