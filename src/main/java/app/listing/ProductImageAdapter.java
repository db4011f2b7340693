/*
 * Shows menu categories as icon-and-title rows, cutting the list after a fixed number of entries
 * with a final "other" row as CategoryAdapter does, but without filtering, asset icons or a choice
 * of layout. onCreateViewHolder inflates one row layout into an AvatarViewHolder, and
 * onBindViewHolder either draws the "other" row or loads the category's icon through Picasso and
 * sets its title. Clicks go to a CategoryClickHandler or an ItemClickListener built from this
 * adapter and the position.
 */
package app.listing;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.ItemClickListener;
import app.listeners.CategoryClickHandler;
import app.model3.MenuCategory;
import app.network.BitmapRounder;
import app.util.ViewUtils;

import com.orderkuota.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public final class ProductImageAdapter extends RecyclerView.Adapter {
    public SelectionListener listener;
    public final ArrayList items;
    public final int moreIndex;
    public final boolean circleIcons;

    /**
     * The cut-off comes first here, unlike in CategoryAdapter. Example: 5 items and number 3 give
     * 4 rows, the last one "other"; number 5 or more gives all 5 rows.
     */
    public ProductImageAdapter(int number, ArrayList items, boolean circle) {
        super();
        this.items = items;
        if (number < items.size()) {
            moreIndex = number;
        } else {
            moreIndex = 0;
        }
        this.circleIcons = circle;
    }

    @Override
    public final int getItemCount() {
        ArrayList items = this.items;
        if (items == null) return 0;
        int i = this.moreIndex;
        // A truncated list shows moreIndex entries plus the "other" entry
        if (i == 0) return items.size();
        else return i + 1;
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        // The cast holds because onCreateViewHolder only creates AvatarViewHolder instances.
        AvatarViewHolder h2 = (AvatarViewHolder) h;
        View itemView = h2.itemView;
        TextView name = h2.title;
        ImageView icon = h2.icon;
        CircleImageView circle = h2.avatar;
        int more = this.moreIndex;
        // The "other" row never reads the list, so the item at that position stays hidden.
        if (more != 0 && i == more) {
            circle.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            Context context = circle.getContext();
            Drawable placeholder = ContextCompat.getDrawable(context, R.drawable.ic_more_horiz_black_24dp);
            circle.setImageDrawable(placeholder);
            name.setText(R.string.other);
            itemView.setOnClickListener(new CategoryClickHandler(this, i, 9));
        } else {
            // The icon string always goes straight to Picasso, with a default image while loading
            // and a broken image on failure.
            Picasso loader = Picasso.get();
            Object temp = items.get(i);
            String url = ((MenuCategory) temp).icon;
            RequestCreator request = loader.load(url);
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
            MenuCategory menu = (MenuCategory) items.get(i);
            String product = menu.title;
            name.setText(product);
            itemView.setOnClickListener(new ItemClickListener(this, i, 5));

        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        int layoutres = R.layout.home_list_item_product;
        // Every row uses this one layout, whatever the view type i.
        View view1 = ViewUtils.inflate(parent, layoutres, parent, false);
        AvatarViewHolder h = new AvatarViewHolder(view1);

        CircleImageView view = view1.findViewById(R.id.imageView);
        h.avatar = view;
        ImageView image2 = view1.findViewById(R.id.imageView2);
        h.icon = image2;
        TextView productName = view1.findViewById(R.id.product);
        h.title = productName;
        return h;
    }
}
