/*
 * Extends the product row holder with badge, button and width views.
 * HorizontalProductAdapter.createHolder fills these fields right after construction.
 */
package app.listing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class MoreHolder extends BaseTransactionHolder {

	public LinearLayout leftLayout;
	public LinearLayout itemLayout;
	public LinearLayout rightLayout;
	public FloatingActionButton viewMoreButton;
	public TextView countText;

	public MoreHolder(View itemView) {
		super(itemView);
	}
}
