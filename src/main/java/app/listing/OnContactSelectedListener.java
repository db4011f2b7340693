/*
 * Callback for a picked contact and its position; ContactAdapter keeps one as its listener field.
 */
package app.listing;

import app.model3.Account2;

public interface OnContactSelectedListener {
   void onContactSelected(int position, Account2 contact);
}
