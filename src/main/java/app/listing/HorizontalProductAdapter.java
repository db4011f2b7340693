/*
 * Shows products in a horizontal strip, using MoreHolder rows so each slot can also carry a count
 * badge or a "view more" button. Binding first sets the slot's width and extra controls, then
 * hands the shared product fields to ProductAdapter.bindProduct. The caller must set itemCount and
 * maxVisibleCount before rows are bound.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.BaseActivity;
import app.listeners.CategoryClickHandler;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.orderkuota.app.R;

import app.util.ViewUtils;

public final class HorizontalProductAdapter extends ProductAdapter {
	/**
	 * Stays null until setItemWidth is called; after that it is applied to every row's itemLayout
	 * on bind.
	 */
	public LinearLayout.LayoutParams itemLayoutParams2;
	/**
	 * itemCount is the total shown in the badge and maxVisibleCount the slot limit. For example,
	 * with 12 and 5, position 4 gets the button; with 5 and 5, no slot does.
	 */
	public int itemCount;
	public int maxVisibleCount;

	public HorizontalProductAdapter(BaseActivity c) {
		super(c);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
		BaseTransactionHolder holder = (BaseTransactionHolder) holder0;
		bindProduct(holder, position);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent);
	}

	@Override
	public final void bindProduct(BaseTransactionHolder holder, int position) {
		if (itemLayoutParams2 != null) {
			MoreHolder h = (MoreHolder) holder;
			h.itemLayout.setLayoutParams(itemLayoutParams2);
		}

		// Position 0 is checked first, so with maxVisibleCount 1 the first slot shows the count
		// rather than the button.
		if (position == 0) {

			MoreHolder h = (MoreHolder) holder;
			h.countText.setText(String.valueOf(itemCount));
			h.leftLayout.setVisibility(View.VISIBLE);
			h.rightLayout.setVisibility(View.GONE);

		} else if (itemCount > maxVisibleCount && position == maxVisibleCount - 1) {

			// the last visible slot carries the "view more" button
			MoreHolder h = (MoreHolder) holder;
			h.viewMoreButton.setColorFilter(Color.WHITE);
			h.viewMoreButton.setOnClickListener(new CategoryClickHandler(this, position, 8));
			h.rightLayout.setVisibility(View.VISIBLE);
			h.leftLayout.setVisibility(View.GONE);

		} else {

			// Both extras are hidden here so a recycled holder does not keep a badge or button
			// from its previous position.
			MoreHolder h = (MoreHolder) holder;
			h.leftLayout.setVisibility(View.GONE);
			h.rightLayout.setVisibility(View.GONE);
		}

		// Runs after the extras are set, filling the shared product views.
		super.bindProduct(holder, position);
	}

	@Override
	public final BaseTransactionHolder createHolder(ViewGroup viewGroup) {
		View itemView = ViewUtils.inflate(viewGroup, R.layout.product_list_horizontal, viewGroup, false);
		MoreHolder h = new MoreHolder(itemView);
		h.leftLayout = (LinearLayout) itemView.findViewById(R.id.leftLayout);
		h.countText = (TextView) itemView.findViewById(R.id.count);
		h.itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
		h.rightLayout = (LinearLayout) itemView.findViewById(R.id.rightLayout);
		h.viewMoreButton = (FloatingActionButton) itemView.findViewById(R.id.viewMore);

		return h;
	}

	/**
	 * Height wraps the content. Rows that are already bound keep their old width until they are
	 * rebound.
	 */
	public final void setItemWidth(int width) {
		itemLayoutParams2 = new LinearLayout.LayoutParams(width,
														  ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
