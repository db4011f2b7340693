/*
 * Holds the message TextView of a transaction-list information row, found once per inflated row
 * for cheap rebinding.
 */
package app.listing;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orderkuota.app.R;

/**
 * Information row of the transaction list (transactions_message_info_item).
 */
public final class MessageHolder extends RecyclerView.ViewHolder {
    public final TextView messageText;

    public MessageHolder(View view) {
        super(view);
        messageText = view.findViewById(R.id.message);
    }
}
