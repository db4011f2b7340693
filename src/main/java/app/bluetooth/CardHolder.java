/*
 * RecyclerView view holder with a card, a title and a nested list as public fields. The
 * constructor leaves them null for the caller to bind.
 */
package app.bluetooth;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.google.android.material.card.MaterialCardView;

public final class CardHolder extends RecyclerView.ViewHolder {
    public MaterialCardView card;
    public TextView title;
    public RecyclerView list;

    public CardHolder(View itemView) {
        super(itemView);
    }
}
