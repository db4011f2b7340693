/*
 * Receives row positions: onMoreSelected for the "other" row, onItemSelected otherwise.
 */
package app.listing;

public interface ItemActionListener {

  void onItemSelected(int index);
  void onMoreSelected(int index);
}
