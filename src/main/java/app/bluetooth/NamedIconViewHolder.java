package app.bluetooth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks2.m1_2;

import com.orderkuota.app.R;

/**
 * Row views for an item with a name, an icon and a divider.
 */
public final class NamedIconViewHolder extends m1_2 {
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
