/*
 * Shows a transaction history list in one of two layouts, switched by detailedMode, from
 * filteredItems; a null entry becomes a "load more" row. getItemViewType, onCreateViewHolder and
 * onBindViewHolder all read filteredItems by the same position, so that list and getItemCount must
 * stay in step. Filtering is handed to ContactFilter, which is given this adapter.
 */
package app.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.filter.ContactFilter;

import com.squareup.picasso.Picasso;

import app.model2.Transaction;

import app.model3.AppStore;

import com.orderkuota.app.R;

import java.util.ArrayList;

public final class TransactionHistoryAdapter extends RecyclerView.Adapter implements Filterable {
   /**
    * When true, the row shows description and a colored signed amount without a status; when false
    * it shows amount, description and a colored status.
    */
   public boolean detailedMode = false;
   /**
    * Not read by this class; getFilter passes the adapter to ContactFilter, which can reach it.
    */
   public final ArrayList items = new ArrayList();
   /**
    * The list actually displayed; it starts empty, so the list shows no rows until it is filled.
    */
   public ArrayList filteredItems = new ArrayList();

   // A null entry stands for the "load more" row.
   @Override
   public final int getItemViewType(int position) {
      // Type 2 selects the load-more layout in onCreateViewHolder; every non-null entry is type 1.
      return filteredItems.get(position) == null ? 2 : 1;
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      if (viewType == 2) {
         return new LoadMoreViewHolder(inflater.inflate(R.layout.qris_history_more, parent, false));
      } else {
         return new TransactionViewHolder(inflater.inflate(R.layout.madera_topup_history_item, parent, false));
      }
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Load-more holders fall through untouched, since that row has nothing to bind.
      if (holder instanceof TransactionViewHolder) {
         TransactionViewHolder transactionHolder = (TransactionViewHolder)holder;

         View itemView = transactionHolder.itemView;
         TextView amountView = transactionHolder.amountView;
         TextView statusView = transactionHolder.statusView;
         TextView infoView = transactionHolder.infoView;

         RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
         // Recycled holders keep their old margins, so every row sets topMargin again; only the
         // first row in the non-detailed layout gets a top gap equal to its bottom margin.
         if (position == 0) {
            if (detailedMode) {
               layoutParams.topMargin = 0;
            } else {
               layoutParams.topMargin = layoutParams.bottomMargin;
            }
         } else {
            layoutParams.topMargin = 0;
         }

         // The cast is safe only because null entries were given a LoadMoreViewHolder and never
         // reach this branch.
         Transaction transaction = (Transaction)filteredItems.get(position);
         Picasso.get().load(transaction.icon).into(transactionHolder.iconView, null);
         if (detailedMode) {
            amountView.setText(transaction.description);
            amountView.setMaxLines(5);
            amountView.setTextColor(amountView.getContext().getResources().getColor(R.color.black));
            infoView.setText(transaction.amount);
            infoView.setTypeface(Typeface.createFromAsset(infoView.getContext().getAssets(), infoView.getContext().getString(R.string.font_bold)));
            // Any type other than "credit" is shown in the danger color.
            if (transaction.type.equals("credit")) {
               infoView.setTextColor(infoView.getContext().getResources().getColor(R.color.success));
            } else {
               infoView.setTextColor(infoView.getContext().getResources().getColor(R.color.danger));
            }

            statusView.setVisibility(View.GONE);
         } else {
            amountView.setText(transaction.amount);
            infoView.setText(transaction.description);
            // Underscores become spaces before title-casing, e.g. "dalam_proses" is passed on as
            // "dalam proses".
            statusView.setText(AppStore.toTitleCase(transaction.status.replace("_", " ")));
            // "sukses" and "berhasil" are shown as success, "dalam_proses" and "pending" as info,
            // and any other status as danger.
            if (!transaction.status.equals("sukses") && !transaction.status.equals("berhasil")) {
               if (!transaction.status.equals("dalam_proses") && !transaction.status.equals("pending")) {
                  statusView.setTextColor(statusView.getContext().getResources().getColor(R.color.danger));
               } else {
                  statusView.setTextColor(statusView.getContext().getResources().getColor(R.color.info));
               }
            } else {
               statusView.setTextColor(statusView.getContext().getResources().getColor(R.color.success));
            }

            statusView.setVisibility(View.VISIBLE);
         }

         // The transaction is stored as the row's tag so code holding only the view can recover
         // it.
         itemView.setTag(transaction);
         transactionHolder.dateView.setText(transaction.date);
      }

   }

   @Override
   public final int getItemCount() {
      return filteredItems.size();
   }

   @Override
   public final Filter getFilter() {
      // A new filter is built on each call, each bound to this adapter.
      return new ContactFilter(this, 1);
   }
}
