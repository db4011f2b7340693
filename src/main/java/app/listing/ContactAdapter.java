/*
 * Shows a list of contacts in which null entries act as a load-more row, and supports text
 * filtering through ContactFilter. allContacts holds every entry and displayedContacts holds what
 * the RecyclerView shows; both start as the same list object. Adding, removing and trimming the
 * placeholder change both lists, and the RecyclerView is told about changes to displayedContacts.
 * Binding picks a photo, a resource icon or a default avatar, and wires a tap, plus a long press
 * when actionListener is set.
 */
package app.listing;

import com.squareup.picasso.Picasso;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.LoadMoreViewHolder;
import app.bluetooth.ContactSelectListener;
import app.filter.ContactFilter;
import app.listeners.DispatchClickListener;
import app.model3.Account2;


import com.orderkuota.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;

public final class ContactAdapter extends RecyclerView.Adapter implements Filterable {
   /**
    * When non-null, each bound contact row also gets a long-press handler that reports to this
    * listener.
    */
   public ContactSelectListener actionListener;
   /**
    * When true, each row shows a check icon tinted by the contact's selected flag.
    */
   public boolean selectionEnabled;
   public ArrayList allContacts;
   public ArrayList displayedContacts;
   public OnContactSelectedListener listener;

   public ContactAdapter(ArrayList contacts, OnContactSelectedListener listener) {
      this.allContacts = contacts;
      this.displayedContacts = contacts;
      this.listener = listener;
   }

   public final void addContact(Account2 contact) {
      this.allContacts.add(contact);
      // While both fields point at one list, the single add already shows the contact; a second
      // add would list it twice.
      if(this.displayedContacts != this.allContacts) {
         this.displayedContacts.add(contact);
      }
      // The new contact is last in displayedContacts, so its index is size minus one, e.g. 4 after
      // growing to five rows.
      this.notifyItemInserted(this.displayedContacts.size() - 1);
   }

   @Override
   public final int getItemCount() {
      return this.displayedContacts.size();
   }

   /**
    * A null entry is the load-more row (type 2), and every contact is type 1. onCreateViewHolder relies on these
    * numbers.
    */
   @Override
   public final int getItemViewType(int position) {
      byte viewType;
      if(this.displayedContacts.get(position) == null) {
         viewType = 2;
      } else {
         viewType = 1;
      }

      return viewType;
   }

