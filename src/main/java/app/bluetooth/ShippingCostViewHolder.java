/*
 * Caches the divider, name, estimation and cost text views of one shipping-cost row, looked up by
 * id when the holder is created.
 */
package app.bluetooth;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orderkuota.app.R;

public final class ShippingCostViewHolder extends RecyclerView.ViewHolder {
    public final View divider;
    public final TextView nameText, estimationText, costText;

    public ShippingCostViewHolder(View view) {
        super(view);
        divider = view.findViewById(R.id.divider);
        nameText = view.findViewById(R.id.name);
        estimationText = view.findViewById(R.id.estimation);
        costText = view.findViewById(R.id.cost);
    }
}
