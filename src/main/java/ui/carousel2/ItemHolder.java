package ui.carousel2;

import android.view.View;

import app.callbacks2.m1_2;

/**
 * Holds one inflated item view and adds nothing beyond its base class.
 */
public final class ItemHolder extends m1_2 {

    public ItemHolder(View itemView) {
        super(itemView);
    }
}
