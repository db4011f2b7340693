/*
 * Caches the icon, type text, time and amount views of one card-history row, found once per
 * inflated view, so rebinding a recycled row only sets their content.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orderkuota.app.R;

/**
 * Row of an e-money card's history (nfc_history_list): type icon, type, time and amount.
 */
public final class NfcHistoryHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView textView;
    public TextView timeText;
    public TextView amountText;

    public NfcHistoryHolder(View view) {
        super(view);
        iconView = view.findViewById(R.id.icon);
        textView = view.findViewById(R.id.text);
        timeText = view.findViewById(R.id.time);
        amountText = view.findViewById(R.id.amount);
    }
}
