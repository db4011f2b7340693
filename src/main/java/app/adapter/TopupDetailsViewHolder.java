/*
 * Holds the views of one top-up detail row, found once by id so DetailListAdapter's TOPUP_DETAILS
 * binding can reuse them. It covers three alternative panels, the text views each panel uses, the
 * logo, the chip and the divider below the row.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.orderkuota.app.R;

public final class TopupDetailsViewHolder extends RecyclerView.ViewHolder {

	public final TextView content;
	public final TextView label;
	public final TextView secondaryContent;
	public final TextView text;
	public final RelativeLayout leftPanel;
	public final RelativeLayout middlePanel;
	public final RelativeLayout rightPanel;
	public final ImageView logo;
	public final Chip chip;
	public final View divider;

	public TopupDetailsViewHolder(View view) {
		super(view);

		// Binding makes exactly one of these three panels visible per row: item2 for foot rows,
		// item3 for icon rows, and item1 for every other type.
		leftPanel = view.findViewById(R.id.item1);
		middlePanel = view.findViewById(R.id.item2);
		rightPanel = view.findViewById(R.id.item3);

		text = view.findViewById(R.id.text);
		content = view.findViewById(R.id.content);
		label = view.findViewById(R.id.label);
		secondaryContent = view.findViewById(R.id.content2);
		logo = view.findViewById(R.id.logo);
		chip = view.findViewById(R.id.content3);
		divider = view.findViewById(R.id.divider);
	}
}
