/*
 * RecyclerView adapter with two layouts, chosen by a mode fixed at construction. Mode 0 shows a
 * TransactionDetailsActivity's help items as clickable text rows. Any other mode shows a
 * BaseDialog's catalog groups, each as a titled card holding its own nested list of entries. Item
 * count, view-holder creation and binding all switch on the same mode and read from owner, so
 * owner must be of the type the mode expects.
 */
package app.listeners;

import androidx.recyclerview.widget.DefaultItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orderkuota.app.R;
import com.w38s.TransactionDetailsActivity;

import java.util.ArrayList;

import app.adapter.ItemClickListener;
import app.adapter.MultiViewAdapter;
import app.bluetooth.BaseDialog;
import app.bluetooth.CardHolder;
import app.model3.Catalog;
import app.util.ViewUtils;

public final class GroupedListAdapter extends RecyclerView.Adapter{

    /**
     * Left null by the no-argument constructor and assigned later by the caller.
     */
    public Object owner;
    public final int mode;

    /**
     * Sets mode 1 and leaves owner null. A BaseDialog must be assigned to owner before the
     * RecyclerView asks for the item count, or getItemCount throws NullPointerException.
     */
    public GroupedListAdapter(){
        super();
        this.mode = 1;
    }

    @Override
    public final int getItemCount(){
        switch(this.mode){
            case 0:
                return ((TransactionDetailsActivity)this.owner).helpItems.size();
            default:
                return ((BaseDialog)this.owner).items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        switch(this.mode){
            case 0:
                final ProviderViewHolder providerViewHolder = (ProviderViewHolder)holder;
                final View root = providerViewHolder.root;
                root.setClickable(true);
                final TextView label = providerViewHolder.label;
                final TransactionDetailsActivity activity = (TransactionDetailsActivity)this.owner;
                label.setTypeface(activity.getTypeface());
                // Each help item is cast to CharSequence, so helpItems must hold text values.
                label.setText((CharSequence)activity.helpItems.get(position));
                // A row tap goes to ItemClickListener mode 3 with this adapter and the position
                // bound here.
                root.setOnClickListener(new ItemClickListener(this, position, 3));
                break;
            default:
                final CardHolder cardHolder = (CardHolder)holder;
                final BaseDialog dialog = (BaseDialog)this.owner;
                // Uses the holder's current adapter position rather than the position argument.
                final Catalog catalog = (Catalog)dialog.items.get(cardHolder.getAdapterPosition());
                final View card = cardHolder.card;
                // A group with an empty name hides only its title layout. Its entries are still
                // listed below.
                if(catalog.name.isEmpty()){
                    card.setVisibility(View.GONE);
                }else{
                    card.setVisibility(View.VISIBLE);
                    cardHolder.title.setText(catalog.name);
                }
                // Finds the list itself, because cardHolder.list already is the recyclerView view
                // and a view matches its own id.
                final RecyclerView listView = cardHolder.list.findViewById(R.id.recyclerView);
                listView.setLayoutManager(new LinearLayoutManager(listView.getContext()));
                listView.setItemAnimator(new DefaultItemAnimator());
                final ArrayList entries = catalog.entries;
                // Every bind builds a fresh layout manager, animator and MultiViewAdapter (mode
                // 11). That adapter uses the dialog as its callback and the catalog's own entries
                // list.
                final MultiViewAdapter adapter = new MultiViewAdapter(11);
                adapter.callback = dialog;
                adapter.items = entries;
                listView.setAdapter(adapter);
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        switch(this.mode){
            case 0:
                final View view = ViewUtils.inflate(parent, R.layout.order_provider_list, parent, false);
                return new ProviderViewHolder(view);
            default:
                final View view2 = ViewUtils.inflate(parent, R.layout.payment_group_dialog_group, parent, false);
                final CardHolder cardHolder = new CardHolder(view2);
                // The card's views are looked up once here so binding can use the holder fields
                // directly.
                cardHolder.card = view2.findViewById(R.id.titleLayout);
                cardHolder.title = view2.findViewById(R.id.title);
                cardHolder.list = view2.findViewById(R.id.recyclerView);
                return cardHolder;
        }
    }

    /**
     * Mode 0 constructor, used for the help-item list.
     */
    public GroupedListAdapter(final TransactionDetailsActivity owner){
        super();
        this.mode = 0;
        this.owner = owner;
    }
}
