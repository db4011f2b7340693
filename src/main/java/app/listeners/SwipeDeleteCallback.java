/*
 * Swipe-to-delete handler for three lists, with mode choosing the owner: 0 for the favourites
 * activity, 1 for the shipping address activity and any other value for the contact list dialog. A
 * swipe removes the row from the owner's adapter at once, then shows a long Snackbar. Its cancel
 * action receives the removed position and item, and its dismissal callback receives the item.
 * While a row moves, onChildDraw paints the same danger-colour delete background for every mode.
 */
package app.listeners;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DetailListAdapter;
import app.adapter.RowClickListener;
import app.bluetooth.ContactListDialog;
import app.callback3.ResponseHandler;
import app.listing.ProductAdapter;
import app.model3.Account2;
import app.model3.Address;
import app.model3.Product;
import app.network.SwipeActionDrawer;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.orderkuota.app.R;
import com.w38s.FavoritesActivity;
import com.w38s.ShippingAddressActivity;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public final class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {
    /**
     * Picks the owner type that each callback casts to.
     */
    public final int mode;
    /**
     * Must match mode, since nothing checks the type until a swipe or draw casts it and a mismatch
     * throws ClassCastException.
     */
    public final Object owner;

    public SwipeDeleteCallback(Object owner, int mode) {
        // No dragging; swipes in both directions (ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT).
        super(0, 12);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false means items never reorder; with drag flags of 0 no drag starts anyway.
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int mode = this.mode;
        switch (mode) {
            case 0: {
                // The position is read once and used for the lookup, both removals and the cancel
                // action.
                int adapterPosition = viewHolder.getAdapterPosition();
                FavoritesActivity favoritesActivity = (FavoritesActivity) this.owner;
                // The item is fetched before removal so the snackbar can still carry it
                // afterwards.
                final Product itemById = favoritesActivity.adapter.getItem(adapterPosition);
                ProductAdapter favAdapter = favoritesActivity.adapter;
                favAdapter.items.remove(adapterPosition);
                try {
                    // allItems is trimmed at the same index as items. If it has no such index, the
                    // exception is swallowed and only items shrinks.
                    favAdapter.allItems.remove(adapterPosition);
                } catch (IndexOutOfBoundsException ignored) {
                }
                favAdapter.notifyItemRemoved(adapterPosition);
                int itemCount = favAdapter.items.size();
                // After the removal notice, the range change makes rows from the removed index
                // onward rebind with their new positions; the count passed is the remaining list
                // size.
                favAdapter.notifyItemRangeChanged(adapterPosition, itemCount);
                View v = viewHolder.itemView;
                // The swiped row's view is the snackbar's starting view, from which Snackbar finds
                // a parent layout to show in.
                final Snackbar make = Snackbar.make(v, v.getResources().getText(R.string.deleted_from_favorites), Snackbar.LENGTH_LONG);
                // The cancel action gets this callback, the removed position, code 2 and the item;
                // the dismissal callback gets the item with code 1.
                make.setAction(make.getContext().getText(R.string.cancel), new RowClickListener(this, adapterPosition, 2, itemById));
                make.addCallback(new ValueHolder(this, itemById, 1));
                ((SnackbarContentLayout) ((ViewGroup) make.getView()).getChildAt(0)).getActionView().setTextColor(-256);
                make.show();
                return;
            }
            case 1: {
                int adapterPosition3 = viewHolder.getAdapterPosition();
                ShippingAddressActivity shippingAddressActivity = (ShippingAddressActivity) this.owner;
                // Shipping addresses are read straight from the adapter's items list, the only
                // list this branch changes; the action and callback codes here are 4 and 2.
                final Address addressAtPosition = (Address) shippingAddressActivity.adapter.items.get(adapterPosition3);
                DetailListAdapter adapter = shippingAddressActivity.adapter;
                ArrayList items = adapter.items;
                items.remove(adapterPosition3);
                adapter.notifyItemRemoved(adapterPosition3);
                int itemCount = items.size();
                adapter.notifyItemRangeChanged(adapterPosition3, itemCount);
                View v2 = viewHolder.itemView;
                // The message differs from the favourites branch, but the snackbar set-up is the
                // same.
                final Snackbar make2 = Snackbar.make(v2, v2.getResources().getText(R.string.shipping_address_deleted), Snackbar.LENGTH_LONG);
                make2.setAction(make2.getContext().getText(R.string.cancel), new RowClickListener(this, adapterPosition3, 4, addressAtPosition));
                make2.addCallback(new ValueHolder(this, addressAtPosition, 2));
                ((SnackbarContentLayout) ((ViewGroup) make2.getView()).getChildAt(0)).getActionView().setTextColor(-256);
                make2.show();
                return;
            }
            default: {
                // The contact branch differs in three ways: the owner is a dialog, the snackbar
                // lives in the dialog window's decor view, and a missing window or contact returns
                // before anything is removed.
                ContactListDialog contactListDialog = (ContactListDialog) this.owner;
                final int adapterPosition5 = viewHolder.getAdapterPosition();
                final Account2 itemById2 = contactListDialog.adapter.getContact(adapterPosition5);
                if (contactListDialog.getWindow() == null || itemById2 == null) {
                    return;
                }
                // Removal goes through the adapter's removeContact instead of editing a list and
                // notifying here.
                contactListDialog.adapter.removeContact(adapterPosition5);
                View decorView = contactListDialog.getWindow().getDecorView();
                final Snackbar snackbarMake = Snackbar.make(decorView, decorView.getResources().getText(R.string.contact_deleted), Snackbar.LENGTH_LONG);
                // Unlike the other branches, both the action and the dismissal callback receive
                // the dialog rather than this callback, with codes 6 and 3.
                snackbarMake.setAction(snackbarMake.getContext().getText(R.string.cancel), new RowClickListener(contactListDialog, adapterPosition5, 6, itemById2));
                snackbarMake.addCallback(new ValueHolder(contactListDialog, itemById2, 3));
                ((SnackbarContentLayout) ((ViewGroup) snackbarMake.getView()).getChildAt(0)).getActionView().setTextColor(-256);
                View addButton = contactListDialog.addButton;
                /* Material BaseTransientBottomBar.Anchor internals, replaced by Snackbar.setAnchorView above:
                // Any earlier anchor is unregistered first so its listeners stop acting on this
                // snackbar.
                Anchor anchorListener = snackbarMake.anchor;
                if (anchorListener != null) {
                    anchorListener.unregister();
                }
                // Keep the snackbar above the add button while it is attached
                if (addButton == null) {
                    anchorListener = null;
                } else {
                    anchorListener = new Anchor(snackbarMake, addButton);
                    // The layout listener is added only while the button is attached. The
                    // attach-state listener is always added so later attach and detach are still
                    // observed.
                    if (addButton.isAttachedToWindow()) {
                        addButton.getViewTreeObserver().addOnGlobalLayoutListener(anchorListener);
                    }
                    addButton.addOnAttachStateChangeListener(anchorListener);
                }
                snackbarMake.anchor = anchorListener;
                */
                // Keep the snackbar above the add button (a null button clears the anchor).
                snackbarMake.setAnchorView(addButton);
                snackbarMake.show();
                return;
            }
        }
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Each branch builds a ResponseHandler from the owner's activity, the canvas, holder, dX
        // and actionState. It then configures and draws through the SwipeActionDrawer in that
        // handler's f_target field.
        int mode = this.mode;
        Object owner = this.owner;
        switch (mode) {
            // Both swipe directions get the danger colour and delete icon, so either direction
            // reads as delete. The background is drawn before super.onChildDraw.
            case 0: {
                FavoritesActivity favoritesActivity = (FavoritesActivity) owner;
                ResponseHandler responseHandler = new ResponseHandler(favoritesActivity.activity, canvas, viewHolder, dX, actionState);
                // The colour is looked up from the owner's activity context on every draw call, so
                // a theme or resource change takes effect on the next frame.
                int color = ContextCompat.getColor(favoritesActivity.activity, R.color.danger);
                SwipeActionDrawer drawer = (SwipeActionDrawer) responseHandler.f_target;
                drawer.rightColor = color;
                drawer.leftColor = color;
                drawer.rightIcon = R.drawable.ic_delete_forever_white_24dp;
                drawer.leftIcon = R.drawable.ic_delete_forever_white_24dp;
                drawer.draw();
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                return;
            }
            case 1: {
                ShippingAddressActivity shippingAddressActivity = (ShippingAddressActivity) owner;
                ResponseHandler responseHandler2 = new ResponseHandler(shippingAddressActivity.activity, canvas, viewHolder, dX, actionState);
                int color2 = ContextCompat.getColor(shippingAddressActivity.activity, R.color.danger);
                SwipeActionDrawer drawer2 = (SwipeActionDrawer) responseHandler2.f_target;
                drawer2.rightColor = color2;
                drawer2.leftColor = color2;
                drawer2.rightIcon = R.drawable.ic_delete_forever_white_24dp;
                drawer2.leftIcon = R.drawable.ic_delete_forever_white_24dp;
                drawer2.draw();
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                return;
            }
            // The dialog branch takes its context from the dialog's activity field, matching the
            // two activity branches.
            default: {
                ContactListDialog contactListDialog = (ContactListDialog) owner;
                ResponseHandler responseHandler3 = new ResponseHandler(contactListDialog.activity, canvas, viewHolder, dX, actionState);
                int color3 = ContextCompat.getColor(contactListDialog.activity, R.color.danger);
                SwipeActionDrawer drawer3 = (SwipeActionDrawer) responseHandler3.f_target;
                drawer3.rightColor = color3;
                drawer3.leftColor = color3;
                drawer3.rightIcon = R.drawable.ic_delete_forever_white_24dp;
                drawer3.leftIcon = R.drawable.ic_delete_forever_white_24dp;
                drawer3.draw();
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                return;
            }
        }
    }
}
