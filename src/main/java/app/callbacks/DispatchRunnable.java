package app.callbacks;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.AccountActivity;
import com.w38s.BlogActivity;
import com.w38s.HomeActivity;
import com.w38s.NfcCardActivity;
import com.w38s.OrderActivity;
import com.w38s.PWAActivity;
import com.w38s.ProductChoicesActivity;
import com.w38s.RequestContactActivity;
import com.w38s.SendMoneyDetailsActivity;
import com.w38s.madera.HistoryActivity;
import com.w38s.madera.ProfileActivity;
import com.w38s.madera.QRISPaymentDetailsActivity;
import com.w38s.madera.TransferDetailsActivity;

import app.dispatch.ActionRunnable;
import app.dispatch.MenuActionListener;
import app.adapter.TransactionHistoryAdapter;
import app.bluetooth.MaterialAlertBuilder;
import app.listeners.BaseActivity;
import app.listeners.DialogWindowOnShowListener;
import app.callbacks5.CallbackDispatcher;
import app.filter.ContactFilter;
import app.flow.ActionDispatcher;
import app.handler.ResponseHandler;
import app.model3.Account2;
import app.network.AppToast;
import app.callbacks3.CallbackHandler;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Runs one of several deferred actions on its target, selected by {@code kind}.
 */
public final class DispatchRunnable implements Runnable {
   
   /**
    * Selects the branch in run(); target must be of the type that branch casts to, or run() throws
    * ClassCastException.
    */
   public final int kind;
   public final Object target;
   
   public DispatchRunnable(Object target, int kind) {
      this.kind=kind;
      this.target=target;
   }

