/*
 * A RecyclerView adapter that serves a dozen different lists, chosen by the mode number fixed in
 * the constructor. Every override switches on that mode to pick a layout, fill the holder's views,
 * and read rows from one shared untyped items list. getItemViewType splits some modes into two row
 * kinds, and onCreateViewHolder reads that kind back to pick a layout. Modes 2 and 8 use null
 * entries as load-more footer rows. Mode 4 mixes date headers with entry rows. The callback field
 * holds a mode-specific listener. Binding code casts it to the type that mode expects, or hands
 * the adapter itself to click listener objects together with a position and a kind code.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.color.MaterialColors;
import com.orderkuota.app.R;
import com.squareup.picasso.Picasso;

import app.model3.AppStore;
import app.model3.Invoice;
import app.model3.MenuCategory;
import app.model3.PaymentInfo;
import app.model3.Profile;
import app.model3.Reminder;
import app.model3.Stock;
import app.model3.Transaction;
import app.model3.TransactionDetail;
import app.model3.WithdrawalRecord;

import app.listing.BannerHolder;
import cashout.CashOutHistoryCallbacks;
import app.listing.CategoryAdapter;
import app.listing.DividerHolder;
import app.listing.HistoryHolder;
import app.listing.ListItemViewHolder;
import app.listing.NestedListHolder;
import app.listing.NfcHistoryDateHolder;
import app.listing.NfcHistoryHolder;
import app.listing.PaymentItemHolder;
import app.listing.TransactionHolder2;

import app.bluetooth.ItemHolder;
import app.bluetooth.PaymentForm;
import app.bluetooth.PaymentCallback;
import app.bluetooth.ShippingCostViewHolder;

import app.listeners.BaseActivity;
import app.listeners.DispatchClickListener;

import app.qris.register.DepositClickListener;
import app.transaction.BalanceRefreshListener;
import fb.ui.MultiTypeCallback;
import app.util.ViewUtils;
import callbacks.ActionDispatcher;

/**
 * Each holder keeps the views it looks up once at creation. Binding then only writes text, colours
 * and listeners into them. Because RecyclerView recycles holders, every branch resets the state
 * that differs between rows.
 */
public final class MultiViewAdapter extends RecyclerView.Adapter {
    // Selects which list layout and binding this adapter uses.
    public final int viewType;
    /**
     * This is the caller's list. The constructors store the given reference without copying it, so
     * outside changes show up on the next notify or rebind.
     */
    public java.util.ArrayList items;
    /**
     * This holds a different listener type per mode. Binding casts it to the type that mode
     * expects, so passing an object of another type throws ClassCastException once a row binds.
     */
    public Object callback;

    /**
     * Mode 11 leaves items unassigned. Because getItemCount reads items.size(), the list has to be
     * set before the adapter is attached. Every other mode, including the explicit 5 and 9 cases,
     * starts with a fresh empty list.
     */
    public MultiViewAdapter(int i) {
        this.viewType = i;
        switch (i) {
            case 5:
                this.items = new java.util.ArrayList();
                return;
            case 9:
                this.items = new java.util.ArrayList();
                return;
            case 11:
                return;
            default:
                this.items = new java.util.ArrayList();
                return;
        }
    }

    /**
     * Only mode 7 swaps a null list for an empty one. Any other mode stores the argument as given,
     * so passing null there fails on the first getItemCount.
     */
    public MultiViewAdapter(int i, java.util.ArrayList arrayList) {
        this.viewType = i;
        switch (i) {
            case 7:
                if (arrayList != null) {
                    this.items = arrayList;
                    return;
                } else {
                    this.items = new java.util.ArrayList();
                    return;
                }
            default:
                this.items = arrayList;
                return;
        }
    }

    /**
     * This is the general constructor: any mode, with an explicit callback. It is the only
     * constructor that lets modes such as 1, 7 or 11 receive a listener.
     */
    public MultiViewAdapter(java.util.ArrayList arrayList, Object object, int i) {
        this.viewType = i;
        this.items = arrayList;
        this.callback = object;
    }

    /**
     * History mode 2 starts with an empty list. Rows and null footer placeholders are appended
     * later by the caller.
     */
    public MultiViewAdapter(app.listing.OnItemActionListener historyCallback) {
        this.viewType = 2;
        this.items = new java.util.ArrayList();
        this.callback = historyCallback;
    }

    /**
     * Mode 4 stores the AppStore instance resolved from the activity as its callback, not the
     * activity itself.
     */
    public MultiViewAdapter(BaseActivity activity, java.util.ArrayList arrayList) {
        this.viewType = 4;
        this.items = arrayList;
        this.callback = AppStore.instanceFromContext(activity);
    }

