/*
 * Caches the divider, receiver name, phone and full-address text views of one saved-address row,
 * which ShippingAddressAdapter.onBindViewHolder fills.
 */
package app.bluetooth;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orderkuota.app.R;

public final class ShippingAddressViewHolder extends RecyclerView.ViewHolder {
    public final View divider;
    public final TextView receiverName, phoneText, addressText;

    public ShippingAddressViewHolder(View view) {
        super(view);
        divider = view.findViewById(R.id.divider);
        receiverName = view.findViewById(R.id.shippingReceiver);
        phoneText = view.findViewById(R.id.shippingPhone);
        addressText = view.findViewById(R.id.shippingAddress);
    }
}
