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
/* androidx/material/firebase internals (text-field end icons, ProcessLifecycleOwner, ActivityRecreator, dynamicanimation, emoji2 fonts, preference queue, messaging timeout), left to the libraries:
import app.activity.PendingRunnable;
import app.activity.TaskRunner;
*/
import app.adapter.TransactionHistoryAdapter;
/* androidx/material/firebase internals (text-field end icons, ProcessLifecycleOwner, ActivityRecreator, dynamicanimation, emoji2 fonts, preference queue, messaging timeout), left to the libraries:
import app.animation.AnimationFrame;
import app.animation.AnimationHandler;
import app.animation.FrameCallback;
import app.animation.SpringModel;
*/
import app.bluetooth.MaterialAlertBuilder;
/* androidx/material/firebase internals (text-field end icons, ProcessLifecycleOwner, ActivityRecreator, dynamicanimation, emoji2 fonts, preference queue, messaging timeout), left to the libraries:
import app.builder.AlertBuilder;
import app.collection.KeyValueMap;
import app.common.BaseActivity;
*/
import app.listeners.BaseActivity;
import app.listeners.DialogWindowOnShowListener;
/* androidx/material/firebase internals (text-field end icons, ProcessLifecycleOwner, ActivityRecreator, dynamicanimation, emoji2 fonts, preference queue, messaging timeout), left to the libraries:
import app.compat.ActivityRecreator;
import app.compat.LifecycleCallbacks;
import app.core.CompatHandler;
import app.dialog.AlertDialog2;
import app.dialog.AlertParams;
import app.emoji.FontRequestWorker;
import app.events.CallbackDispatcher;
*/
import app.callbacks5.CallbackDispatcher;
import app.filter.ContactFilter;
import app.flow.ActionDispatcher;
/* androidx/material/firebase internals (text-field end icons, ProcessLifecycleOwner, ActivityRecreator, dynamicanimation, emoji2 fonts, preference queue, messaging timeout), left to the libraries:
import app.flow.IntentTimeout;
import app.fonts.FontInfo;
import app.frame.FrameProvider;
*/
import app.handler.ResponseHandler;
/* androidx/material/firebase internals (text-field end icons, ProcessLifecycleOwner, ActivityRecreator, dynamicanimation, emoji2 fonts, preference queue, messaging timeout), left to the libraries:
import app.listeners.EndListener;
import app.metadata.MetadataReader;
*/
import app.model3.Account2;
/* androidx/material/firebase internals (text-field end icons, ProcessLifecycleOwner, ActivityRecreator, dynamicanimation, emoji2 fonts, preference queue, messaging timeout), left to the libraries:
import app.motion.MassState;
*/
import app.network.AppToast;
/* androidx/material/firebase internals (text-field end icons, ProcessLifecycleOwner, ActivityRecreator, dynamicanimation, emoji2 fonts, preference queue, messaging timeout), left to the libraries:
import app.prefs.LegacyPreHcCallback;
*/
import app.callbacks3.CallbackHandler;
/* androidx/material/firebase internals (text-field end icons, ProcessLifecycleOwner, ActivityRecreator, dynamicanimation, emoji2 fonts, preference queue, messaging timeout), left to the libraries:
import app.support.PostRunnable;
import app.trace.TraceConstants;
import app.typeface.TypefaceHelper;
import app.util.CompatUtils;
import app.views.PopupDialog;
import app.work.TaskScheduler;
import app.worker.WorkExecutor;
*/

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

   /* androidx/material/firebase internals (text-field end icons, ProcessLifecycleOwner, ActivityRecreator, dynamicanimation, emoji2 fonts, preference queue, messaging timeout), left to the libraries:
   */
   /** Writes all queued entries, joined by the separator, back to the preferences. */
   /*
   @SuppressWarnings("unchecked")
   private void persistEntries() {
      LegacyPreHcCallback queue=(LegacyPreHcCallback)target;
      // Locks the deque so entries cannot change while they are being joined.
      synchronized ((ArrayDeque) queue.entries) {
         SharedPreferences.Editor editor=((SharedPreferences)queue.preferences).edit();
         String key=(String)queue.key;
         StringBuilder builder=new StringBuilder();
         for (String entry : (ArrayDeque<String>) queue.entries) {
            builder.append(entry);
            // Every entry is followed by the separator, the last one too. For example, ["a", "b"]
            // with "," is stored as "a,b,", and an empty deque stores an empty string.
            builder.append((String)queue.separator);
         }
         // commit() writes synchronously, before the lock is released.
         editor.putString(key, builder.toString()).commit();
      }
   }
   
   */
   /**
    * Dispatches on kind. Any value outside 0 to 28 is treated as the send-money poll timeout.
    */
   @SuppressWarnings("deprecation")
   @Override
   public final void run() {
      switch(kind) {
      
         /* androidx/material/firebase internals (text-field end icons, ProcessLifecycleOwner, ActivityRecreator, dynamicanimation, emoji2 fonts, preference queue, messaging timeout), left to the libraries:
         case 0: {
            DialogHolder dialog=(DialogHolder)target;
            dialog.setLoading(true);
            break;
         }
         case 1: {
            CardItem card=(CardItem)target;
            boolean showing=card.popup.isPopupShowing();
            card.setLoading(showing);
            // wasShowing keeps the popup state that was passed to setLoading.
            card.wasShowing=showing;
            break;
         }
         case 2: {
            TextInputLayout layout=(TextInputLayout)target;
            layout.e.requestLayout();
            break;
         }
         case 3: {
            ProcessLifecycleOwner owner=(ProcessLifecycleOwner)target;
            LifecycleRegistry registry=owner.f;
            // ON_PAUSE is sent only when b is zero, and c is set when it is.
            if (owner.b == 0) {
               owner.c=true;
               registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            }
            // ON_STOP also needs c, so a stop is only dispatched after the pause branch has set it
            // at some point.
            if (owner.a == 0 && owner.c) {
               registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
               owner.d=true;
            }
            break;
         }
         case 4: {
            PendingRunnable pending=(PendingRunnable)target;
            Runnable runnable=pending.runnable;
            // Runs at most once: the reference is cleared after running, so a repeat does nothing.
            // If run() throws, the reference stays set.
            if (runnable != null) {
               runnable.run();
               pending.runnable=null;
            }
            break;
         }
         case 5: {
            TaskRunner.execute((TaskRunner)target);
            break;
         }
         */
         // Kinds 0-5 were library internals run by the libraries themselves: Material's
         // text-field end-icon and dropdown runnables (0-2), ProcessLifecycleOwner's delayed
         // pause/stop (3), and androidx one-shot/queued task runners (4, 5).
         case 6: {
            HistoryActivity activity=(HistoryActivity)target;
            TransactionHistoryAdapter adapter=activity.adapter;
            // Until the adapter exists, typing in the search field filters nothing.
            if (adapter != null) {
               ContactFilter filter=new ContactFilter(adapter, 1);
               filter.filter(activity.searchInput.getText().toString(), count -> activity.emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE));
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
         /* androidx/material/firebase internals (text-field end icons, ProcessLifecycleOwner, ActivityRecreator, dynamicanimation, emoji2 fonts, preference queue, messaging timeout), left to the libraries:
         case 10: {
            PopupDialog dialog=(PopupDialog)target;
            dialog.dismiss();
            break;
         }
         case 11: {
            MaterialButton button=(MaterialButton)target;
            MaterialButton.a(button);
            break;
         }
         case 12: {
            Activity activity=(Activity)target;
            // A finishing activity is not recreated.
            if (!activity.isFinishing()) {
               final Handler handler=ActivityRecreator.handler;
               final Method method=ActivityRecreator.method;
               final int sdk=Build.VERSION.SDK_INT;
               if (sdk >= Build.VERSION_CODES.P) {
                  activity.recreate();
               } else {
                  // The reflective path needs the relaunch method on 8.x and at least one
                  // performStop handle on any release; otherwise it falls through to recreate().
                  if ((sdk != Build.VERSION_CODES.O && sdk != Build.VERSION_CODES.O_MR1 || method != null)
                        && (ActivityRecreator.performStop != null || ActivityRecreator.performStopLegacy != null)) {
                     // Any Throwable from the reflective path drops to the plain recreate() below.
                     try {
                        final Object token=ActivityRecreator.tokenField.get(activity);
                        if (token != null) {
                           final Object mainThread=ActivityRecreator.mainThreadField.get(activity);
                           if (mainThread != null) {
                              final Application app=activity.getApplication();
                              final LifecycleCallbacks callback=new LifecycleCallbacks(activity);
                              app.registerActivityLifecycleCallbacks(callback);
                              // The callbacks are registered before the relaunch request, and a
                              // task carrying the token is posted to the handler.
                              handler.post(new PostRunnable(callback, token, 1));
                              try {
                                 if (sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1) {
                                    // On Android 8.x the relaunch is requested through the main thread object
                                    method.invoke(mainThread, token, null, null, 0, false, null, null, false, false);
                                 } else {
                                    activity.recreate();
                                 }
                              } finally {
                                 // Posted in finally so this second task is queued even when the
                                 // relaunch call throws.
                                 handler.post(new PostRunnable(app, callback, 2));
                              }
                              // Returning skips the fallback recreate(), so the activity is
                              // relaunched only once.
                              return;
                           }
                        }
                     } catch (Throwable e) {
                     }
                  }
                  activity.recreate();
               }
            }
            break;
         }
         case 13: {
            CarouselLayoutManager layoutManager=(CarouselLayoutManager)target;
            layoutManager.s0();
            break;
         }
         case 14: {
            AnimationHandler handler=(AnimationHandler)((AnimationHandler)target).callbackProvider.handler;
            long frameTime=SystemClock.uptimeMillis();
            ArrayList animators=handler.callbacks;
            long currentTime=SystemClock.uptimeMillis();
            
            for (int i=0; i < animators.size(); i++) {
               AnimationFrame animation=(AnimationFrame)animators.get(i);
               if (animation == null) {
                  continue;
               }
               KeyValueMap delayedStartTimes=handler.delayedStartTimes;
               Long startTime=(Long)delayedStartTimes.get(animation);
               if (startTime != null) {
                  // A delayed animation is skipped until its start time has passed. Its entry is
                  // then dropped so later frames do not check it again.
                  if (startTime >= currentTime) {
                     continue;
                  }
                  delayedStartTimes.remove(animation);
               }
               long lastFrameTime=animation.lastFrameTime;
               // A lastFrameTime of zero means there is no previous frame. Only the time is
               // recorded and the current value applied, with no spring step.
               if (lastFrameTime == 0L) {
                  animation.lastFrameTime=frameTime;
                  animation.applyValue(animation.value);
               } else {
                  animation.lastFrameTime=frameTime;
                  float durationScale=AnimationFrame.getHandler().durationScale;
                  // A duration scale of zero means animations are off: elapsed time becomes
                  // Integer.MAX_VALUE so the spring settles in one step. Otherwise elapsed time is
                  // divided by the scale, e.g. 16 ms at scale 0.5 gives a 32 ms step.
                  long deltaTime=durationScale == 0.0f ? Integer.MAX_VALUE : (long)((frameTime - lastFrameTime) / durationScale);
                  boolean finished;
                  // An end request jumps straight to the final position, adopting any pending
                  // final position first.
                  if (animation.endRequested) {
                     float pending=animation.pendingFinalPosition;
                     // Float.MAX_VALUE marks that no new final position is pending.
                     if (pending != Float.MAX_VALUE) {
                        animation.spring.finalPosition=pending;
                        animation.pendingFinalPosition=Float.MAX_VALUE;
                     }
                     animation.value=(float)animation.spring.finalPosition;
                     animation.velocity=0.0f;
                     animation.endRequested=false;
                     finished=true;
                  } else {
                     if (animation.pendingFinalPosition != Float.MAX_VALUE) {
                        // Advance half a frame towards the old target, then half towards the new one
                        SpringModel spring=animation.spring;
                        float value=animation.value;
                        double velocity=animation.velocity;
                        // Integer halving drops an odd millisecond: 17 ms of elapsed time gives
                        // two steps of 8 ms.
                        long halfDelta=deltaTime / 2L;
                        MassState state=spring.updateValues(value, velocity, halfDelta);
                        SpringModel nextSpring=animation.spring;
                        nextSpring.finalPosition=animation.pendingFinalPosition;
                        animation.pendingFinalPosition=Float.MAX_VALUE;
                        MassState nextState=nextSpring.updateValues(state.value, state.velocity, halfDelta);
                        animation.value=nextState.value;
                        animation.velocity=nextState.velocity;
                     } else {
                        MassState state=animation.spring.updateValues(animation.value, animation.velocity, deltaTime);
                        animation.value=state.value;
                        animation.velocity=state.velocity;
                     }
                     // The value is clamped to [minValue, maxValue] before the rest check, so the
                     // check sees the bounded value.
                     float value=animation.value=Math.min(animation.value=Math.max(animation.value, animation.minValue), animation.maxValue);
                     float velocity=animation.velocity;
                     SpringModel spring=animation.spring;
                     // The animation finishes only when both speed and distance to the final
                     // position are under their thresholds. It then snaps exactly onto the final
                     // position with zero velocity.
                     if (!(Math.abs(velocity) < spring.velocityThreshold) || !(Math.abs(value - (float)spring.finalPosition) < spring.valueThreshold)) {
                        finished=false;
                     } else {
                        animation.value=(float)animation.spring.finalPosition;
                        animation.velocity=0.0f;
                        finished=true;
                     }
                  }
                  // Clamped again because snapping to finalPosition can put the value outside
                  // [minValue, maxValue].
                  animation.applyValue(animation.value=Math.max(animation.value=Math.min(animation.value, animation.maxValue), animation.minValue));
                  
                  if (finished) {
                     ArrayList endListeners=animation.endListeners;
                     animation.running=false;
                     AnimationHandler current=AnimationFrame.getHandler();
                     current.delayedStartTimes.remove(animation);
                     ArrayList callbacks=current.callbacks;
                     // Entries are nulled rather than removed so the indices of a list still being
                     // iterated do not shift; listDirty marks the list for compaction after the
                     // frame loop.
                     int index=callbacks.indexOf(animation);
                     if (index >= 0) {
                        callbacks.set(index, null);
                        current.listDirty=true;
                     }
                     // Resetting to zero makes a restarted animation take the first-frame path
                     // again.
                     animation.lastFrameTime=0L;
                     animation.startValueSet=false;
                     for (int j=0; j < endListeners.size(); j++) {
                        if (endListeners.get(j) != null) {
                           EndListener listener=(EndListener)endListeners.get(j);
                           float endValue=animation.value;
                           if (endValue < 1.0f) {
                              throw null;
                           }
                           throw null;
                        }
                     }
                     // Null listeners are removed backwards so the indices still to be visited
                     // stay valid.
                     for (int j=endListeners.size() - 1; j >= 0; j--) {
                        if (endListeners.get(j) == null) {
                           endListeners.remove(j);
                        }
                     }
                  }
               }
            }
            if (handler.listDirty) {
               // Compaction runs backwards so removing an entry does not shift the ones still to
               // be checked.
               for (int i=animators.size() - 1; i >= 0; i--) {
                  if (animators.get(i) == null) {
                     animators.remove(i);
                  }
               }
               // On API 33 and above the scale listener is unregistered once no animators remain.
               if (animators.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                  handler.scaleListener.unregister();
               }
               handler.listDirty=false;
            }
            // A new frame callback is posted only while animators remain, so the frame loop stops
            // by itself once all have finished.
            if (animators.size() > 0) {
               FrameProvider frameProvider=handler.frameProvider;
               DispatchRunnable frameRunnable=handler.frameRunnable;
               ((Choreographer)frameProvider.choreographer).postFrameCallback(new FrameCallback(frameRunnable));
            }
            break;
         }
         case 15: {
            ActionDispatcher dispatcher=(ActionDispatcher)target;
            TaskScheduler scheduler=(TaskScheduler)dispatcher.executor;
            // The work is handed to the executor rather than run on the current thread.
            DeferredTask task=new DeferredTask(dispatcher, 11);
            ((WorkExecutor)scheduler).submit(task);
            break;
         }
         case 16: {
            FontRequestWorker worker=(FontRequestWorker)target;
            // The callback is checked under the lock. With none registered, the font is never
            // fetched.
            synchronized (worker.lock) {
               if (worker.callback == null) {
                  return;
               }
            }
            try {
               FontInfo info=worker.fetchFont();
               int resultCode=info.resultCode;
               if (resultCode == 2) {
                  synchronized (worker.lock) {
                  }
               }
               // Any result other than 0 becomes an exception that the catch below reports through
               // onFailed.
               if (resultCode != 0) {
                  throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
               }
               ActionDispatcher repo;
               try {
                  int level=TraceConstants.level;
                  Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                  Context context=worker.context;
                  FontInfo[] infos=new FontInfo[]{info};
                  CompatHandler typefaceImpl=TypefaceHelper.impl;
                  CompatUtils.beginTrace("TypefaceCompat.createFromFontInfo");
                  Typeface typeface;
                  try {
                     typeface=TypefaceHelper.impl.createTypeface(context, infos, 0);
                  } finally {
                     Trace.endSection();
                  }
                  MappedByteBuffer buffer=CompatUtils.mapFile(worker.context, info.uri);
                  // A missing buffer or typeface is reported as a failure in the same way.
                  if (buffer == null || typeface == null) {
                     throw new RuntimeException("Unable to open file.");
                  }
                  try {
                     Trace.beginSection("EmojiCompat.MetadataRepo.create");
                     repo=new ActionDispatcher(typeface, MetadataReader.read(buffer));
                  } finally {
                     Trace.endSection();
                  }
               } finally {
                  // Closes the section opened before the typeface build, on every path.
                  Trace.endSection();
               }
               // The callback is read again under the lock, so one cleared during loading receives
               // nothing.
               synchronized (worker.lock) {
                  CompatHandler callback=worker.callback;
                  if (callback != null) {
                     callback.onLoaded(repo);
                  }
               }
               // cleanUp runs after success here and after failure in the catch.
               worker.cleanUp();
            } catch (Throwable e) {
               synchronized (worker.lock) {
                  CompatHandler callback=worker.callback;
                  if (callback != null) {
                     callback.onFailed(e);
                  }
               }
               worker.cleanUp();
            }
            break;
         }
         case 17: {
            persistEntries();
            break;
         }
         case 18: {
            IntentTimeout timeout=(IntentTimeout)target;
            Log.w("FirebaseMessaging", "Service took too long to process intent: " + timeout.intent.getAction() + " finishing.");
            // trySetResult leaves an already completed task unchanged instead of throwing.
            timeout.completion.trySetResult(null);
            break;
         }
         */
         // Kinds 10-18 were library internals run by the libraries themselves: a popup dismiss
         // (10), MaterialButton's posted refresh (11), androidx.core ActivityRecreator (12, use
         // ActivityCompat.recreate), CarouselLayoutManager's keyline refresh (13), dynamicanimation
         // AnimationHandler frames (14), a work-executor hand-off (15), emoji2 font loading (16),
         // a legacy preference queue write (17) and firebase-messaging's intent timeout (18).
         case 19: {
            AccountActivity account=(AccountActivity)((app.callbacks2.CallbackDispatcher)target).target;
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
            ContentResolver resolver=((Context)dispatcher.first).getContentResolver();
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
            ((Handler)dispatcher.fourth).post(new ActionRunnable(dispatcher, contacts, 23));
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
