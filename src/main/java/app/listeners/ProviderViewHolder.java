/*
 * Holds a row view and its label, found once when the holder is created, so the adapter can bind
 * rows without searching the layout again.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orderkuota.app.R;

/**
 * Row of the provider/help list of GroupedListAdapter (order_provider_list).
 */
public final class ProviderViewHolder extends RecyclerView.ViewHolder {
    public final View root;
    public final TextView label;

    public ProviderViewHolder(View view) {
        super(view);
        root = view;
        label = view.findViewById(R.id.label);
    }
}
