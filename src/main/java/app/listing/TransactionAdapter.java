/*
 * Shows transaction records from items, where each entry is a ProductDetail or null.
 * getItemViewType gives 3 for null (load-more row), 2 for an entry with a message (HTML notice
 * row) and 1 otherwise, and onCreateViewHolder inflates the matching layout. Transaction rows get
 * an optional icon, their texts, a status label colored through statusBackground, and a click
 * handler. hasRefreshableItem lets callers check a range for entries whose secure flag is set.
 */
package app.listing;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.LoadMoreViewHolder;
import app.listeners.CategoryClickHandler;
import app.model3.AppStore;
import app.model3.ProductDetail;
import app.network.BitmapRounder;
import app.util.ViewUtils;


import com.orderkuota.app.R;

import java.util.ArrayList;

public final class TransactionAdapter extends RecyclerView.Adapter {
   /**
    * No method here adds entries, so the contents are changed from outside while the list object
    * itself stays fixed.
    */
   public final ArrayList items = new ArrayList();
   /**
    * False hides each row's image view instead of loading an icon.
    */
   public final boolean showIcons;

   public TransactionAdapter(boolean showIcons) {
      this.showIcons = showIcons;
   }

   /**
    * Maps a status code to a background drawable: CL to danger, IP to info, OK to success, WP to
    * warning, and DF or any other code to the default. Each case label is the code's
    * String.hashCode, e.g. "OK" is 79·31+75 = 2524, and equals then rules out collisions. A null
    * code throws NullPointerException.
    */
   public static Drawable statusBackground(Context context, String code) {
      byte index = -1;
      switch(code.hashCode()) {
      case 2153:
         if(code.equals("CL")) {
            index = 0;
         }
         break;
      case 2178:
         if(code.equals("DF")) {
            index = 4;
         }
         break;
      case 2343:
         if(code.equals("IP")) {
            index = 1;
         }
         break;
      case 2524:
         if(code.equals("OK")) {
            index = 2;
         }
         break;
      case 2777:
         if(code.equals("WP")) {
            index = 3;
         }
      }

      switch(index) {
      case 0:
         return ContextCompat.getDrawable(context, R.drawable.bg_status_danger);
      case 1:
         return ContextCompat.getDrawable(context, R.drawable.bg_status_info);
      case 2:
         return ContextCompat.getDrawable(context, R.drawable.bg_status_success);
      case 3:
         return ContextCompat.getDrawable(context, R.drawable.bg_status_warning);
      default:
         return ContextCompat.getDrawable(context, R.drawable.bg_status_default2);
      }
   }

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   @Override
   public final int getItemViewType(int position) {
      int viewType;
      // The null check must come first, as a null entry has no message field to read.
      if(this.items.get(position) == null) {
         viewType = 3;
      } else if(((ProductDetail)this.items.get(position)).message != null) {
         viewType = 2;
      } else {
         viewType = 1;
      }

      return viewType;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if(holder instanceof TransactionListHolder) {
         TransactionListHolder itemHolder = (TransactionListHolder)holder;
         ImageView imageView = itemHolder.productImage;
         TextView statusView = itemHolder.status;
         ProductDetail detail = (ProductDetail)this.items.get(position);
         if(this.showIcons) {
            String imageUrl = detail.image;
            // A cached icon is shown directly. Otherwise the URL goes to Picasso with the
            // default and broken drawables and a BitmapRounder.
            Drawable cached = AppStore.getInstance(imageView.getContext()).loadAssetDrawable(imageUrl);
            if(cached != null) {
               // Cancelling first stops a still-running load for the recycled view's previous item
               // from overwriting the cached drawable.
               Picasso.get().cancelRequest(imageView);
               imageView.setImageDrawable(cached);
            } else {
               RequestCreator request = Picasso.get().load(imageUrl);
               request.placeholder(R.drawable.image_default);
               request.error(R.drawable.image_broken);
               request.transform(new BitmapRounder());
               request.into(imageView, null);
            }
         } else {
            imageView.setVisibility(View.GONE);
         }

         itemHolder.productName.setText(detail.productName);
         itemHolder.customerNumber.setText(detail.customerId);
         itemHolder.time.setText(detail.date);
         itemHolder.price.setText(detail.priceStr);
         itemHolder.serialNumber.setText(detail.sn);
         // Codes are replaced as substrings in a fixed order, e.g. "OK" becomes "SUKSES" and "RF"
         // becomes "REFUND"; text with none of the codes stays unchanged.
         String statusText = detail.status.replace("WP", "PENDING").replace("IP", "PROSES").replace("OK", "SUKSES").replace("CL", "GAGAL").replace("RF", "REFUND");
         Context context = statusView.getContext();
         // All five backgrounds are fetched on every bind, whichever one is used.
         Drawable warning = statusBackground(context, "WP");
         Drawable info = statusBackground(context, "IP");
         Drawable success = statusBackground(context, "OK");
         Drawable danger = statusBackground(context, "CL");
         Drawable fallback = statusBackground(context, "DF");
         // Only a two-character text reaches the code switch, e.g. "DF" gets the fallback. Longer
         // text such as "SUKSES" is colored from the detail's flags instead.
         if(statusText.length() == 2) {
            byte index = -1;
            switch(statusText.hashCode()) {
            case 2153:
               if(statusText.equals("CL")) {
                  index = 0;
               }
               break;
            case 2343:
               if(statusText.equals("IP")) {
                  index = 1;
               }
               break;
            case 2524:
               if(statusText.equals("OK")) {
                  index = 2;
               }
               break;
            case 2777:
               if(statusText.equals("WP")) {
                  index = 3;
               }
            }

            switch(index) {
            case 0:
               statusView.setBackground(danger);
               break;
            case 1:
               statusView.setBackground(info);
               break;
            case 2:
               statusView.setBackground(success);
               break;
            case 3:
               statusView.setBackground(warning);
               break;
            default:
               statusView.setBackground(fallback);
            }
         } else {
            // Flags are checked in the order success, pending, processing. A row that is none of
            // these gets the fallback unless it is failed or refunded, which gives danger.
            if(detail.success) {
               statusView.setBackground(success);
            } else if(detail.isPending()) {
               statusView.setBackground(warning);
            } else if(detail.processing) {
               statusView.setBackground(info);
            } else if(!detail.failed && !detail.refunded) {
               statusView.setBackground(fallback);
            } else {
               statusView.setBackground(danger);
            }
         }

         statusView.setText(statusText);
         // A new click handler holding this row's detail replaces the previous one on each bind.
         itemHolder.itemLayout.setOnClickListener(new CategoryClickHandler(detail, 10));
      } else if(holder instanceof MessageHolder) {
         TextView messageView = ((MessageHolder)holder).messageText;
         int sdkInt = Build.VERSION.SDK_INT;
         ProductDetail detail = (ProductDetail)this.items.get(position);
         Spanned text;
         // API 24 and later take the flags argument, with 0 as the legacy mode; older versions use
         // the one-argument form.
         if(sdkInt >= 24) {
            text = Html.fromHtml(detail.message, 0);
         } else {
            text = Html.fromHtml(detail.message);
         }

         messageView.setText(text);
         // LinkMovementMethod makes links in the HTML message respond to taps.
         messageView.setMovementMethod(LinkMovementMethod.getInstance());
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Object holder;
      // Types map to layouts here: 2 to the message row, 3 to load-more, anything else to a
      // transaction row.
      if(viewType == 2) {
         holder = new MessageHolder(ViewUtils.inflate(parent, R.layout.transactions_message_info_item, parent, false));
      } else if(viewType == 3) {
         holder = new LoadMoreViewHolder(ViewUtils.inflate(parent, R.layout.transactions_more, parent, false));
      } else {
         holder = new TransactionListHolder(ViewUtils.inflate(parent, R.layout.transactions_list_item, parent, false));
      }

      return (RecyclerView.ViewHolder)holder;
   }

   // True when any item between first and last (inclusive) is marked for auto refresh.
   public final boolean hasRefreshableItem(int first, int last) {
      ArrayList items = this.items;
      if(items.isEmpty()) {
         return false;
      }

      // The loop advances first itself. An index outside the list, or an entry that is not a
      // ProductDetail, throws and is skipped by the catch, so a range past the end just checks
      // fewer rows. Example: with three items, first 1 and last 5 check positions 1 and 2 only.
      for(; first <= last; first++) {
         try {
            if(items.get(first) != null && ((ProductDetail)items.get(first)).secure) {
               return true;
            }
         } catch (Exception e) {
            // positions outside the list are skipped
         }
      }

      return false;
   }
}
