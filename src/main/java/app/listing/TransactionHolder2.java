/*
 * Looks up all seven transaction views once, when the holder is created, so binding code reads
 * these fields without repeated findViewById calls. A field is null when the inflated layout lacks
 * that id.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.orderkuota.app.R;

public final class TransactionHolder2 extends RecyclerView.ViewHolder {
	public final TextView infoText;
	public final TextView amountText;
	public final TextView dateText;
	public final TextView nameText;
	public final ImageView imageView;
	public final TextView feeText;
	public final TextView balanceText;

	public TransactionHolder2(View itemView) {
		super(itemView);

		infoText = (TextView) itemView.findViewById(R.id.info);
		amountText = (TextView) itemView.findViewById(R.id.amount);
		dateText = (TextView) itemView.findViewById(R.id.date);
		balanceText = (TextView) itemView.findViewById(R.id.balance);
		imageView = (ImageView) itemView.findViewById(R.id.image);
		nameText = (TextView) itemView.findViewById(R.id.name);
		feeText = (TextView) itemView.findViewById(R.id.fee);
	}
}
