package app.listing;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks2.BaseViewHolder;

import com.google.android.material.card.MaterialCardView;

/**
 * The constructor assigns nothing; the card, texts, icon and web view must be set by the creator.
 */
public final class BannerHolder2 extends BaseViewHolder {
	public MaterialCardView card;
	public TextView titleText;
	public TextView subtitleText;
	public ImageView icon;
	public WebView webView;

	public BannerHolder2(View itemView) {
		super(itemView);
	}
}
