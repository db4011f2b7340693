/*
 * Looks up an account-menu row's icon, title and note views once, when the holder is created, so
 * the adapter can rebind recycled rows without searching the view tree again.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orderkuota.app.R;

/**
 * Row of the account menu (account_menu_list): icon, title and note.
 */
public final class AccountMenuViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final TextView note;

    public AccountMenuViewHolder(View view) {
        super(view);
        // findViewById returns null for an id missing from the layout, so a wrong layout fails
        // later, at binding, not here.
        icon = view.findViewById(R.id.icon);
        title = view.findViewById(R.id.title);
        note = view.findViewById(R.id.note);
    }
}