    /**
     * Mode 8 starts empty. Its listener is only checked for null before row clicks are wired.
     */
    public MultiViewAdapter(BalanceRefreshListener listener) {
        this.viewType = 8;
        this.items = new java.util.ArrayList();
        this.callback = listener;
    }

    /**
     * Mode 10 keeps the order flow as its callback alongside the given list.
     */
    public MultiViewAdapter(PaymentForm orderFlow, java.util.ArrayList arrayList) {
        this.viewType = 10;
        this.items = arrayList;
        this.callback = orderFlow;
    }

    /**
     * The int argument is the row kind from getItemViewType, not the adapter mode. Only modes 2,
     * 4, 8 and the default branch look at it.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup viewGroup, int i) {
        switch (this.viewType) {
            case 0:
                return new CardViewHolder(android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.madera_profile_menu_item, viewGroup, false));
            case 1:
                return new CardViewHolder(android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.madera_cashout_amount_item, viewGroup, false));
            case 2:
                android.view.LayoutInflater layoutInflaterFrom = android.view.LayoutInflater.from(viewGroup.getContext());
                // Kind 2 comes from a null entry and gets the load-more footer layout. Its holder
                // has no fields for binding to fill.
                if (i == 2) {
                    return new LoadMoreViewHolder(layoutInflaterFrom.inflate(R.layout.qris_history_more, viewGroup, false));
                }
                return new HistoryHolder(layoutInflaterFrom.inflate(R.layout.cash_out_history_item, viewGroup, false));
            case 3:
                // The holder fields are filled by hand, and their names do not follow the view
                // ids. titleText holds the amount view, amountText the status view, and statusText
                // the date view.
                View viewC = ViewUtils.inflate(viewGroup, R.layout.deposit_list, viewGroup, false);
                PaymentItemHolder paymentItemHolder = new PaymentItemHolder(viewC);
                paymentItemHolder.container = (RelativeLayout) viewC.findViewById(R.id.body);
                paymentItemHolder.titleText = (TextView) viewC.findViewById(R.id.amount);
                paymentItemHolder.subtitleText = (TextView) viewC.findViewById(R.id.payment);
                paymentItemHolder.amountText = (TextView) viewC.findViewById(R.id.status);
                paymentItemHolder.statusText = (TextView) viewC.findViewById(R.id.date);
                return paymentItemHolder;
            case 4:
                android.view.LayoutInflater layoutInflaterFrom2 = android.view.LayoutInflater.from(viewGroup.getContext());
                // Kind 2 marks a date header row, meaning a Reminder whose title is not null. All
                // other rows use the entry layout.
                if (i == 2) {
                    View viewInflate = layoutInflaterFrom2.inflate(R.layout.nfc_history_list_date, viewGroup, false);
                    NfcHistoryDateHolder nfcHistoryDateHolder = new NfcHistoryDateHolder(viewInflate);
                    nfcHistoryDateHolder.dateText = (TextView) viewInflate.findViewById(R.id.date);
                    return nfcHistoryDateHolder;
                }
                View viewInflate2 = layoutInflaterFrom2.inflate(R.layout.nfc_history_list, viewGroup, false);
                NfcHistoryHolder nfcHistoryHolder = new NfcHistoryHolder(viewInflate2);
                nfcHistoryHolder.iconView = (ImageView) viewInflate2.findViewById(R.id.icon);
                nfcHistoryHolder.textView = (TextView) viewInflate2.findViewById(R.id.text);
                nfcHistoryHolder.timeText = (TextView) viewInflate2.findViewById(R.id.time);
                nfcHistoryHolder.amountText = (TextView) viewInflate2.findViewById(R.id.amount);
                return nfcHistoryHolder;
            case 5:
                View viewC2 = ViewUtils.inflate(viewGroup, R.layout.notifications_list, viewGroup, false);
                BannerHolder bannerHolder = new BannerHolder(viewC2);
                bannerHolder.logoView = (ImageView) viewC2.findViewById(R.id.icon);
                bannerHolder.titleText = (TextView) viewC2.findViewById(R.id.title);
                bannerHolder.subtitleText = (TextView) viewC2.findViewById(R.id.date);
                bannerHolder.valueText = (TextView) viewC2.findViewById(R.id.message);
                bannerHolder.container = (LinearLayout) viewC2.findViewById(R.id.layout);
                bannerHolder.root = viewC2;
                return bannerHolder;
            case 6:
                return new DividerHolder(ViewUtils.inflate(viewGroup, R.layout.order_payment_list, viewGroup, false));
            case 7:
                View viewC3 = ViewUtils.inflate(viewGroup, R.layout.home_category_content_2, viewGroup, false);
                NestedListHolder nestedListHolder = new NestedListHolder(viewC3);
                nestedListHolder.titleText = (TextView) viewC3.findViewById(R.id.title);
                nestedListHolder.recyclerView = (RecyclerView) viewC3.findViewById(R.id.recyclerView);
                return nestedListHolder;
            case 8:
                android.view.LayoutInflater layoutInflaterFrom3 = android.view.LayoutInflater.from(viewGroup.getContext());
                if (i == 2) {
                    return new LoadMoreViewHolder(layoutInflaterFrom3.inflate(R.layout.qris_history_more, viewGroup, false));
                }
                return new TransactionHolder2(layoutInflaterFrom3.inflate(R.layout.qris_history_item, viewGroup, false));
            case 9:
                View viewC4 = ViewUtils.inflate(viewGroup, R.layout.send_money_history_list, viewGroup, false);
                ListItemViewHolder listItemViewHolder = new ListItemViewHolder(viewC4);
                listItemViewHolder.container = (RelativeLayout) viewC4.findViewById(R.id.body);
                listItemViewHolder.titleView = (TextView) viewC4.findViewById(R.id.amount);
                listItemViewHolder.subtitleView = (TextView) viewC4.findViewById(R.id.account);
                listItemViewHolder.detailView = (TextView) viewC4.findViewById(R.id.bank);
                listItemViewHolder.extraView = (TextView) viewC4.findViewById(R.id.date);
                listItemViewHolder.badgeView = (TextView) viewC4.findViewById(R.id.status);
                return listItemViewHolder;
            case 10:
                return new ShippingCostViewHolder(ViewUtils.inflate(viewGroup, R.layout.order_courier_list, viewGroup, false));
            default:
                // The default branch serves mode 11 and any mode not listed above. Kind 1, the
                // "balance" row, gets its own layout, while kind 2 and the default kind 0 both use
                // the plain item layout.
                android.view.LayoutInflater layoutInflaterFrom4 = android.view.LayoutInflater.from(viewGroup.getContext());
                ItemHolder itemHolder = new ItemHolder(layoutInflaterFrom4.inflate(i == 1 ? R.layout.payment_group_dialog_item_balance : R.layout.payment_group_dialog_item, viewGroup, false));
                itemHolder.icon = (ImageView) itemHolder.itemView.findViewById(R.id.paymentLogo);
                itemHolder.title = (TextView) itemHolder.itemView.findViewById(R.id.paymentName);
                itemHolder.subtitle = (TextView) itemHolder.itemView.findViewById(R.id.description);
                itemHolder.divider = itemHolder.itemView.findViewById(R.id.divider);
                itemHolder.arrow = (ImageView) itemHolder.itemView.findViewById(R.id.icon2);
                return itemHolder;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        // Each case casts the holder to the class its onCreateViewHolder branch created for the
        // same mode. Changing a layout or holder in one method means changing the other.
        switch (this.viewType) {
            case 0:
                CardViewHolder cardViewHolder = (CardViewHolder) baseViewHolder;
                View view = cardViewHolder.itemView;
                MaterialCardView materialCardView = cardViewHolder.cardView;
                ImageView imageView = cardViewHolder.iconView;
                // The first row gets a top margin equal to its bottom margin, so the gap above the
                // list matches the gap between rows. Other rows are set back to 0 because a
                // recycled holder may last have been at position 0.
                android.view.ViewGroup.MarginLayoutParams marginLayoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                if (i == 0) {
                    marginLayoutParams.topMargin = marginLayoutParams.bottomMargin;
                } else {
                    marginLayoutParams.topMargin = 0;
                }
                MenuCategory menuCategory = (MenuCategory) this.items.get(i);
                // A bundled asset drawable is tried first. When it returns null, the same icon
                // string is loaded through Picasso instead.
                android.graphics.drawable.Drawable drawableLoadAssetDrawable = AppStore.instanceFromContext(imageView.getContext()).loadAssetDrawable(menuCategory.icon);
                if (drawableLoadAssetDrawable != null) {
                    imageView.setImageDrawable(drawableLoadAssetDrawable);
                } else {
                    Picasso.get().load(menuCategory.icon).into(imageView, null);
                }
                cardViewHolder.labelView.setText(menuCategory.title);
                // -1 is the colour int 0xFFFFFFFF, opaque white.
                materialCardView.setCardBackgroundColor(android.content.res.ColorStateList.valueOf(-1));
                materialCardView.setOnClickListener(new ItemClickListener(this, i, 0));
                return;
            case 1:
                CardViewHolder printerCardHolder = (CardViewHolder) baseViewHolder;
                AmountOption amountOption = (AmountOption) this.items.get(i);
                printerCardHolder.labelView.setText(amountOption.label);
                MaterialCardView materialCardView2 = printerCardHolder.cardView;
                // The theme string resource selects light or dark colours. Selected cards get the
                // primary stroke, and unselected light cards get a white background.
                String theme = materialCardView2.getContext().getResources().getString(R.string.theme);
                if (amountOption.selected) {
                    if (theme.equals("light")) {
                        materialCardView2.setBackgroundTintList(android.content.res.ColorStateList.valueOf(android.graphics.Color.parseColor("#dcffff")));
                        materialCardView2.setStrokeColor(materialCardView2.getResources().getColor(R.color.colorPrimary));
                    } else {
                        materialCardView2.setBackgroundTintList(android.content.res.ColorStateList.valueOf(android.graphics.Color.parseColor("#18191b")));
                        materialCardView2.setStrokeColor(materialCardView2.getResources().getColor(R.color.colorPrimary));
                    }
                } else if (theme.equals("light")) {
                    materialCardView2.setBackgroundTintList(android.content.res.ColorStateList.valueOf(-1));
                    materialCardView2.setStrokeColor(android.graphics.Color.parseColor("#dddddd"));
                } else {
                    materialCardView2.setBackgroundTintList(android.content.res.ColorStateList.valueOf(android.graphics.Color.parseColor("#222222")));
                    materialCardView2.setStrokeColor(android.graphics.Color.parseColor("#222222"));
                }
                // The click reports only the position to the callback. With no callback, no card
                // in this mode is ever clickable.
                if (this.callback != null) {
                    final fb.ui.ActionClickListener amountListener = (fb.ui.ActionClickListener) this.callback;
                    final int amountPosition = i;
                    materialCardView2.setOnClickListener(v -> amountListener.select(amountPosition));
                    return;
                }
                return;
            case 2:
                // Footer rows, created for null entries, fall through without binding anything.
                if (baseViewHolder instanceof HistoryHolder) {
                    HistoryHolder historyHolder = (HistoryHolder) baseViewHolder;
                    View view2 = historyHolder.itemView;
                    TextView textView2 = historyHolder.status;
                    android.view.ViewGroup.MarginLayoutParams marginLayoutParams2 = (RecyclerView.LayoutParams) view2.getLayoutParams();
                    if (i == 0) {
                        marginLayoutParams2.topMargin = marginLayoutParams2.bottomMargin;
                    } else {
                        marginLayoutParams2.topMargin = 0;
                    }
                    Transaction transaction = (Transaction) this.items.get(i);
                    historyHolder.amount.setText(transaction.amount);
                    textView2.setText(AppStore.toTitleCase(transaction.status));
                    // Status matching is exact and case-sensitive. "proses" and "pending" get the
                    // warning style, and any other value, including a capitalised one, gets the
                    // danger style.
                    if (transaction.status.equals("sukses") || transaction.status.equals("sukses")) {
                        textView2.setBackgroundResource(R.drawable.bg_status_success);
                    } else if (transaction.status.equals("proses") || transaction.status.equals("pending")) {
                        textView2.setBackgroundResource(R.drawable.bg_status_warning);
                    } else {
                        textView2.setBackgroundResource(R.drawable.bg_status_danger);
                    }
                    // The Transaction is kept as the row's tag, so code holding only the view can
                    // read the record back.
                    view2.setTag(transaction);
                    historyHolder.info.setText(transaction.info);
                    historyHolder.date.setText(transaction.date);
                    view2.setOnClickListener(new ItemClickListener(this, i, 4));
                    return;
                }
                return;
            case 3:
                PaymentItemHolder paymentItemHolder = (PaymentItemHolder) baseViewHolder;
                Invoice invoice = (Invoice) this.items.get(i);
                TextView textView3 = paymentItemHolder.titleText;
                TextView textView4 = paymentItemHolder.amountText;
                // Removing the space after the currency prefix turns "Rp 10.000" into "Rp10.000".
                textView3.setText(invoice.amountText.replace("Rp ", "Rp"));
                paymentItemHolder.subtitleText.setText(invoice.payment);
                String str = invoice.status;
                // Status codes outside the four listed get the default background. The raw code is
                // still shown as the label text.
                switch (str) {
                    case "CL":
                        textView4.setBackground(ContextCompat.getDrawable(textView4.getContext(), R.drawable.bg_status_danger));
                        break;
                    case "IP":
                        textView4.setBackground(ContextCompat.getDrawable(textView4.getContext(), R.drawable.bg_status_info));
                        break;
                    case "OK":
                        textView4.setBackground(ContextCompat.getDrawable(textView4.getContext(), R.drawable.bg_status_success));
                        break;
                    case "WP":
                        textView4.setBackground(ContextCompat.getDrawable(textView4.getContext(), R.drawable.bg_status_warning));
                        break;
                    default:
                        textView4.setBackground(ContextCompat.getDrawable(textView4.getContext(), R.drawable.bg_status_default));
                        break;
                }
                textView4.setText(str);
                paymentItemHolder.statusText.setText(invoice.date);
                paymentItemHolder.container.setOnClickListener(new DepositClickListener(this, i, invoice, paymentItemHolder));
                return;
            case 4:
                java.util.ArrayList arrayList = this.items;
                // Entry rows and date headers share this case. The holder class tells them apart,
                // matching the row kind chosen in getItemViewType.
                if (baseViewHolder instanceof NfcHistoryHolder) {
                    NfcHistoryHolder nfcHistoryHolder = (NfcHistoryHolder) baseViewHolder;
                    TextView textView5 = nfcHistoryHolder.amountText;
                    ImageView imageView2 = nfcHistoryHolder.iconView;
                    // The row is read at getAdapterPosition() rather than the bound position i.
                    Reminder reminder = (Reminder) arrayList.get(nfcHistoryHolder.getAdapterPosition());
                    String label = reminder.id;
                    // Known codes map to display labels, and "14" and "24" share one. An unknown
                    // code is shown unchanged as its own label.
                    switch (label) {
                        case "04":
                            label = "Payment";
                            break;
                        case "14":
                        case "24":
                            label = "Topup";
                            break;
                        case "34":
                            label = "Update Saldo";
                            break;
                        case "44":
                            label = "Perdana";
                            break;
                        default:
                            break;
                    }
                    // Only code "04" gets the minus icon and danger colours. Every other code,
                    // known or not, gets the plus icon and success colours.
                    if (reminder.id.equals("04")) {
                        imageView2.setImageResource(R.drawable.outline_check_indeterminate_small_24);
                        imageView2.setImageTintList(android.content.res.ColorStateList.valueOf(imageView2.getContext().getResources().getColor(R.color.danger)));
                        textView5.setTextColor(android.content.res.ColorStateList.valueOf(imageView2.getContext().getResources().getColor(R.color.danger)));
                    } else {
                        imageView2.setImageResource(R.drawable.rounded_add_24);
                        imageView2.setImageTintList(android.content.res.ColorStateList.valueOf(imageView2.getContext().getResources().getColor(R.color.success)));
                        textView5.setTextColor(android.content.res.ColorStateList.valueOf(imageView2.getContext().getResources().getColor(R.color.success)));
                    }
                    nfcHistoryHolder.textView.setText(label);
                    nfcHistoryHolder.timeText.setText(reminder.body);
                    textView5.setText(AppStore.formatRupiah(reminder.time));
                    return;
                }
                NfcHistoryDateHolder nfcHistoryDateHolder = (NfcHistoryDateHolder) baseViewHolder;
                // The header title is split on "-" and read as year-month-day. It needs at least
                // three parts and a middle part from 1 to 12. Otherwise the index or
                // Integer.parseInt throws.
                String[] strArrSplit = ((Reminder) arrayList.get(nfcHistoryDateHolder.getAdapterPosition())).title.split("-");
                // Tracing "24-03-05": the parts are ["24","03","05"], month index 3-1=2 picks
                // "Maret", and the text becomes "05 Maret 2024".
                nfcHistoryDateHolder.dateText.setText(strArrSplit[2] + " " + new String[]{"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember"}[Integer.parseInt(strArrSplit[1]) - 1] + " 20" + strArrSplit[0]);
                return;
            case 5:
                BannerHolder bannerHolder = (BannerHolder) baseViewHolder;
                Stock stock = (Stock) this.items.get(i);
                View view3 = bannerHolder.root;
                View view4 = bannerHolder.container;
                TextView textView6 = bannerHolder.titleText;
                ImageView imageView3 = bannerHolder.logoView;
                Context context = view3.getContext();
                // A tracked stock always shows the security icon. Otherwise an unavailable one
                // gets the filled bell and an available one the outline bell.
                if (stock.tracked) {
                    imageView3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_security_black_24dp));
                } else if (!stock.available) {
                    imageView3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_notifications_black_24dp));
                } else {
                    imageView3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_notifications_none_black_24dp));
                }
                if (!stock.available) {
                    // Style 1 is Typeface.BOLD and 0 is Typeface.NORMAL. Unavailable rows are
                    // bolded on the highlight background, and available rows are reset to the
                    // regular font and background.
                    textView6.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_bold)), 1);
                    view4.setBackgroundColor(context.getResources().getColor(R.color.notification_unread_bg));
                } else {
                    textView6.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font)), 0);
                    view4.setBackgroundColor(context.getResources().getColor(R.color.white2black));
                }
                textView6.setText(stock.sku);
                bannerHolder.subtitleText.setText(stock.notes);
                // The alternation tries \r\n before \r and \n, so a Windows line break becomes one
                // space. For example, "a\r\nb" becomes "a b", not "a  b".
                bannerHolder.valueText.setText(stock.name.replaceAll("\\r\\n|\\r|\\n", " "));
                view3.setOnClickListener(new ItemClickListener(this, i, 6));
                return;
            case 6:
                DividerHolder dividerHolder = (DividerHolder) baseViewHolder;
                View view8 = dividerHolder.divider;
                java.util.ArrayList arrayList5 = this.items;
                // The divider is shown only above the first row and hidden on every other row,
                // including recycled ones.
                if (i == 0) {
                    view8.setVisibility(View.VISIBLE);
                } else {
                    view8.setVisibility(View.GONE);
                }
                TextView textView13 = dividerHolder.name;
                View view9 = dividerHolder.itemView;
                ImageView imageView5 = dividerHolder.icon;
                textView13.setText(((PaymentInfo) arrayList5.get(i)).code);
                // Inactive rows are greyed, show the icon, and are disabled. No new listener is
                // attached to them. Only active rows get the click listener.
                if (!((PaymentInfo) arrayList5.get(i)).active) {
                    textView13.setTextColor(textView13.getContext().getResources().getColor(R.color.gray));
                    imageView5.setVisibility(View.VISIBLE);
                    view9.setEnabled(false);
                } else {
                    textView13.setTextColor(textView13.getContext().getResources().getColor(R.color.black));
                    imageView5.setVisibility(View.GONE);
                    view9.setEnabled(true);
                    view9.setOnClickListener(new ItemClickListener(this, i, 7));
                }
                return;
            case 7:
                NestedListHolder nestedListHolder = (NestedListHolder) baseViewHolder;
                TextView textView14 = nestedListHolder.titleText;
                java.util.ArrayList arrayList6 = this.items;
                // An empty title hides the heading view so the grid moves up. A non-empty one
                // makes it visible again for recycled holders.
                if (((MenuCategory) arrayList6.get(i)).title.isEmpty()) {
                    textView14.setVisibility(View.GONE);
                } else {
                    textView14.setVisibility(View.VISIBLE);
                    textView14.setText(((MenuCategory) arrayList6.get(i)).title);
                }
                // The child list is read at getBindingAdapterPosition(), while the title above
                // uses the bound position i.
                int position = nestedListHolder.getBindingAdapterPosition();
                RecyclerView recyclerView = nestedListHolder.recyclerView;
                java.util.ArrayList children = ((MenuCategory) arrayList6.get(position)).subCategories;
                // A new CategoryAdapter and layout manager are built on every bind. Any previous
                // state of the inner list is replaced.
                CategoryAdapter categoryAdapter = new CategoryAdapter(children, 0, false, false);
                // The inner grid always has 4 columns. For example, 6 sub-categories fill one full
                // row and two cells of a second.
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(categoryAdapter);
                // The cast requires a mode 7 callback to be a PaymentCallback or null. When it is
                // null, the inner adapter gets no listener and its taps dispatch nothing.
                if (((PaymentCallback) this.callback) != null) {
                    categoryAdapter.listener = new ActionDispatcher(this, categoryAdapter, 15);
                }
                // Only the last row's grid loses its bottom margin. The cast assumes the grid sits
                // inside a LinearLayout.
                if (i == arrayList6.size() - 1) {
                    ((LinearLayout.LayoutParams) recyclerView.getLayoutParams()).bottomMargin = 0;
                }
                return;
            case 8:
                java.util.ArrayList arrayList2 = this.items;
                // Load-more footer rows, created for null entries, skip all binding.
                if (baseViewHolder instanceof TransactionHolder2) {
                    TransactionHolder2 transactionHolder2 = (TransactionHolder2) baseViewHolder;
                    View view5 = transactionHolder2.itemView;
                    TextView textView9 = transactionHolder2.amountText;
                    Context context2 = textView9.getContext();
                    // This applies the same first-row top margin rule as mode 0, reset to 0 on
                    // every other row.
                    android.view.ViewGroup.MarginLayoutParams marginLayoutParams3 = (RecyclerView.LayoutParams) view5.getLayoutParams();
                    if (i == 0) {
                        marginLayoutParams3.topMargin = marginLayoutParams3.bottomMargin;
                    } else {
                        marginLayoutParams3.topMargin = 0;
                    }
                    // The brand logo loads through AppStore with a circular placeholder while
                    // loading and a broken-image drawable on failure.
                    AppStore.instanceFromContext(context2).loadImage(((TransactionDetail) arrayList2.get(i)).brandLogo, transactionHolder2.imageView, R.drawable.preload_circle, R.drawable.image_broken);
                    String str3 = ((TransactionDetail) arrayList2.get(i)).debit;
                    String str4 = ((TransactionDetail) arrayList2.get(i)).credit;
                    // A credit is shown only when debit is "0" and credit is not. For example,
                    // debit "0" and credit "5.000" give a green "+5.000". Debit "0" and credit "0"
                    // fall to the else branch and give a red "-0".
                    if (str3.equals("0") && !str4.equals("0")) {
                        textView9.setText("+".concat(str4));
                        textView9.setTextColor(context2.getResources().getColor(R.color.success));
                    } else {
                        textView9.setText("-".concat(str3));
                        textView9.setTextColor(context2.getResources().getColor(R.color.danger));
                    }
                    transactionHolder2.nameText.setText(((TransactionDetail) arrayList2.get(i)).brandName);
                    // The fee is prefixed with "-". An empty fee gives "-" and a fee of "0" gives
                    // "-0", and both are blanked so no fee text shows.
                    String str5 = "-" + ((TransactionDetail) arrayList2.get(i)).fee;
                    if (str5.equals("-") || str5.equals("-0")) {
                        str5 = "";
                    }
                    transactionHolder2.feeText.setText(str5);
                    transactionHolder2.balanceText.setText(((TransactionDetail) arrayList2.get(i)).balanceAfter);
                    transactionHolder2.infoText.setText(((TransactionDetail) arrayList2.get(i)).description);
                    transactionHolder2.dateText.setText(((TransactionDetail) arrayList2.get(i)).date);
                    // The cast requires a mode 8 callback to be a BalanceRefreshListener or null.
                    // Rows only get the click listener when one is present.
                    if (((BalanceRefreshListener) this.callback) != null) {
                        view5.setOnClickListener(new ItemClickListener(this, i, 8));
                        return;
                    }
                    return;
                }
                return;
            case 9:
                ListItemViewHolder listItemViewHolder = (ListItemViewHolder) baseViewHolder;
                WithdrawalRecord withdrawalRecord = (WithdrawalRecord) this.items.get(i);
                // This strips the space after "Rp" as in mode 3. The detail line joins bank name
                // and account number with a space.
                listItemViewHolder.titleView.setText(withdrawalRecord.amountStr.replace("Rp ", "Rp"));
                listItemViewHolder.detailView.setText(withdrawalRecord.bankName + " " + withdrawalRecord.accountNumber);
                listItemViewHolder.subtitleView.setText(withdrawalRecord.accountName);
                listItemViewHolder.extraView.setText(withdrawalRecord.date);
                TextView textView10 = listItemViewHolder.badgeView;
                textView10.setText(withdrawalRecord.status);
                String str6 = withdrawalRecord.status;
                // Only PROSES, SUKSES and GAGAL change the badge background. Any other status
                // leaves whatever background the view already had.
                switch (str6) {
                    case "PROSES":
                        textView10.setBackground(ContextCompat.getDrawable(textView10.getContext(), R.drawable.bg_status_info));
                        break;
                    case "SUKSES":
                        textView10.setBackground(ContextCompat.getDrawable(textView10.getContext(), R.drawable.bg_status_success));
                        break;
                    case "GAGAL":
                        textView10.setBackground(ContextCompat.getDrawable(textView10.getContext(), R.drawable.bg_status_danger));
                        break;
                    default:
                        break;
                }
                listItemViewHolder.container.setOnClickListener(new ItemClickListener(this, i, 9));
                return;
            case 10:
                ShippingCostViewHolder shippingCostViewHolder = (ShippingCostViewHolder) baseViewHolder;
                View view6 = shippingCostViewHolder.divider;
                java.util.ArrayList arrayList3 = this.items;
                // As in mode 6, the divider is visible only on the first row.
                if (i == 0) {
                    view6.setVisibility(View.VISIBLE);
                } else {
                    view6.setVisibility(View.GONE);
                }
                // The Profile name, email and phone fill the views held as the name, estimation
                // and cost texts.
                shippingCostViewHolder.nameText.setText(((Profile) arrayList3.get(i)).name);
                shippingCostViewHolder.estimationText.setText(((Profile) arrayList3.get(i)).email);
                shippingCostViewHolder.costText.setText(((Profile) arrayList3.get(i)).phone);
                // This listener receives the whole list along with the position, unlike the
                // ItemClickListener rows that get only the position.
                shippingCostViewHolder.itemView.setOnClickListener(new RowClickListener(this, arrayList3, i, 7));
                return;
            default:
                ItemHolder itemHolder = (ItemHolder) baseViewHolder;
                java.util.ArrayList arrayList4 = this.items;
                // The row is read at getBindingAdapterPosition() rather than the bound position i.
                int iC2 = baseViewHolder.getBindingAdapterPosition();
                TextView textView11 = itemHolder.title;
                TextView textView12 = itemHolder.subtitle;
                ImageView imageView4 = itemHolder.icon;
                View view7 = itemHolder.itemView;
                PaymentInfo paymentInfo = (PaymentInfo) arrayList4.get(iC2);
                // The name field is used as the image source. An empty name shows the launcher
                // icon, and the code and logo fields supply the title and subtitle text.
                if (!paymentInfo.name.isEmpty()) {
                    AppStore.instanceFromContext(imageView4.getContext()).loadImage(paymentInfo.name, imageView4, 0, R.drawable.image_broken);
                } else {
                    imageView4.setImageResource(R.mipmap.ic_launcher);
                }
                textView11.setText(paymentInfo.code);
                // An empty subtitle is hidden, and a non-empty one is made visible again for
                // recycled holders. The text is set either way.
                if (paymentInfo.logo.isEmpty()) {
                    textView12.setVisibility(View.GONE);
                } else {
                    textView12.setVisibility(View.VISIBLE);
                }
                textView12.setText(paymentInfo.logo);
                itemHolder.divider.setVisibility(View.VISIBLE);
                // Active rows reset colours and clear the image tint left by an earlier inactive
                // bind, then become clickable through DispatchClickListener.
                if (paymentInfo.active) {
                    textView11.setTextColor(MaterialColors.getColor(textView11.getContext(), R.attr.colorOnSurface, android.graphics.Color.BLACK));
                    imageView4.setImageTintList(null);
                    textView12.setTextColor(textView12.getContext().getResources().getColor(R.color.black2white));
                    view7.setClickable(true);
                    view7.setEnabled(true);
                    view7.setOnClickListener(new DispatchClickListener(this, paymentInfo, itemHolder, 13));
                } else {
                    // Inactive rows are tinted grey, made unclickable, and have their listener
                    // removed. A recycled holder could otherwise keep the listener from an active
                    // row.
                    textView11.setTextColor(android.graphics.Color.parseColor("#CCCCCC"));
                    imageView4.setImageTintList(android.content.res.ColorStateList.valueOf(android.graphics.Color.parseColor("#CCCCCC")));
                    textView12.setTextColor(android.graphics.Color.parseColor("#CCCCCC"));
                    view7.setClickable(false);
                    view7.setEnabled(false);
                    view7.setOnClickListener(null);
                }
                // In this mode the divider is always shown and the arrow always hidden, whatever
                // the row.
                itemHolder.arrow.setVisibility(View.GONE);
                return;
        }
    }

    /** Position of the row last chosen by a tap (DispatchClickListener kind 13); -1 when none. */
    public int selectedPosition = -1;

