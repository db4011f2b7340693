package app.bluetooth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks2.BaseViewHolder;

/**
 * Row view holder. Its view fields start null and are assigned later.
 */
public final
class ItemHolder extends BaseViewHolder {

    public TextView title, subtitle;
    public View divider;
    public ImageView icon, arrow;

    public ItemHolder(View itemView) {
        super(itemView);
    }
}
