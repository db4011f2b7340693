/*
 * Renders either profile menu sections or selectable product choices; the constructor used fixes
 * the mode. For sections, each row shows a title and an HTML summary. It then builds a nested
 * three-column grid whose MultiViewAdapter gets the section's entries and the shared
 * ProfileRefreshCallback. For choices, each RequestArgs row is styled as enabled or disabled. When
 * a listener is set, each choice row gets an ItemClickListener built from this adapter and its
 * position.
 */
package app.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bluetooth.ContactViewHolder;
import app.bluetooth.RequestArgs;
import androidx.recyclerview.widget.DefaultItemAnimator;
import app.listeners.MultiCallback;
import app.model3.AppStore;
import app.ui.LinkTouchListener;
import app.ui.ProfileRefreshCallback;
import app.util.ViewUtils;

import com.google.android.material.card.MaterialCardView;
import com.orderkuota.app.R;

import java.util.ArrayList;

public final class MixedListAdapter extends RecyclerView.Adapter {

	public interface Type {
		int NAV_ITEM = 0;
		int PRODUCT_CHOICE = 1;
	}

	public final int viewType;
	public ArrayList items;
	/**
	 * Holds a ProfileRefreshCallback in section mode, while choice mode casts it to MultiCallback,
	 * so whoever sets it must supply the type that matches the mode.
	 */
	public Object listener;


	/**
	 * Leaves items and listener null; the caller must set items before the list is shown, since
	 * getItemCount reads its size.
	 */
	public MixedListAdapter() {
		this.viewType = Type.PRODUCT_CHOICE;
	}


	public MixedListAdapter(ArrayList<ContentSection> items, ProfileRefreshCallback listener) {
		this.viewType = Type.NAV_ITEM;
		this.items = items;
		this.listener = listener;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (this.viewType) {
			case Type.NAV_ITEM:
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				return new ProfileMenuViewHolder(inflater.inflate(R.layout.madera_profile_menu, parent, false));
			case Type.PRODUCT_CHOICE:
			default:
				View view = ViewUtils.inflate(parent, R.layout.product_choices_list_item, parent, false);
				return new ContactViewHolder(view);
		}
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		switch (viewType) {
			case Type.PRODUCT_CHOICE:
			default:
				ContactViewHolder viewHolder = (ContactViewHolder) holder;
				TextView nameView = viewHolder.nameView;
				View bodyLayout = viewHolder.bodyLayout;
				TextView descriptionView = viewHolder.descriptionView;
				RequestArgs item = (RequestArgs) items.get(position);
				nameView.setText(item.action);
				viewHolder.priceView.setText(item.label);

				int borderColor;
				int bgColor;
				View itemView = viewHolder.itemView;

				// Enabled rows get a blue border and light blue fill, and show the HTML
				// description only when value is non-empty. Disabled rows get a grey border and
				// white fill and always hide it. Every path sets or clears the description, so a
				// recycled row never keeps old text.
				if (item.enabled) {
					borderColor = Color.parseColor("#2196f3");
					bgColor = Color.parseColor("#c5e5ff");

					if (item.value != null && !item.value.isEmpty()) {
						// Html.fromHtml with a mode flag needs API 24; older devices use the
						// one-argument form.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							descriptionView.setText(Html.fromHtml(item.value, Html.FROM_HTML_MODE_LEGACY));
						} else {
							descriptionView.setText(Html.fromHtml(item.value));
						}

						bodyLayout.setVisibility(View.VISIBLE);
					}
					else {
						descriptionView.setText("");
						bodyLayout.setVisibility(View.GONE);
					}
				}
				else {
					borderColor = itemView.getContext().getResources().getColor(R.color.gray);
					bgColor = Color.WHITE;
					descriptionView.setText("");
					bodyLayout.setVisibility(View.GONE);
				}

				((MaterialCardView) itemView).setStrokeColor(borderColor);
				((MaterialCardView) itemView).setCardBackgroundColor(bgColor);

				// The border colour also tints the icon and the divider, keeping each row in one
				// colour.
				viewHolder.iconView.setImageTintList(ColorStateList.valueOf(borderColor));
				viewHolder.dividerView.setBackgroundColor(borderColor);

				if (((MultiCallback) listener) != null) {
					itemView.setOnClickListener(new ItemClickListener(this, position, 10));
				}

				return;
			case Type.NAV_ITEM:
				ProfileMenuViewHolder viewHolder2 = (ProfileMenuViewHolder) holder;
				TextView descriptionTextView = viewHolder2.description;
				TextView textView = viewHolder2.title;
				ContentSection entry = (ContentSection) items.get(position);
				String title = entry.title;

				// A null or empty title hides the view instead of leaving a blank line.
				if (title != null && !title.isEmpty()) {
					textView.setText(entry.title);
					textView.setVisibility(View.VISIBLE);
				}
				else {
					textView.setVisibility(View.GONE);
				}

				String description = entry.summary;

				if (description != null && !description.isEmpty()) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						descriptionTextView.setText(Html.fromHtml(entry.summary, Html.FROM_HTML_MODE_LEGACY));
					} else {
						descriptionTextView.setText(Html.fromHtml(entry.summary));
					}

					var appStore = AppStore.instanceFromContext(descriptionTextView.getContext());

					// Only rows with a summary get a LinkTouchListener, built from the AppStore
					// instance and this text view.
					descriptionTextView.setOnTouchListener(new LinkTouchListener(appStore, descriptionTextView, 2));
					descriptionTextView.setVisibility(View.VISIBLE);
				}
				else {
					descriptionTextView.setVisibility(View.GONE);
				}


				// Each bind builds a fresh grid layout manager, animator and MultiViewAdapter for
				// the nested list, so a recycled holder shows only the current section's entries.
				int gridColumns = 3;
				RecyclerView recyclerView = viewHolder2.recyclerView;
				recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), gridColumns));
				recyclerView.setItemAnimator(new DefaultItemAnimator());

				ProfileRefreshCallback eventListener = (ProfileRefreshCallback) listener;
				var adapter = new MultiViewAdapter(entry.entries, eventListener, 0);
				recyclerView.setAdapter(adapter);
				return;
		}
	}


	@Override
	public int getItemCount() {
		// Both modes report the size of items.
		switch (viewType) {
			case Type.PRODUCT_CHOICE:
			case Type.NAV_ITEM:
			default:
				return items.size();
		}
	}
}
