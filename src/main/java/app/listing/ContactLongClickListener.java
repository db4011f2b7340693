/*
 * Long-press handler that reports a contact to the adapter's actionListener. The position is read
 * from the holder at press time, so it tracks moves, while the contact is fixed at bind time.
 */
package app.listing;

import android.view.View;

import app.model3.Account2;

public final class ContactLongClickListener implements View.OnLongClickListener {
   public final ContactAdapter adapter;
   public final ContactHolder holder;
   public final Account2 contact;

   public ContactLongClickListener(ContactAdapter adapter, ContactHolder holder, Account2 contact) {
      this.adapter = adapter;
      this.holder = holder;
      this.contact = contact;
   }

   @Override
   public final boolean onLongClick(View view) {
      this.adapter.actionListener.onContactSelected(this.holder.getAdapterPosition(), this.contact);
      return true;
   }
}