    /**
     * This records the position and asks RecyclerView to rebind only that row. The previously
     * selected position is not notified here.
     */
    public final void selectItem(int position) {
        selectedPosition = position;
        notifyItemChanged(position);
    }

    /**
     * Every mode returns the plain list size, footer and header entries included. It throws if
     * items was never assigned.
     */
    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            case 2:
                return this.items.size();
            case 3:
                return this.items.size();
            case 4:
                return this.items.size();
            case 5:
                return this.items.size();
            case 6:
                return this.items.size();
            case 7:
                return this.items.size();
            case 8:
                return this.items.size();
            case 9:
                return this.items.size();
            case 10:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    /**
     * Modes 2 and 8 give null entries kind 2, the footer, and data rows kind 1. Mode 4 gives
     * titled Reminders kind 2. Mode 11 gives the "balance" row kind 1 and the rest kind 2. All
     * other modes use the default kind 0.
     */
    @Override
    public int getItemViewType(int i) {
        switch (this.viewType) {
            case 2:
                return this.items.get(i) == null ? 2 : 1;
            case 4:
                return ((Reminder) this.items.get(i)).title != null ? 2 : 1;
            case 8:
                return this.items.get(i) == null ? 2 : 1;
            case 11:
                return ((PaymentInfo) this.items.get(i)).id.equals("balance") ? 1 : 2;
            default:
                return super.getItemViewType(i);
        }
    }

    // Drops the trailing null placeholder used for the load-more row.
    public void removeTrailingNull() {
        // The size check skips empty lists and keeps a placeholder that is the only entry. For
        // example, [a, b, null] becomes [a, b] and notifies removal at index 2, while [null] is
        // left as it is.
        int size = this.items.size();
        if (size > 1) {
            int i = size - 1;
            if (this.items.get(i) == null) {
                this.items.remove(i);
                notifyItemRemoved(i);
            }
        }
    }
}
