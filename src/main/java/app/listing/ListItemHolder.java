/*
 * Holds a list row's container, icon and three text views; the constructor sets none of them, so
 * the creator must assign them.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


public final class ListItemHolder extends RecyclerView.ViewHolder {
	public RelativeLayout container;
	public ImageView icon;
	public TextView titleText;
	public TextView subtitleText;
	public TextView detailText;

	public ListItemHolder(View itemView) {
		super(itemView);
	}
}
