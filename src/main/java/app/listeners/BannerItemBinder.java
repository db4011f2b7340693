/*
 * Binds one carousel page to a banner. The carousel calls onItemBind with a page view and a
 * position. The binder sizes the card and sets its side margins from values fixed at construction,
 * then loads the banner image with Picasso. It attaches a click handler only when the banner has a
 * link. The size and layout flags never change after construction, but the list is read again on
 * every bind.
 */
package app.listeners;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.model3.Banner;

import com.google.android.material.card.MaterialCardView;
import com.orderkuota.app.R;
import com.w38s.HomeActivity;

import app.adapter.RowClickListener;
import qa.CarouselOffset;
import ui.carousel2.OnItemBindListener;

import java.util.ArrayList;

public final class BannerItemBinder implements OnItemBindListener {
    public final HomeActivity activity;
    /**
     * Card width and height in pixels, applied to every page.
     */
    public final int width;
    public final int height;
    public final boolean fullWidth;
    public final CarouselOffset alignment;
    /**
     * Raw list that each bind reads by position and casts to Banner; its size also decides which
     * position counts as the last page.
     */
    public final ArrayList items;

    public BannerItemBinder(HomeActivity homeActivity, int i6, int i7, boolean z6, CarouselOffset offset, ArrayList arrayList) {
        this.activity = homeActivity;
        this.width = i6;
        this.height = i7;
        this.fullWidth = z6;
        this.alignment = offset;
        this.items = arrayList;
    }

    @Override
    public final void onItemBind(View view, int i6) {
        int i7 = HomeActivity.defaultInt;
        MaterialCardView materialCardView = (MaterialCardView) view.findViewById(R.id.materialCardView);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) materialCardView.getLayoutParams();
        layoutParams.width = this.width;
        layoutParams.height = this.height;
        // Full-width pages drop both side margins. Otherwise only START alignment changes them,
        // and other alignments keep the margins from the layout. With a single banner, position 0
        // is also the last, so both margins are doubled.
        if (this.fullWidth) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        } else if (this.alignment == CarouselOffset.START) {
            // Outer items get a doubled margin at the ends of the carousel.
            if (i6 == 0) {
                layoutParams.leftMargin *= 2;
            }
            if (i6 == this.items.size() - 1) {
                layoutParams.rightMargin *= 2;
            }
        }
        BaseActivity baseActivity = this.activity;
        // The banner's image string first goes through the stored asset lookup; when that returns
        // null, the string itself is handed to Picasso.
        String assetUri = baseActivity.prefs.getAssetUri(((Banner) this.items.get(i6)).image);
        RequestCreator request;
        if (assetUri != null) {
            request = Picasso.get().load(assetUri);
        } else {
            request = Picasso.get().load(((Banner) this.items.get(i6)).image);
        }
        // A failed load shows the broken-image drawable instead of an empty view.
        request.error(R.drawable.image_broken);
        request.into(imageView, null);
        // Only a banner with a non-empty url gets a click listener; RowClickListener receives the
        // whole list and the position.
        if (!((Banner) this.items.get(i6)).url.isEmpty()) {
            materialCardView.setOnClickListener(new RowClickListener(baseActivity, this.items, i6, 3));
        }
    }
}
