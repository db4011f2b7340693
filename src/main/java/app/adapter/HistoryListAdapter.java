/*
 * Shows a transaction list in which a null entry stands for a load-more row. getItemViewType maps
 * null to type 2, and onCreateViewHolder picks the matching layout. Real rows are bound with icon,
 * amount, a coloured status, description and date. Each real row also gets a click listener built
 * from this adapter and its position. removeLoadingFooter drops a trailing null entry and notifies
 * the removal.
 */
package app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.Picasso;
import app.model2.Transaction;
import app.model3.AppStore;

import com.google.android.material.card.MaterialCardView;
import com.orderkuota.app.R;

import java.util.ArrayList;

public final class HistoryListAdapter extends RecyclerView.Adapter {

	public final OnHistoryItemClickListener listener;
	public final ArrayList<Transaction> items;
	public boolean hasMore = true;
	/**
	 * When true, each bound row's card gets a thin grey stroke and no elevation; the item layout's
	 * root must then be a MaterialCardView for the cast to work.
	 */
	public boolean cardStyle = false;


	public HistoryListAdapter(OnHistoryItemClickListener listener) {
		super();
		this.listener = listener;
		this.items = new ArrayList<>();
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		if (viewType == 2) {
			return new LoadMoreViewHolder(inflater.inflate(R.layout.qris_history_more, parent, false));
		}
		return new HistoryItemViewHolder(inflater.inflate(R.layout.madera_topup_history_item, parent, false));
	}


	@Override
	public int getItemViewType(int position) {

		Transaction item = items.get(position);

		// A null entry marks the load-more row.
		if (item == null) {
			return 2;
		}

		return 1;
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if (holder instanceof HistoryItemViewHolder) {
			HistoryItemViewHolder viewHolder = (HistoryItemViewHolder) holder;
			View itemView = holder.itemView;
			TextView status = viewHolder.status;

			if (cardStyle) {
				((MaterialCardView) itemView).setStrokeColor(Color.parseColor("#dddddd"));
				((MaterialCardView) itemView).setStrokeWidth(2);
				((MaterialCardView) itemView).setElevation(0f);
			}
			ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();

			// Only the first row gets a top margin, copied from its bottom margin, so the gap
			// above the list matches the gaps between rows. Other rows are reset to 0 because
			// holders are recycled.
			if (position == 0) {
				layoutParams.topMargin = layoutParams.bottomMargin;
			}
			else {
				layoutParams.topMargin = 0;
			}

			Transaction item = items.get(position);
			Picasso.get().load(item.icon).into(viewHolder.icon, null);
			viewHolder.amount.setText(item.amount);
			// Underscores become spaces before title-casing, so dalam_proses is passed on as dalam
			// proses.
			status.setText(AppStore.toTitleCase(item.status.replace("_", " ")));

			// sukses and berhasil use the success colour, dalam_proses and pending use the info
			// colour, and any other status falls back to the danger colour.
			if (item.status.equals("sukses") || item.status.equals("berhasil")) {
				status.setTextColor(status.getContext().getResources().getColor(R.color.success));
			} else if (item.status.equals("dalam_proses") || item.status.equals("pending")) {
				status.setTextColor(status.getContext().getResources().getColor(R.color.info));
			} else {
				status.setTextColor(status.getContext().getResources().getColor(R.color.danger));
			}

			itemView.setTag(item);
			viewHolder.info.setText(item.description);
			viewHolder.date.setText(item.date);
			itemView.setOnClickListener(new ItemClickListener(this, position, 1));

			return;
		}
	}


	@Override
	public int getItemCount() {
		return items.size();
	}


	/**
	 * Removes the last entry only if it is null and only when more than one entry exists, so a
	 * list holding just the load-more marker keeps it; any exception is swallowed.
	 */
	public void removeLoadingFooter() {

		if (items.size() > 1) {
			int position = items.size() - 1;

			try {
				if (items.get(position) == null) {
					items.remove(position);
					notifyItemRemoved(position);
				}
			} catch (Exception ex) {
				// ignore
			}
		}
	}
}
