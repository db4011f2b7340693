/*
 * Shows products in a RecyclerView, each row built from BaseTransactionHolder views for both a
 * grid and a list layout. allItems holds the full set and items the rows shown; the filter from
 * getFilter works on these. gridMode comes from the showImages preference and decides whether
 * images and the second buy button appear. layoutType selects the grid or list half of each row.
 */
package app.listing;

import com.squareup.picasso.Picasso;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import app.listeners.BaseActivity;
import app.model3.AppStore;
import app.model3.Product;

import app.filter.ContactFilter;

import com.orderkuota.app.R;


import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter implements Filterable {

	public final AppStore prefs;
	/**
	 * addItem appends to both lists, and replaceItem writes to both, but updateItem changes only
	 * items.
	 */
	public ArrayList allItems = new ArrayList();
	public ArrayList items = new ArrayList();

	/**
	 * While null, binding attaches no click or long-click listeners at all.
	 */
	public OnRowActionListener listener;
	/**
	 * While null in grid layout, binding posts a TaskDispatcher on the card instead of sizing the
	 * image; once set, each bind applies it directly.
	 */
	public LinearLayout.LayoutParams itemLayoutParams;
	public String layoutType;
	public boolean gridMode;

	public ProductAdapter(BaseActivity c) {
		prefs = AppStore.instanceFromContext(c);
		gridMode = prefs.showImages();

		// The stored layout preference is read only when images are shown; otherwise the layout is
		// forced to "list".
		if (gridMode) layoutType = prefs.prefs.getString("product_layout", "list");
		else layoutType = "list";
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	@Override
	public final Filter getFilter() {
		// A new ContactFilter is built on every call, with this adapter and the value 5.
		return new ContactFilter(this, 5);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
		BaseTransactionHolder holder = (BaseTransactionHolder) holder0;
		bindProduct(holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent);
	}

	public final void addItem(Product p) {
		allItems.add(p);
		items.add(p);
		// The new row is the last index, so only that insertion is announced.
		notifyItemInserted(items.size() - 1);
	}

	/** Redraws every row after the lists were changed in place. */
	public final void refresh() {
		notifyDataSetChanged();
	}

	public final Product getItem(int position) {
		return (Product) items.get(position);
	}

	public final void updateItem(int position, Product p) {
		items.set(position, p);
		notifyItemChanged(position);
	}

	public void bindProduct(BaseTransactionHolder holder, int position) {
		Product p = (Product) items.get(position);

		// Only the exact value "grid" shows the grid half; any other layoutType shows the list
		// half.
		if (layoutType.equals("grid")) {
			if (itemLayoutParams == null) {
				holder.cardView.post(new TaskDispatcher(this, holder, 0));
			} else {
				holder.imageLayout.setLayoutParams(itemLayoutParams);
			}
			holder.grid.setVisibility(View.VISIBLE);
			holder.list.setVisibility(View.GONE);

		} else {
			holder.list.setVisibility(View.VISIBLE);
			holder.grid.setVisibility(View.GONE);
		}

		// Only status 1 counts as open; any other value gets the grey card and closed labels.
		if (p.status == 1) {
			holder.cardView.setCardBackgroundColor(holder.cardView.getContext().getResources().getColor(R.color.white2black2));
			holder.status.setBackgroundResource(R.drawable.bg_status_open_label);
			holder.status2.setBackgroundResource(R.drawable.bg_status_open_label2);
		} else {
			holder.cardView.setCardBackgroundColor(holder.cardView.getContext().getResources().getColor(R.color.gray2));
			holder.status.setBackgroundResource(R.drawable.bg_status_close_label);
			holder.status2.setBackgroundResource(R.drawable.bg_status_close_label2);
		}
		if (!p.statusLabel.isEmpty()) {
			holder.status.setText(p.statusLabel);
			holder.status2.setText(p.statusLabel);
			holder.status.setVisibility(View.VISIBLE);
			holder.status2.setVisibility(View.VISIBLE);
		} else {
			holder.status.setVisibility(View.GONE);
			holder.status2.setVisibility(View.GONE);
		}

		// Product type is checked before voucher text. For example, type "sewa_x" with voucher
		// "Cek saldo" gets the rent label, and only the voucher checks ignore case.
		if (p.type.startsWith("rental") || p.type.startsWith("sewa")) {
			holder.buyButton.setText(R.string.rent);
			holder.buyButton3.setText(R.string.rent);
		} else if (p.type.startsWith("donasi")) {
			holder.buyButton.setText(R.string.donation);
			holder.buyButton3.setText(R.string.donation);
		} else if (p.voucher.toLowerCase().startsWith("cek")) {
			holder.buyButton.setText(R.string.cek);
			holder.buyButton3.setText(R.string.cek);
		} else if (p.voucher.toLowerCase().startsWith("bayar")) {
			holder.buyButton.setText(R.string.bayar);
			holder.buyButton3.setText(R.string.bayar);
		} else {
			holder.buyButton.setText(R.string.buy);
			holder.buyButton3.setText(R.string.buy);
		}


		// The default image is set first so a recycled row never shows the previous product's
		// picture while a new one loads. A bundled asset is used when present; otherwise Picasso
		// loads the URL into a callback that fills both image views.
		if (gridMode) {
			Context c0 = holder.image.getContext();
			holder.image.setImageDrawable(ContextCompat.getDrawable(c0, R.drawable.image_default));
			holder.image2.setImageDrawable(ContextCompat.getDrawable(c0, R.drawable.image_default));
			holder.image.setVisibility(View.VISIBLE);
			holder.image2.setVisibility(View.VISIBLE);

			String url = p.imageUrl;
			Drawable d = prefs.loadAssetDrawable(url);
			if (d != null) {
				holder.image.setImageDrawable(d);
				holder.image2.setImageDrawable(d);
			} else {
				Picasso.get()
					.load(url)
					.into(new ImageLoadCallback(holder.image, holder.image2, c0));
			}

			holder.buyButton2.setVisibility(View.VISIBLE);
			holder.buyButton3.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.GONE);
			holder.image2.setVisibility(View.GONE);
			holder.buyButton2.setVisibility(View.GONE);
			holder.buyButton3.setVisibility(View.VISIBLE);
		}

		holder.provider.setText(p.provider);

		// The product name comes from prefs keyed by the product type, not from the Product
		// itself.
		holder.product.setText(prefs.getProduct(p.type).name);
		holder.voucher.setText(p.voucher);
		holder.price.setText(p.priceStr);

		String s1 = p.provider;
		holder.provider2.setText(s1);

		holder.voucher2.setText(p.voucher);
		holder.price2.setText(p.priceStr);

		// Any non-zero shipping value shows the shipping badge in both layouts.
		if (p.shipping != 0) {
			holder.shipping.setVisibility(View.VISIBLE);
			holder.shipping2.setVisibility(View.VISIBLE);
		} else {
			holder.shipping.setVisibility(View.GONE);
			holder.shipping2.setVisibility(View.GONE);
		}

		if (listener != null) {
			// Closed products have their click listeners cleared so a recycled row does not keep
			// the handlers of an open one. The favorite and long-click handlers are set for every
			// status.
			if (p.status == 1) {
				holder.cardView.setOnClickListener(new ActionClickListener(this, position, 0));
				holder.buyButton.setOnClickListener(new ActionClickListener(this, position, 1));
				holder.buyButton2.setOnClickListener(new ActionClickListener(this, position, 2));
				holder.buyButton3.setOnClickListener(new ActionClickListener(this, position, 3));
			} else {
				holder.cardView.setOnClickListener(null);
				holder.buyButton.setOnClickListener(null);
				holder.buyButton2.setOnClickListener(null);
				holder.buyButton3.setOnClickListener(null);
			}
			holder.favoriteButton.setOnClickListener(new ActionClickListener(this, position, 4));
			holder.cardView.setOnLongClickListener(new DeleteLongClickListener(this, position));
		}

		// Unlike the label choice above, these prefixes need a trailing space. For example,
		// voucher "Cek tagihan" hides the favorite button, but "Cekpulsa" gets the cek label and
		// keeps the button.
		if (p.voucher.toLowerCase().startsWith("cek ") || p.voucher.toLowerCase().startsWith("bayar ") ||
			p.provider.toLowerCase().startsWith("cek ") || p.provider.toLowerCase().startsWith("bayar ")) {
			holder.favoriteButton.setVisibility(View.GONE);
		} else
			holder.favoriteButton.setVisibility(View.VISIBLE);

		if (p.favorite) {
			holder.favoriteButton.setImageDrawable(ContextCompat.getDrawable(holder.favoriteButton.getContext(), R.drawable.ic_favorite_primary_18dp));
		} else {
			holder.favoriteButton.setImageDrawable(ContextCompat.getDrawable(holder.favoriteButton.getContext(), R.drawable.ic_favorite_border_black_18dp));
		}
	}

	/**
	 * Subclasses override this to supply their own row layout and holder type.
	 */
	public BaseTransactionHolder createHolder(ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
		View itemView = inflater.inflate(R.layout.product_list, viewGroup, false);
		BaseTransactionHolder holder = new BaseTransactionHolder(itemView);

		return holder;
	}

	/**
	 * Re-reads the layout preference on every call, then redraws all rows with the new mode.
	 */
	public final void setGridMode(boolean gridMode) {
		if (gridMode) layoutType = prefs.prefs.getString("product_layout", "list");
		else layoutType = "list";
		this.gridMode = gridMode;
		notifyDataSetChanged();
	}

	/** Row layout resource picked by the home screen's show/hide-image toggle. */
	public int itemLayout;

	public final void setItemLayout(int layoutRes) {
		itemLayout = layoutRes;
	}

	/** Same as setGridMode. */
	public final void setShowImage(boolean show) {
		setGridMode(show);
	}
	
	/**
	 * allItems may be shorter than items. In that case only items changes; for example, position 4
	 * with 5 shown items and 3 stored items leaves allItems untouched.
	 */
	public final void replaceItem(int position, Product p) {
		items.set(position, p);
		try {
			allItems.set(position, p);
		} catch(IndexOutOfBoundsException e) {}
		notifyItemChanged(position);
	}
}
