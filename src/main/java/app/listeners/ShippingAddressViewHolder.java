/*
 * Holds the receiver, phone and address text views of one shipping address row, found once by id
 * when the holder is created so each bind can reuse them.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orderkuota.app.R;

public final class ShippingAddressViewHolder extends RecyclerView.ViewHolder {

    public final TextView receiverField;
    public final TextView phoneField;
    public final TextView addressField;

    public ShippingAddressViewHolder(View view) {
        super(view);
        receiverField = view.findViewById(R.id.shippingReceiver);
        phoneField = view.findViewById(R.id.shippingPhone);
        addressField = view.findViewById(R.id.shippingAddress);
    }
}