   /**
    * Dispatches on kind. Any value outside 0 to 28 is treated as the send-money poll timeout.
    */
   @SuppressWarnings("deprecation")
   @Override
   public final void run() {
      switch(kind) {
      
         // Kinds 0-5 were library internals run by the libraries themselves: Material's
         // text-field end-icon and dropdown runnables (0-2), ProcessLifecycleOwner's delayed
         // pause/stop (3), and androidx one-shot/queued task runners (4, 5).
         case 6: {
            HistoryActivity activity=(HistoryActivity)target;
            TransactionHistoryAdapter adapter=activity.adapter;
            // Until the adapter exists, typing in the search field filters nothing.
            if (adapter != null) {
               ContactFilter filter=new ContactFilter(adapter, 1);
               filter.filter(activity.searchInput.getText().toString());
            }
            break;
         }
         case 7: {
            ProfileActivity profile=(ProfileActivity)target;
            profile.swipeRefreshLayout.setEnabled(true);
            break;
         }
         case 8: {
            QRISPaymentDetailsActivity details=(QRISPaymentDetailsActivity)target;
            // Only direct TextView children are made bold; nested views are left unchanged.
            for (int i=0; i < details.toolbar.getChildCount(); i++) {
               if (details.toolbar.getChildAt(i) instanceof TextView) {
                  TextView text=(TextView)details.toolbar.getChildAt(i);
                  text.setTypeface(details.getBoldTypeface());
               }
            }
            break;
         }
         case 9: {
            BaseActivity activity=(TransferDetailsActivity)((CallbackDispatcher)target).target;
            int resultCode=TransferDetailsActivity.RESULT_CODE;
            AppToast.showError(activity.context, "Logo tidak dapat dicetak!");
            break;
         }
         // Kinds 10-18 were library internals run by the libraries themselves: a popup dismiss
         // (10), MaterialButton's posted refresh (11), androidx.core ActivityRecreator (12, use
         // ActivityCompat.recreate), CarouselLayoutManager's keyline refresh (13), dynamicanimation
         // AnimationHandler frames (14), a work-executor hand-off (15), emoji2 font loading (16),
         // a legacy preference queue write (17) and firebase-messaging's intent timeout (18).
         case 19: {
            AccountActivity account=(AccountActivity)((CallbackHandler)target).target;
            View view=View.inflate(account.context, R.layout.qrcode, null);
            ((ImageView)view.findViewById(R.id.image)).setImageDrawable(account.avatarView.getDrawable());
            
            MaterialAlertBuilder builder=new MaterialAlertBuilder(account.context);
            String title=account.getString(R.string.qrcode);
            builder.setTitle(title);
            // The {{APP_NAME}} placeholder in the message is replaced with the app name.
            builder.setMessage(account.getString(R.string.qrcode_message).replace("{{APP_NAME}}", account.getString(R.string.app_name)));
            builder.setView(view);
            
            AlertDialog dialog=builder.create();
            dialog.setOnShowListener(new DialogWindowOnShowListener(dialog, 0));
            dialog.show();
            return;
         }
         case 20: {
            BlogActivity blog=(BlogActivity)target;
            int direction=130;
            blog.scrollView.fullScroll(direction);
            blog.currentPage++;
            blog.loadPosts();
            break;
         }
         case 21: {
            // The update snackbar built by HomeActivity.showUpdateSnackbar is shown on the UI thread.
            ((com.google.android.material.snackbar.Snackbar)target).show();
            break;
         }
         case 22: {
            HomeActivity home=(HomeActivity)((MenuActionListener)target).host;
            home.pendingExit=false;
            break;
         }
         case 23: {
            NfcCardActivity nfc=(NfcCardActivity)target;
            // Drops the card data and switches back from the card view to the scan view.
            nfc.cardInfo=null;
            nfc.cardContainer.setVisibility(View.GONE);
            nfc.scanLayout.setVisibility(View.VISIBLE);
            Toast.makeText(nfc.context, "Kartu NFC tidak terdeteksi!", Toast.LENGTH_SHORT).show();
            break;
         }
         case 24: {
            NfcCardActivity nfc=(NfcCardActivity)((CallbackDispatcher)target).target;
            nfc.cardInfo=null;
            nfc.cardContainer.setVisibility(View.GONE);
            nfc.scanLayout.setVisibility(View.VISIBLE);
            Toast.makeText(nfc.context, "Kartu NFC tidak terdeteksi!", Toast.LENGTH_SHORT).show();
            break;
         }
         case 25: {
            OrderActivity order=(OrderActivity)((ResponseHandler)target).target;
            order.shimmer.setVisibility(View.GONE);
            order.shimmer.stopShimmer();
            order.setupProviders();
            break;
         }
         case 26: {
            PWAActivity.extractZip((PWAActivity)target);
            break;
         }
         case 27: {
            NestedScrollView scrollView=(NestedScrollView)target;
            int initialValue=ProductChoicesActivity.initialValue;
            int direction=130;
            scrollView.fullScroll(direction);
            break;
         }
         case 28: {
            ActionDispatcher dispatcher=(ActionDispatcher)target;
            ArrayList<Account2> contacts=new ArrayList<Account2>();
            ContentResolver resolver=((Context)dispatcher.context).getContentResolver();
            Cursor cursor=resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (cursor != null) {
               if (cursor.getCount() > 0) {
                  while (cursor.moveToNext()) {
                     String contactId=cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                     String name=cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                     String photo=cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                     // Phone numbers are looked up only for contacts flagged as having one.
                     if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                        String[] selectionArgs={contactId};
                        Cursor phones=resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", selectionArgs, null);
                        ArrayList<String> numbers=new ArrayList<String>();
                        if (phones != null) {
                           while (phones.moveToNext()) {
                              String number=RequestContactActivity.normalizePhone(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                              // Each number is listed only once per contact
                              if (!numbers.contains(number)) {
                                 numbers.add(number);
                                 // One entry is added per distinct number, so a contact with two
                                 // numbers appears twice.
                                 Account2 contact=new Account2();
                                 contact.name=name;
                                 contact.phoneNumber=number;
                                 contact.photoUrl=photo;
                                 contacts.add(contact);
                              }
                           }
                           phones.close();
                        }
                     }
                  }
               }
               cursor.close();
            }
            ((Handler)dispatcher.executor).post(new ActionRunnable(dispatcher, contacts, 23));
            break;
         }
         default: {
            SendMoneyDetailsActivity sendMoney=(SendMoneyDetailsActivity)target;
            // The flag is set even when no timer is running.
            sendMoney.pollingTimedOut = true;
            Timer timer=sendMoney.pollTimer;
            if (timer != null) {
               timer.cancel();
               sendMoney.pollTimer.purge();
               // Clearing the field makes a later timeout skip the cancel.
               sendMoney.pollTimer = null;
            }
         }
      }
   }
   
}
