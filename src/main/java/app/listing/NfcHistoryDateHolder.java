/*
 * Keeps the date TextView of one history date header, looked up once when the holder is built.
 */
package app.listing;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orderkuota.app.R;

/**
 * Date header of an e-money card's history (nfc_history_list_date).
 */
public final class NfcHistoryDateHolder extends RecyclerView.ViewHolder {
    public TextView dateText;

    public NfcHistoryDateHolder(View view) {
        super(view);
        dateText = view.findViewById(R.id.date);
    }
}
