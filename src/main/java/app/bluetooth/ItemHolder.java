/*
 * RecyclerView view holder with public title, subtitle, divider, icon and arrow fields. All stay
 * null until the caller binds them.
 */
package app.bluetooth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final
class ItemHolder extends RecyclerView.ViewHolder {

    public TextView title, subtitle;
    public View divider;
    public ImageView icon, arrow;

    public ItemHolder(View itemView) {
        super(itemView);
    }
}
