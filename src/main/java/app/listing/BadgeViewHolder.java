package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks2.BaseViewHolder;

import com.orderkuota.app.R;

public final class BadgeViewHolder extends BaseViewHolder {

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
