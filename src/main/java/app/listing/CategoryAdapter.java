/*
 * Feeds a RecyclerView with menu categories, optionally cut off after a fixed number of rows with
 * a final "other" row. onCreateViewHolder picks one of three layouts and caches its views in a
 * ProductViewHolder; onBindViewHolder fills the holder from the MenuCategory at that position. The
 * icon comes from app assets or, failing that, through Picasso. Each row's click goes to a
 * CategoryClickListener, which reports to the listener field, so listener must be set before the
 * user taps. getFilter hands this adapter to a ContactFilter; binding reads shownItems, while the
 * cut-off is fixed from the initial list at construction.
 */
package app.listing;

import com.squareup.picasso.RequestCreator;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.filter.ContactFilter;
import app.model3.AppStore;
import app.model3.MenuCategory;
import app.network.BitmapRounder;

import com.orderkuota.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * The list given at construction; counting and binding read shownItems instead, which starts
     * as this same list and, being public and non-final, can be replaced.
     */
    public final ArrayList allItems;
    /**
     * Position of the "other" row, or 0 when no cut-off applies; fixed once from the size of the
     * initial list.
     */
    public final int moreIndex;
    public final boolean showChevron;
    public final boolean circleIcons;
    public ArrayList shownItems;
    /**
     * Read only in onCreateViewHolder, so a change affects only holders created afterwards, and it
     * has no effect while showChevron is true.
     */
    public boolean gridMode;
    public ItemActionListener listener;

    public CategoryAdapter(ArrayList items, int number, boolean circle, boolean chevron) {
        super();
        this.allItems = items;
        this.shownItems = items;
        // Example: 10 items and number 7 give moreIndex 7, so rows 0 to 6 show categories and row
        // 7 the "other" entry; number 10 or more, or 0, leaves moreIndex at 0 and every item is
        // shown.
        if (number < items.size()) {
            moreIndex = number;
        } else {
            moreIndex = 0;
        }
        this.circleIcons = circle;
        this.showChevron = chevron;
        this.gridMode = false;
    }

    @Override
    public final int getItemCount() {
        ArrayList items = this.shownItems;
        // A null list counts as empty, so nothing gets bound.
        if (items == null) return 0;
        int i = this.moreIndex;
        // A truncated list shows moreIndex entries plus the "other" entry
        if (i == 0) return items.size();
        else return i + 1;
    }

    @Override
    public final Filter getFilter() {
        return new ContactFilter(this, 4);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        // The cast holds because onCreateViewHolder only ever creates ProductViewHolder instances.
        ProductViewHolder h2 = (ProductViewHolder) h;
        ImageView chevron = h2.chevron;
        View itemView = h2.itemView;
        TextView name = h2.title;
        TextView description = h2.description;
        ImageView icon = h2.icon;
        CircleImageView circle = h2.avatar;
        // chevron is null in layouts without one; when present and enabled it shows only for
        // categories with at least one subcategory.
        if (chevron != null && showChevron) {
            if (((MenuCategory) shownItems.get(i)).subCategories != null && !((MenuCategory) shownItems.get(i)).subCategories.isEmpty())
                chevron.setVisibility(View.VISIBLE);
            else chevron.setVisibility(View.GONE);
        }
        // description is null in layouts without one, in which case padding and description are
        // left alone.
        if (description != null) {
            if (((MenuCategory) shownItems.get(i)).description != null && !((MenuCategory) shownItems.get(i)).description.isEmpty()) {
                // Tighten the row padding when a description line is shown
                RelativeLayout title = (RelativeLayout) description.getParent().getParent();
                // The description's grandparent is treated as the row layout; its original top
                // padding is stored in the tag on first use, so later binds of a recycled row
                // shrink from the original rather than from an already shrunk value.
                if (!(title.getTag() instanceof Integer)) title.setTag(title.getPaddingTop());
                int topPad = (Integer) title.getTag();
                // Example: an original padding of 26 px becomes 20; the int cast truncates, so 10
                // becomes 7. Left and right padding are forced to 0.
                topPad = (int) ((double) topPad / 1.3);
                title.setPadding(0, topPad, 0, topPad);
                String text = ((MenuCategory) shownItems.get(i)).description;
                description.setText(text);
                description.setVisibility(View.VISIBLE);
            } else {
                // Restores the stored padding on a recycled row that was shrunk earlier; with no
                // stored tag the layout's own padding stays.
                if (description.getParent().getParent() instanceof RelativeLayout title && title.getTag() instanceof Integer topPad) {
                    title.setPadding(0, topPad, 0, topPad);
                }
                description.setVisibility(View.GONE);
            }
        }
        int more = this.moreIndex;
        // The "other" row reuses the circular view with a fixed icon and label, and its click
        // reports through onMoreSelected.
        if (more != 0 && i == more) {
            circle.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            Context context = circle.getContext();
            Drawable placeholder = ContextCompat.getDrawable(context, R.drawable.ic_more_horiz_black_24dp);
            circle.setImageDrawable(placeholder);
            name.setText(R.string.other);
            itemView.setOnClickListener(new CategoryClickListener(this, i, 0));
        } else {
            Context context = circle.getContext();
            AppStore app = AppStore.instanceFromContext(context);
            String iconfile = ((MenuCategory) shownItems.get(i)).icon;
            // The icon string is tried first as an asset; a null result means the same string is
            // handed to Picasso as a load address.
            Drawable theIcon = app.loadAssetDrawable(iconfile);
            if (theIcon != null) {
                if (circleIcons) {
                    circle.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.GONE);
                    circle.setImageDrawable(theIcon);
                } else {
                    circle.setVisibility(View.GONE);
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageDrawable(theIcon);
                }
            } else {
                String icon2 = ((MenuCategory) shownItems.get(i)).icon;
                Picasso loader = Picasso.get();
                RequestCreator request = loader.load(icon2);
                // The default image shows while loading and the broken image if the load fails.
                request.placeholder(R.drawable.image_default);
                request.error(R.drawable.image_broken);
                // Only the square icon view gets the BitmapRounder transform; the circular view is
                // loaded as is.
                if (circleIcons) {
                    circle.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.GONE);
                    ImageView target = circle;
                    request.into(target, null);
                } else {
                    circle.setVisibility(View.GONE);
                    icon.setVisibility(View.VISIBLE);
                    request.transform(new BitmapRounder());
                    request.into(icon, null);
                }
            }
            String product = ((MenuCategory) shownItems.get(i)).title;
            name.setText(product);
            // Mode 1 makes a click report onItemSelected with this position.
            itemView.setOnClickListener(new CategoryClickListener(this, i, 1));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutres;
        // showChevron takes precedence over gridMode when choosing the layout.
        if (showChevron) {
            layoutres = R.layout.subcategory_listview;
        } else if (gridMode) {
            layoutres = R.layout.subcategory_grid;
        } else {
            layoutres = R.layout.home_list_item_product;
        }
        View view1 = inflater.inflate(layoutres, parent, false);
        ProductViewHolder h = new ProductViewHolder(view1);


        // Lookups return null for ids a layout lacks; binding checks chevron and description for
        // null but uses avatar, icon and title directly.
        CircleImageView view = view1.findViewById(R.id.imageView);
        h.avatar = view;
        ImageView image2 = view1.findViewById(R.id.imageView2);
        h.icon = image2;
        TextView productName = view1.findViewById(R.id.product);
        h.title = productName;
        ImageView chevron = view1.findViewById(R.id.chevron);
        h.chevron = chevron;
        TextView description = view1.findViewById(R.id.description);
        h.description = description;
        return h;
    }
}
