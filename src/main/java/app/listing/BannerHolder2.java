/*
 * Holds references to a banner row's card, title, subtitle, icon and web view; the constructor
 * assigns none of them, so whoever creates it must.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;


import com.google.android.material.card.MaterialCardView;

public final class BannerHolder2 extends RecyclerView.ViewHolder {
	public MaterialCardView card;
	public TextView titleText;
	public TextView subtitleText;
	public ImageView icon;
	public WebView webView;

	public BannerHolder2(View itemView) {
		super(itemView);
	}
}
