/*
 * Holds the divider, name text and icon views of one list row, looked up once by id so that
 * binding code can set them without searching the view again.
 */
package app.bluetooth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orderkuota.app.R;

public final class NamedIconViewHolder extends RecyclerView.ViewHolder {
    public final View divider;
    public final TextView nameText;
    public final ImageView iconView;

    public NamedIconViewHolder(View view) {
        super(view);
        divider = view.findViewById(R.id.divider);
        nameText = view.findViewById(R.id.name);
        iconView = view.findViewById(R.id.icon);
    }
}
