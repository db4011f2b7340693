package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;


/**
 * The constructor leaves every field null; the creator must fill them before use.
 */
public final class PaymentItemHolder extends RecyclerView.ViewHolder {
	public RelativeLayout container;
	public TextView statusText;
	public TextView titleText;
	public TextView subtitleText;
	public TextView amountText;

	public PaymentItemHolder(View itemView) {
		super(itemView);
	}
}
