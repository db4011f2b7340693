/*
 * Holds the icon, info, amount, status and date views of one history row, looked up once by id in
 * the constructor so HistoryListAdapter binds without repeated lookups.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orderkuota.app.R;

public final class HistoryItemViewHolder extends RecyclerView.ViewHolder {

	public final ImageView icon;
	public final TextView info;
	public final TextView amount;
	public final TextView status;
	public final TextView date;

	public HistoryItemViewHolder(View view) {
		super(view);
		icon = view.findViewById(R.id.icon);
		info = view.findViewById(R.id.info);
		amount = view.findViewById(R.id.amount);
		date = view.findViewById(R.id.date);
		status = view.findViewById(R.id.status);
	}
}
