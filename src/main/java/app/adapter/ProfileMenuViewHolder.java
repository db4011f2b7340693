/*
 * Holds the title, description and nested RecyclerView of one profile menu section, found once at
 * construction so MixedListAdapter's section binding can reuse them.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.orderkuota.app.R;

public final class ProfileMenuViewHolder extends RecyclerView.ViewHolder {

	public final TextView title;
	public final TextView description;
	public final RecyclerView recyclerView;

	public ProfileMenuViewHolder(View view) {
		super(view);
		title = view.findViewById(R.id.title);
		description = view.findViewById(R.id.description);
		recyclerView = view.findViewById(R.id.recyclerView);
	}
}