   @Override
   public final Filter getFilter() {
      return new ContactFilter(this, 3);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if(holder instanceof ContactHolder) {
         ContactHolder contactHolder = (ContactHolder)holder;
         TextView phoneView = contactHolder.phoneText;
         ImageView iconView = contactHolder.iconImage;
         ImageView checkView = contactHolder.right;
         CircleImageView circleView = contactHolder.circle;
         View itemView = contactHolder.itemView;
         // The contact is read at the holder's adapter position, not at the position argument.
         Account2 contact = (Account2)this.displayedContacts.get(contactHolder.getAdapterPosition());
         if(this.selectionEnabled) {
            Context context = itemView.getContext();
            int color;
            if(contact.selected) {
               color = context.getResources().getColor(R.color.success);
            } else {
               color = itemView.getContext().getResources().getColor(R.color.gray);
            }

            checkView.setImageTintList(ColorStateList.valueOf(color));
            checkView.setVisibility(View.VISIBLE);
         } else {
            checkView.setVisibility(View.GONE);
         }

         String photoUrl = contact.photoUrl;
         // Image choice runs in order: a non-empty photo URL loads through Picasso into the circle
         // view, then a non-zero icon resource, then the user_circle avatar. Each branch hides the
         // other view, which matters because holders are reused.
         if(photoUrl != null && !photoUrl.isEmpty()) {
            Picasso.get().load(contact.photoUrl).into(circleView, null);
            circleView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
         } else {
            int iconRes = contact.iconRes;
            if(iconRes != 0) {
               iconView.setImageResource(iconRes);
               iconView.setVisibility(View.VISIBLE);
               circleView.setVisibility(View.GONE);
            } else {
               circleView.setImageResource(R.drawable.user_circle);
               circleView.setVisibility(View.VISIBLE);
               iconView.setVisibility(View.GONE);
            }
         }

         contactHolder.nameText.setText(contact.name);
         String phoneNumber = contact.phoneNumber;
         if(phoneNumber != null && !phoneNumber.isEmpty()) {
            phoneView.setText(contact.phoneNumber);
            phoneView.setVisibility(View.VISIBLE);
         } else {
            phoneView.setVisibility(View.GONE);
         }

         // A new click listener replaces the one from the holder's previous contact on each bind.
         itemView.setOnClickListener(new DispatchClickListener(this, contactHolder, contact, 6));
         if(this.actionListener != null) {
            itemView.setOnLongClickListener(new ContactLongClickListener(this, contactHolder, contact));
         }
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      if(viewType == 2) {
         // Any type other than 2 builds a contact row. ContactHolder's constructor sets nothing,
         // so its five view fields are filled here.
         return new LoadMoreViewHolder(inflater.inflate(R.layout.contact_list_more, parent, false));
      } else {
         View view = inflater.inflate(R.layout.contact_list, parent, false);
         ContactHolder holder = new ContactHolder(view);
         holder.circle = (CircleImageView)view.findViewById(R.id.icon);
         holder.iconImage = (ImageView)view.findViewById(R.id.icon2);
         holder.right = (ImageView)view.findViewById(R.id.icon3);
         holder.nameText = (TextView)view.findViewById(R.id.name);
         holder.phoneText = (TextView)view.findViewById(R.id.phoneNumber);
         return holder;
      }
   }

   /**
    * Returns null instead of throwing when the position is out of range, and also null for a
    * load-more placeholder.
    */
   public final Account2 getContact(int position) {
      Account2 contact;
      try {
         contact = (Account2)this.displayedContacts.get(position);
      } catch (IndexOutOfBoundsException e) {
         contact = null;
      }

      return contact;
   }

   public final void removeContact(int position) {
      Account2 removed = this.getContact(position);
      if(removed != null) {
         // allContacts is rebuilt without every entry whose id equals the removed contact's id, so
         // all duplicates by id go, while null placeholders stay. Example: [A, B, null] minus B
         // gives [A, null]. The new list also separates allContacts from displayedContacts if they
         // were one object.
         ArrayList remaining = new ArrayList();
         Iterator iterator = this.allContacts.iterator();

         while(iterator.hasNext()) {
            Account2 contact = (Account2)iterator.next();
            if(contact == null) {
               remaining.add(null);
            } else if(!removed.id.equals(contact.id)) {
               remaining.add(contact);
            }
         }

         this.allContacts = remaining;
      }

      // Only the row at position leaves displayedContacts. An out-of-range position throws
      // IndexOutOfBoundsException here, even though getContact returned null for it.
      this.displayedContacts.remove(position);
      this.notifyItemRemoved(position);
      int size = this.displayedContacts.size();
      // A range change starting at position makes the rows that shifted up rebind.
      this.notifyItemRangeChanged(position, size);
   }

   // Drops the trailing null placeholder used for the "load more" row.
   public final void removeLoadingItem() {
      // The size check keeps a lone placeholder: a list holding only the null row is left as is.
      if(this.displayedContacts.size() > 1) {
         int last = this.displayedContacts.size() - 1;
         if(this.displayedContacts.get(last) == null) {
            this.displayedContacts.remove(last);
            this.notifyDataSetChanged();
         }
      }

      // allContacts is trimmed the same way without a notify, since the RecyclerView shows only
      // displayedContacts. When both fields share one list, this checks the already shortened list
      // again.
      if(this.allContacts.size() > 1) {
         int last = this.allContacts.size() - 1;
         if(this.allContacts.get(last) == null) {
            this.allContacts.remove(last);
         }
      }

   }

   /**
    * Leaves both lists null, so they must be assigned before getItemCount or any add or remove
    * runs.
    */
   public ContactAdapter() {
   }
}
