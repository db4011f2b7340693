/*
 * Caches the image, text and badge views of one inflated row, looking each up by id once in the
 * constructor so binding code can reuse them without searching the row again.
 */
package app.listing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.orderkuota.app.R;

public final class BadgeViewHolder extends RecyclerView.ViewHolder {

    public final ImageView icon;
    public final TextView label;
    public final TextView badge;

    public BadgeViewHolder(View item) {
        super(item);
        this.icon = item.findViewById(R.id.image);
        this.label = item.findViewById(R.id.text);
        this.badge = item.findViewById(R.id.badge);
    }
}
