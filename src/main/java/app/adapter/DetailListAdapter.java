/*
 * Renders one of seven list kinds, chosen once by the constructor argument and stored in viewType.
 * Both onCreateViewHolder and onBindViewHolder switch on that mode, not on the per-row type, to
 * pick the layout and how each row is filled. The per-row type matters only in BALANCE mode, where
 * getItemViewType marks null entries so they get a load-more layout. The caller owns and fills
 * items with the element class that matches the mode. It then notifies the adapter, and
 * refreshItem redraws a single row.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.Picasso;
import app.listeners.DispatchClickListener;
import app.listeners.ShippingAddressViewHolder;
import app.listeners.SwitchClickListener;
import app.listing.BalanceViewHolder;
import app.listing.IconTextViewHolder;
import app.listing.ListItemHolder;
import app.listing.MediaItem;
import app.listing.ProgressHolder;
import app.listing.ShortcutViewHolder;
import app.model2.TopupDetail;
import app.model3.Address;
import app.model3.AppStore;
import app.model3.Banner2;
import app.model3.OutletInfo;
import app.model3.ProductItem;
import app.model3.Settings;
import androidx.core.content.ContextCompat;
import app.util.ViewUtils;

import com.google.android.material.chip.Chip;
import com.orderkuota.app.R;

import java.util.ArrayList;

public final class DetailListAdapter extends RecyclerView.Adapter {

	/**
	 * Mode constants for the int constructor; each adapter instance renders only one of these list
	 * kinds.
	 */
	public interface Type {
		int TOPUP_DETAILS = 0;
		int SHIPPING_ADDRESS = 1;
		int BALANCE = 2;
		int PROGRESS = 3;
		int SETTINGS = 4;
		int SHORTCUTS = 5;
		int BANNERS = 6;
	}

	/**
	 * Fixed for the adapter's lifetime; an unknown value falls through to the banner layout in
	 * onCreateViewHolder and to banner binding in onBindViewHolder.
	 */
	public final int viewType;
	/**
	 * Raw list whose element class depends on the mode; entries are cast only when a row is bound,
	 * so an entry of the wrong class fails only when that row is drawn.
	 */
	public ArrayList items;
	/** Banner mode in a dialog: set by DialogShowListener4 so a banner tap can close that dialog. */
	public fb.ui.MultiTypeCallback callback;


	public DetailListAdapter(int viewType) {
		this.viewType = viewType;
		// TOPUP_DETAILS and SHIPPING_ADDRESS leave items null here, so the caller must assign a
		// list before the adapter is attached, because getItemCount reads items.size().
		switch (viewType) {
			case Type.TOPUP_DETAILS:
				break;
			case Type.SHIPPING_ADDRESS:
				break;
			case Type.BALANCE:
				this.items = new ArrayList<ProductItem>();
				break;
			case Type.PROGRESS:
				this.items = new ArrayList<MediaItem>();
				break;
			case Type.SETTINGS:
				this.items = new ArrayList<OutletInfo>();
				break;
			case Type.SHORTCUTS:
				this.items = new ArrayList<Settings>();
				break;
			case Type.BANNERS:
				this.items = new ArrayList<Banner2>();
				break;
		}
	}


	/**
	 * Keeps the caller's list itself rather than a copy, so later edits to it appear after a
	 * notify call.
	 */
	public DetailListAdapter(ArrayList<TopupDetail> items) {
		this.viewType = Type.TOPUP_DETAILS;
		this.items = items;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Chooses by the adapter mode; the viewType parameter is read only in the BALANCE branch.
		switch (this.viewType) {
			case Type.SHORTCUTS: {
				var view = ViewUtils.inflate(parent, R.layout.testimonial_list, parent, false);
				var holder = new ShortcutViewHolder(view);
				holder.container = view.findViewById(R.id.left);
				holder.icon = view.findViewById(R.id.icon);
				// The layout's original tint and icon are saved as tags keyed by their own ids, so
				// binding can restore them on a recycled row that was last drawn in the guest
				// style.
				holder.container.setTag(R.id.left, holder.container.getBackgroundTintList());
				holder.icon.setTag(R.id.icon, holder.icon.getDrawable());
				holder.titleView = view.findViewById(R.id.user);
				holder.detailView = view.findViewById(R.id.message);
				holder.subtitleView = view.findViewById(R.id.phoneNumber);
				holder.badgeView = view.findViewById(R.id.date);

				return holder;
			}
			case Type.SETTINGS: {
				var view = ViewUtils.inflate(parent, R.layout.product_transactions_list, parent, false);
				var holder2 = new ListItemHolder(view);
				holder2.container = view.findViewById(R.id.left);
				holder2.icon = view.findViewById(R.id.icon);
				// Saves the same restore tags as the shortcut layout, for the same
				// guest-to-registered reset.
				holder2.container.setTag(R.id.left, holder2.container.getBackgroundTintList());
				holder2.icon.setTag(R.id.icon, holder2.icon.getDrawable());
				holder2.titleText = view.findViewById(R.id.user);
				holder2.subtitleText = view.findViewById(R.id.phoneNumber);
				holder2.detailText = view.findViewById(R.id.date);

				return holder2;
			}
			case Type.PROGRESS: {
				var view = ViewUtils.inflate(parent, R.layout.convert_progess, parent, false);
				var holder3 = new ProgressHolder(view);

				holder3.message = view.findViewById(R.id.name);
				holder3.progressBar = view.findViewById(R.id.progressBar);
				TextView status = view.findViewById(R.id.status);
				holder3.percent = view.findViewById(R.id.percent);

				return holder3;
			}
			case Type.SHIPPING_ADDRESS: {
				View view = ViewUtils.inflate(parent, R.layout.shipping_address_list2, parent, false);
				return new ShippingAddressViewHolder(view);
			}
			case Type.BALANCE: {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());

				// Per-row type 2 comes from getItemViewType for a null entry and gets the
				// load-more layout; every other balance row gets a BalanceViewHolder.
				if (viewType == 2) {
					return new LoadMoreViewHolder(inflater.inflate(R.layout.balance_more_item, parent, false));
				}

				return new BalanceViewHolder(inflater.inflate(R.layout.balance_list_item, parent, false));
			}
			case Type.TOPUP_DETAILS: {
				LayoutInflater inflater3 = LayoutInflater.from(parent.getContext());
				return new TopupDetailsViewHolder(inflater3.inflate(R.layout.madera_topup_details_content_item_body, parent, false));
			}
			case Type.BANNERS:
			default: {
				LayoutInflater inflater2 = LayoutInflater.from(parent.getContext());
				View view = inflater2.inflate(R.layout.top_menu_v2_list, parent, false);
				IconTextViewHolder holder2 = new IconTextViewHolder(view);

				holder2.icon = view.findViewById(R.id.icon);
				holder2.label = view.findViewById(R.id.text);
				// Stores the layout's own text colours so a banner without a colour can be reset
				// to them after recycling.
				holder2.label.setTag(R.id.text, holder2.label.getTextColors());

				return holder2;
			}
		}
	}


	@Override
	public int getItemViewType(int position) {
		// Other modes use the default type from super, so all rows of those modes share one holder
		// kind.
		switch (viewType) {
			case Type.BALANCE:
				// A null entry marks the load-more row.
				return items.get(position) == null ? 2 : 1;
			default:
				return super.getItemViewType(position);
		}
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		switch (viewType) {
			case Type.TOPUP_DETAILS:
				TopupDetailsViewHolder viewHolder5 = (TopupDetailsViewHolder) holder;
				Chip chip = viewHolder5.chip;
				View divider = viewHolder5.divider;
				View item2 = viewHolder5.middlePanel;
				View item3 = viewHolder5.rightPanel;
				View item1 = viewHolder5.leftPanel;
				// TopupDetail.of converts the raw entry; its type field then selects the foot
				// layout, the icon layout, or the plain label and value row.
				TopupDetail item = TopupDetail.of(items.get(position));

				// The divider is hidden only under the last row and shown otherwise, since holders
				// are recycled; with three items, position 2 hides it and positions 0 and 1 show
				// it.
				if (position == (items.size() - 1)) {
					divider.setVisibility(View.GONE);
				}
				else {
					divider.setVisibility(View.VISIBLE);
				}

				if (item.type.equals("foot")) {
					TextView label = viewHolder5.label;
					TextView secondaryContent = viewHolder5.secondaryContent;
					label.setText(item.label);
					secondaryContent.setText(item.value);
					secondaryContent.setTextColor(secondaryContent.getContext().getResources().getColor(R.color.colorPrimary));
					item1.setVisibility(View.GONE);
					item3.setVisibility(View.GONE);
					item2.setVisibility(View.VISIBLE);
				}
				else if (item.type.equals("icon")) {
					item1.setVisibility(View.GONE);
					item3.setVisibility(View.VISIBLE);
					item2.setVisibility(View.GONE);

					// In icon rows the label field is the image location that Picasso loads into
					// the logo, and value becomes the chip text.
					Picasso.get().load(item.label).into(viewHolder5.logo, null);
					chip.setText(item.value);

					// Custom chip colours apply only when all three colour strings are non-empty;
					// if any one is empty, all three use the default palette, so partial styling
					// never mixes with defaults.
					if (item.textColor.isEmpty() || item.backgroundColor.isEmpty() || item.strokeColor.isEmpty()) {
						chip.setChipBackgroundColor(ColorStateList.valueOf(Color.parseColor("#c1e4e4")));
						chip.setTextColor(chip.getContext().getResources().getColor(R.color.colorPrimary));
						chip.setChipStrokeColor(ColorStateList.valueOf(chip.getContext().getResources().getColor(R.color.colorPrimary)));
					}
					else {
						chip.setChipBackgroundColor(ColorStateList.valueOf(Color.parseColor(item.backgroundColor)));
						chip.setTextColor(Color.parseColor(item.textColor));
						chip.setChipStrokeColor(ColorStateList.valueOf(Color.parseColor(item.strokeColor)));
					}
				}
				else {
					TextView content = viewHolder5.content;
					item1.setVisibility(View.VISIBLE);
					item3.setVisibility(View.GONE);
					item2.setVisibility(View.GONE);
					viewHolder5.text.setText(item.label);
					content.setText(item.value);

					// An empty textColor falls back to the theme colour resource, which also
					// resets a recycled row that had a custom colour.
					if (item.textColor.isEmpty()) {
						content.setTextColor(chip.getContext().getResources().getColor(R.color.black2white));
					}
					else {
						content.setTextColor(Color.parseColor(item.textColor));
					}
				}

				return;
			case Type.BANNERS:
			default:
				IconTextViewHolder viewHolder4 = (IconTextViewHolder) holder;
				Banner2 banner = (Banner2) items.get(position);
				ImageView icon = viewHolder4.icon;

				AppStore.instanceFromContext(icon.getContext()).loadImage(banner.icon, icon, R.drawable.preload_circle, 0);

				TextView label = viewHolder4.label;
				label.setText(banner.text);

				// The banner's text colour is used when supplied; otherwise the layout's colour is restored.
				if (!banner.textColor.isEmpty()) {
					label.setTextColor(Color.parseColor(banner.textColor));
				}
				else {
					label.setTextColor((ColorStateList) label.getTag(R.id.text));
				}

				// A new listener is attached on each bind, so a recycled row dispatches the banner
				// it currently shows.
				viewHolder4.itemView.setOnClickListener(new SwitchClickListener(viewHolder4, banner, 16));
				return;
			case Type.SHORTCUTS:
				var viewHolder3 = (ShortcutViewHolder) holder;
				TextView titleView = viewHolder3.titleView;
				Settings item3_ = (Settings) items.get(position);
				// Unregistered entries get a black tint, a help icon and the guest title;
				// registered ones restore the tint and icon saved as tags at creation, undoing
				// earlier guest styling.
				if (!item3_.registered) {
					viewHolder3.container.setBackgroundTintList(
						ColorStateList.valueOf(viewHolder3.container.getContext().getResources().getColor(R.color.black))
					);
					viewHolder3.icon.setImageDrawable(ContextCompat.getDrawable(viewHolder3.icon.getContext(), R.drawable.ic_help_outline_black_24dp));
					titleView.setText(titleView.getContext().getString(R.string.guest));
				}
				else {
					viewHolder3.container.setBackgroundTintList((ColorStateList) viewHolder3.container.getTag(R.id.left));
					viewHolder3.icon.setImageDrawable((Drawable) viewHolder3.icon.getTag(R.id.icon));
					titleView.setText(item3_.name);
				}

				viewHolder3.subtitleView.setText(item3_.phoneNumber);
				viewHolder3.detailView.setText(item3_.message);
				viewHolder3.badgeView.setText(item3_.date);

				return;
			case Type.SETTINGS:
				var viewHolder2 = (ListItemHolder) holder;
				TextView textView = viewHolder2.subtitleText;
				TextView textView2 = viewHolder2.titleText;
				Settings item2_ = (Settings) items.get(position);
				if (!item2_.registered) {
					viewHolder2.container.setBackgroundTintList(
						ColorStateList.valueOf(viewHolder2.container.getContext().getResources().getColor(R.color.black))
					);
					viewHolder2.icon.setImageDrawable(ContextCompat.getDrawable(viewHolder2.icon.getContext(), R.drawable.ic_help_outline_black_24dp));
					textView2.setText(textView2.getContext().getString(R.string.guest));
				}
				else {
					viewHolder2.container.setBackgroundTintList((ColorStateList) viewHolder2.container.getTag(R.id.left));
					viewHolder2.icon.setImageDrawable((Drawable) viewHolder2.icon.getTag(R.id.icon));
					textView2.setText(item2_.name);
				}

				// The customer id is preferred; the phone number is shown only when the id is
				// empty.
				if (item2_.customerId.isEmpty()) {
					textView.setText(item2_.phoneNumber);
				}
				else {
					textView.setText(item2_.customerId);
				}

				viewHolder2.detailText.setText(item2_.date);
				return;
			case Type.PROGRESS:
				var viewHolder1 = (ProgressHolder) holder;
				MediaItem item1_ = (MediaItem) items.get(position);

				viewHolder1.message.setText(item1_.label);
				// Progress is rounded to an int: 42.6 gives a bar value of 43 and the text 43%.
				viewHolder1.progressBar.setProgress(Math.round(item1_.progress));
				viewHolder1.percent.setText(Math.round(item1_.progress) + "%");

				return;
			case Type.BALANCE:
				// Load-more rows hold a null entry and a LoadMoreViewHolder, so they are skipped
				// and keep their inflated content.
				if (holder instanceof BalanceViewHolder)  {
					ProductItem item4 = (ProductItem) items.get(position);
					BalanceViewHolder viewHolder = (BalanceViewHolder) holder;
					TextView change = viewHolder.amountView;
					Context context = change.getContext();
					// A row counts as a credit only when debit is the string 0 and credit is not.
					// Debit 0 and credit 5000 shows +5000 in the success colour. Debit 2000 shows
					// -2000 in the danger colour, and both 0 shows -0 in the danger colour.
					boolean isAdd = item4.debit.equals("0") && !item4.credit.equals("0");
			
					if (isAdd) {
						change.setText("+" + item4.credit);
						change.setTextColor(context.getResources().getColor(R.color.success));
					}
					else {
						change.setText("-" + item4.debit);
						change.setTextColor(context.getResources().getColor(R.color.danger));
					}

					String balance = context.getString(R.string.balance) + ": " + item4.balance;

					viewHolder.balanceView.setText(balance);
					viewHolder.descriptionView.setText(item4.description);
					viewHolder.dateView.setText(item4.date);
					// The listener receives this adapter, the context and the row's entry.
					viewHolder.itemView.setOnClickListener(new DispatchClickListener(this, context, item4, 5));
				}
				return;
			case Type.SHIPPING_ADDRESS:
				ShippingAddressViewHolder viewHolder0 = (ShippingAddressViewHolder) holder;
				Address item_ = (Address) items.get(position);
				viewHolder0.receiverField.setText(item_.name);
				viewHolder0.phoneField.setText(item_.phone);

				// Joins four parts with commas except before the postal code: A, P, C and 123 give
				// A, P, C 123.
				String formattedAddress = item_.address + ", " + item_.province + ", " + item_.city + " " + item_.postalCode;

				viewHolder0.addressField.setText(formattedAddress);
				return;
		}
	}


	@Override
	public int getItemCount() {
		// Every mode reports the size of items.
		switch (viewType) {
			case Type.TOPUP_DETAILS:
			case Type.SHIPPING_ADDRESS:
			case Type.BALANCE:
			case Type.PROGRESS:
			case Type.SETTINGS:
			case Type.SHORTCUTS:
			case Type.BANNERS:
			default:
				return items.size();
		}
	}

	/** Redraws one row (a video's conversion progress, ItemUpdateTask). */
	public final void refreshItem(int position) {
		notifyItemChanged(position);
	}
}
