/*
 * Callback taking a row position and the Transaction at it.
 */
package app.listing;

import app.model3.Transaction;

public interface OnItemActionListener {
   void onItemAction(int position, Transaction item);
}
