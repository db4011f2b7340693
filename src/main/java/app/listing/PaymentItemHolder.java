package app.listing;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callbacks2.BaseViewHolder;

/**
 * The constructor leaves every field null; the creator must fill them before use.
 */
public final class PaymentItemHolder extends BaseViewHolder {
	public RelativeLayout container;
	public TextView statusText;
	public TextView titleText;
	public TextView subtitleText;
	public TextView amountText;

	public PaymentItemHolder(View itemView) {
		super(itemView);
	}
}
