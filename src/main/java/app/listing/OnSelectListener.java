/*
 * Callback that receives the position of the item the user chose.
 */
package app.listing;

public interface OnSelectListener {
	void onSelected(int position);
}
