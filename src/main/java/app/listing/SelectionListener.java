/*
 * Callback contract reporting a chosen position through onSelect, or a cancellation through
 * onCancel.
 */
package app.listing;

public interface SelectionListener {

  void onSelect(int position);
  void onCancel();
}
