package app.callbacks2;

import android.content.Intent;

import com.google.android.material.textfield.TextInputEditText;
import com.w38s.FavoritesActivity;
import com.w38s.TransactionDetailsActivity;

import app.bluetooth.ErrorDialog;
import app.bluetooth.ShippingFormCallback;
import app.listeners.RequestContactListener;

/**
 * Listener of the order dialog opened from the favorites list (kind 13): a placed order opens
 * its transaction details in place of the favorites screen, an error message shows in a dialog,
 * and the phone / customer id fields can be filled from the contacts.
 */
public final class l0_2 implements ShippingFormCallback {
    public final Object owner;
    public final int kind;

    public l0_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onTextChanged(String message) {
        ErrorDialog.show(((FavoritesActivity) owner).activity, message);
    }

    @Override
    public void onValueChanged(int id) {
        FavoritesActivity activity = (FavoritesActivity) owner;
        Intent intent = new Intent(activity.activity, TransactionDetailsActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onInputFocused(TextInputEditText input) {
        ((FavoritesActivity) owner).onContactRequested(new RequestContactListener(this, input, 3));
    }

    @Override
    public void onInputCleared(TextInputEditText input) {
        ((FavoritesActivity) owner).onContactRequested(new RequestContactListener(this, input, 2));
    }
}
