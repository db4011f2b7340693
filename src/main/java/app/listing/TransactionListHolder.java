/*
 * Finds the views of one transaction row once, when the holder is built, so the adapter can rebind
 * recycled rows through these fields. The fields are the product image, status, product name,
 * customer number, time, price and serial number.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orderkuota.app.R;

/**
 * Row of the transaction list (transactions_list_item).
 */
public final class TransactionListHolder extends RecyclerView.ViewHolder {
    public final View itemLayout;
    public final ImageView productImage;
    public final TextView status;
    public final TextView productName;
    public final TextView customerNumber;
    public final TextView time;
    public final TextView price;
    public final TextView serialNumber;

    public TransactionListHolder(View view) {
        super(view);
        // itemLayout is found by id under the root view, so it can differ from itemView, the root
        // passed to super.
        itemLayout = view.findViewById(R.id.itemLayout);
        productImage = view.findViewById(R.id.productImage);
        status = view.findViewById(R.id.status);
        productName = view.findViewById(R.id.productName);
        customerNumber = view.findViewById(R.id.customerNumber);
        time = view.findViewById(R.id.time);
        price = view.findViewById(R.id.price);
        serialNumber = view.findViewById(R.id.serialNumber);
    }
}
