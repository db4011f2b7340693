/*
 * Holds the divider, name text and icon of one row, each looked up once by id when the row is
 * created so binding does not search the views again.
 */
package app.qris.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orderkuota.app.R;

public final class OrderPaymentViewHolder extends RecyclerView.ViewHolder {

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
