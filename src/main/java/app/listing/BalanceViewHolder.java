/*
 * Caches the four text views of one balance-mutation row, found once per inflated view, so a
 * recycled row is refilled by setting text on these fields.
 */
package app.listing;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orderkuota.app.R;

/**
 * Row of the balance mutations (balance_list_item): amount, balance after, description and date.
 */
public final class BalanceViewHolder extends RecyclerView.ViewHolder {
    public final TextView amountView;
    public final TextView balanceView;
    public final TextView descriptionView;
    public final TextView dateView;

    public BalanceViewHolder(View view) {
        super(view);
        // Each id is looked up from the row's root view; an id absent from the inflated layout
        // leaves its field null.
        amountView = view.findViewById(R.id.amount);
        balanceView = view.findViewById(R.id.balance);
        descriptionView = view.findViewById(R.id.description);
        dateView = view.findViewById(R.id.date);
    }
}
