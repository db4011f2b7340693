package app.bluetooth;

import android.view.View;
import android.widget.TextView;

import app.callbacks2.m1_2;

import com.orderkuota.app.R;

/**
 * Row views for a shipping cost entry: name, estimation, cost and a divider.
 */
public final class ShippingCostViewHolder extends m1_2 {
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
