/*
 * A callback the carousel adapter calls to fill each item view for its position.
 */
package ui.carousel2;

import android.view.View;

public interface OnItemBindListener {

    void onItemBind(View view, int position);
}
