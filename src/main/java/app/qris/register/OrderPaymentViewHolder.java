package app.qris.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks2.m1_2;

import com.orderkuota.app.R;

/**
 * Holds the divider, name and icon views of one order_payment_list row, looked up once per
 * inflation.
 */
public final class OrderPaymentViewHolder extends m1_2 {

    public final View divider;
    public final TextView name;
    public final ImageView icon;

    public OrderPaymentViewHolder(View view) {
        super(view);
        divider = view.findViewById(R.id.divider);
        name = view.findViewById(R.id.name);
        icon = view.findViewById(R.id.icon);
    }
}
