/*
 * One RecyclerView adapter serves four list kinds chosen by the kind field, and its three Object
 * fields mean something different for each. Kind 0 reads a RegisterActivity from source, a
 * JSONArray of regions from data and a RegionSelectedCallback from extra. Kind 1 keeps MenuItem2
 * entries in source and a Context in data; kind 2 keeps OrderRecord entries in source, category
 * ids in data and DepositRecord names in extra. Any other kind keeps PaymentInfo entries in data
 * and a TextView in extra. getItemCount, onCreateViewHolder and onBindViewHolder branch on the
 * same kind, so each bind branch casts to the holder its create branch built.
 */
package app.qris.register;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.LoadMoreViewHolder;
import app.bluetooth.NamedIconViewHolder;
import app.listeners.MultiCallback;
import app.listeners.SwitchClickListener;
import app.listing.AccountMenuViewHolder;
import app.listing.MenuItem2;
import app.listing.TransactionHolder;
import app.model3.DepositRecord;
import app.model3.OrderRecord;
import app.model3.PaymentInfo;
import app.util.ViewUtils;


import androidx.recyclerview.widget.RecyclerView;

import com.orderkuota.app.R;
import com.w38s.qris.RegisterActivity;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class MultiTypeAdapter extends RecyclerView.Adapter {

    // 0: region list, 1: account menu, 2: blog posts, otherwise payment accounts
    public final int kind;

    /**
     * Fixed at construction; for kinds 1 and 2 it is the list that getItemCount counts and addItem
     * appends to.
     */
    public final Object source;

    /**
     * Not final, so it can be replaced after construction; kind 0 and the default kind count their
     * rows from it on every getItemCount call.
     */
    public Object data;

    public Object extra;

    public MultiTypeAdapter(Object source, Object data, Object extra, int kind) {
        this.source = source;
        this.data = data;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public final int getItemCount() {
        switch (kind) {
            case 0:
                return ((JSONArray) data).length();
            case 1:
                return ((ArrayList<?>) source).size();
            case 2:
                return ((ArrayList<?>) source).size();
        }
        return ((ArrayList<?>) data).size();
    }

    @Override
    public int getItemViewType(int position) {
        switch (kind) {
            case 1:
                // a null entry stands for the "more" row
                return ((ArrayList<?>) source).get(position) == null ? 2 : 1;
        }
        // Every kind other than 1 reports the default view type 0, so onCreateViewHolder ignores
        // viewType for them.
        return super.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (kind) {
            case 0:
                final OrderPaymentViewHolder holder1 = (OrderPaymentViewHolder) holder;
                final TextView pName = holder1.name;
                final ImageView pImage = holder1.icon;
                final View pDivider = holder1.divider;
                final RegisterActivity activity = (RegisterActivity) source;
                final JSONArray list = (JSONArray) data;

                // Only the first row shows its divider; the else branch resets it on recycled
                // holders.
                if (position == 0) {
                    pDivider.setVisibility(View.VISIBLE);
                } else {
                    pDivider.setVisibility(View.GONE);
                }
                try {
                    int id = list.getJSONObject(position).getInt("id");
                    // One id is compared with all four selected levels, so a row with id 31 gets
                    // the check icon when cityId is 31, whatever provinceId holds.
                    if (activity.provinceId == id || activity.cityId == id || activity.districtId == id || activity.villageId == id) {
                        pImage.setImageDrawable(ContextCompat.getDrawable(activity.activity, R.drawable.ic_check_black_24dp));
                        pImage.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.colorPrimary)));
                        pImage.setVisibility(View.VISIBLE);
                    } else {
                        pImage.setVisibility(View.GONE);
                    }

                    pName.setText(RegisterActivity.toTitleCase(activity, list.getJSONObject(position).getString("name")));
                    pName.setTextColor(pName.getContext().getResources().getColor(R.color.black));
                    // DepositClickListener receives the adapter, the region callback held in
                    // extra, the whole list and the row position.
                    holder1.itemView.setOnClickListener(new DepositClickListener(this, (RegionSelectedCallback) extra, list, position));
                } catch (JSONException e) {
                    // a malformed entry is left unbound
                }
                break;
            case 1:
                // The "more" row is built as a LoadMoreViewHolder, so this check leaves it without
                // binding.
                if (holder instanceof AccountMenuViewHolder) {
                    final AccountMenuViewHolder holder2 = (AccountMenuViewHolder) holder;
                    final ImageView pImage2 = holder2.icon;
                    final TextView pNote = holder2.note;
                    final MenuItem2 option = ((ArrayList<MenuItem2>) source).get(position);
                    final Drawable drawable = option.icon;

                    // An explicit drawable takes precedence; the resource id is used only when
                    // icon is null.
                    if (null != drawable) {
                        pImage2.setImageDrawable(drawable);
                    } else {
                        pImage2.setImageResource(option.iconRes);
                    }
                    holder2.title.setText(option.title);

                    if (null != option.subtitle) {
                        pNote.setText(option.subtitle);
                        pNote.setVisibility(View.VISIBLE);
                        // The subtitle colour follows the theme string resource: "light" selects
                        // textInWhite, any other value white.
                        if (pNote.getContext().getResources().getString(R.string.theme).equals("light")) {
                            pNote.setTextColor(pNote.getContext().getResources().getColor(R.color.textInWhite));
                        } else {
                            pNote.setTextColor(pNote.getContext().getResources().getColor(R.color.white));
                        }
                    } else {
                        pNote.setVisibility(View.GONE);
                    }
                    holder2.itemView.setOnClickListener(new SwitchClickListener(this, position, option));
                }
                break;
            case 2:
                TransactionHolder holder3 = (TransactionHolder) holder;
                View pContent2 = holder3.leftLayout;
                TextView pNote2 = holder3.infoText;
                ImageView pImage3 = holder3.iconView;
                Context context = pContent2.getContext();

                OrderRecord order = (OrderRecord) ((ArrayList<?>) source).get(position);

                if (order.categoryIds.size() == 0) {
                    pNote2.setText(context.getString(R.string.uncategorized));
                } else {
                    StringBuilder sb = new StringBuilder();
                    for (int idx = 0; idx < order.categoryIds.size(); idx++) {
                        // data holds category ids and extra the DepositRecord at the same index:
                        // categoryIds [5, 9] with data [9, 5] and names ["A", "B"] gives "B, A",
                        // and an id missing from data is skipped without a separator.
                        int cidx = ((ArrayList<?>) data).indexOf(order.categoryIds.get(idx));
                        if (cidx >= 0) {
                            if (sb.length() != 0) {
                                sb.append(", ");
                            }
                            sb.append((((ArrayList<DepositRecord>) extra).get(cidx)).name);
                        }
                    }
                    pNote2.setText(String.valueOf(sb));
                }

                // Without a thumbnail the image is hidden and the title is shown in the text block
                // that takes its place; with one, that block is hidden instead.
                if (order.thumbnail.isEmpty()) {
                    pImage3.setVisibility(View.GONE);
                    holder3.dateText.setText(order.title);
                    holder3.rightLayout.setVisibility(View.VISIBLE);
                } else {
                    pImage3.setVisibility(View.VISIBLE);
                    holder3.rightLayout.setVisibility(View.GONE);
                    // Strings matching a web URL are loaded by Picasso with placeholder and error
                    // drawables; anything else takes the base64 path.
                    if (Patterns.WEB_URL.matcher(order.thumbnail).matches()) {
                        RequestCreator img = Picasso.get().load(order.thumbnail);
                        img.placeholder(R.drawable.image_default);
                        img.error(R.drawable.image_broken);
                        img.into(pImage3, null);
                    } else {
                        // the image is embedded as a base64 data URI
                        byte[] decodedString = android.util.Base64.decode(order.thumbnail.replace("data:image/png;base64,", "")
                                .replace("data:image/jpeg;base64,", ""), android.util.Base64.DEFAULT);
                        // decodeByteArray returns null for bytes that are not an image, which
                        // leaves the view with no bitmap.
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        pImage3.setImageBitmap(decodedByte);
                    }
                }

                holder3.priceText.setText(order.title);
                holder3.amountText.setText(order.date);
                // The "{COUNT}" placeholder in the string resource is replaced, so a post with 3
                // comments shows the template with 3.
                holder3.statusText.setText(context.getString(R.string.count_comments).replace("{COUNT}", String.valueOf(order.totalComments)));
                // Only the body view is clickable; the listener receives the context, the order
                // and action 14.
                pContent2.setOnClickListener(new SwitchClickListener(context, order, 14));
                break;
            default:
                final NamedIconViewHolder holder4 = (NamedIconViewHolder) holder;
                final View pDivider2 = holder4.divider;
                final ArrayList<PaymentInfo> accounts = (ArrayList<PaymentInfo>) data;

                if (position == 0) {
                    pDivider2.setVisibility(View.VISIBLE);
                } else {
                    pDivider2.setVisibility(View.GONE);
                }

                final TextView pName2 = holder4.nameText;
                final View pContent0 = holder4.itemView;
                final ImageView pImage0 = holder4.iconView;
                pName2.setText(accounts.get(position).code);

                // Inactive accounts are greyed, show the icon and are disabled with no listener
                // attached; active ones hide the icon and get a listener that also receives the
                // TextView from extra.
                if (!accounts.get(position).active) {
                    pName2.setTextColor(pName2.getContext().getResources().getColor(R.color.gray));
                    pImage0.setVisibility(View.VISIBLE);
                    pContent0.setEnabled(false);
                } else {
                    pName2.setTextColor(pName2.getContext().getResources().getColor(R.color.black));
                    pImage0.setVisibility(View.GONE);
                    pContent0.setEnabled(true);
                    pContent0.setOnClickListener(new DepositClickListener(this, accounts, position, (TextView) extra));
                }
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater;
        switch (kind) {
            case 0:
                // Kind 0 and the default kind inflate the same row layout but wrap it in different
                // holder classes, matching the casts in onBindViewHolder.
                View view = ViewUtils.inflate(parent, R.layout.order_payment_list, parent, false);
                return new OrderPaymentViewHolder(view);
            case 1:
                // Kind 1 inflates from the Context stored in data; viewType 2 marks the null
                // "more" entry.
                inflater = LayoutInflater.from((Context) data);
                if (viewType == 2) {
                    return new LoadMoreViewHolder(inflater.inflate(R.layout.account_menu_more, parent, false));
                }
                return new AccountMenuViewHolder(inflater.inflate(R.layout.account_menu_list, parent, false));
            case 2:
                View view2 = ViewUtils.inflate(parent, R.layout.blog_list, parent, false);
                // The holder's field names do not follow the ids they hold, e.g. dateText holds
                // titleText and priceText holds title; binding depends on exactly this mapping.
                TransactionHolder holder = new TransactionHolder(view2);
                holder.infoText = view2.findViewById(R.id.category);

                holder.leftLayout = view2.findViewById(R.id.body);
                holder.rightLayout = view2.findViewById(R.id.imageText);
                holder.dateText = view2.findViewById(R.id.titleText);
                holder.iconView = view2.findViewById(R.id.thumb);
                holder.priceText = view2.findViewById(R.id.title);
                holder.amountText = view2.findViewById(R.id.date);
                holder.statusText = view2.findViewById(R.id.total_comments);

                return holder;
        }
        View v = ViewUtils.inflate(parent, R.layout.order_payment_list, parent, false);
        return new NamedIconViewHolder(v);
    }

    @SuppressWarnings("unchecked")
    public void addItem(MenuItem2 o) {
        ((ArrayList<Object>) source).add(o);
        // The new item is always last: with 3 items it lands at index 3 and only that row is
        // announced.
        int position = ((ArrayList<Object>) source).size() - 1;
        notifyItemInserted(position);
    }

    /**
     * Account-menu form: starts with an empty list filled through addItem, keeps the context for
     * inflation in data and the listener in extra.
     */
    public MultiTypeAdapter(Context context, MultiCallback listener) {
        kind = 1;
        source = new ArrayList<MenuItem2>();
        data = context;
        extra = listener;
    }

    /**
     * Post-list form: source starts empty while data and extra stay null, and binding a post that
     * has categories reads both, so they must be assigned first.
     */
    public MultiTypeAdapter() {
        kind = 2;
        source = new ArrayList<OrderRecord>();
    }
}
