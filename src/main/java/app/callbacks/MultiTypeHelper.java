package app.callbacks;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Base64;
import android.window.OnBackInvokedDispatcher;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import java.util.stream.IntStream;

import java.util.ArrayList;

import app.callbacks5.ContextStringSource;
import app.dialogs.DialogCallback;
/* import app.events.EventCallback; */
/* import app.events.EventNode; */
/* import app.events.EventVisitor; */
/* import app.factory.DropdownFactory; */
import app.flow.ActionDispatcher;
/* import app.priority.PriorityMapper; */
import app.registry.ListenerCallback;
import app.result.ResultCallback;
/* import app.widget.DropdownMenu; */

/**
 * A single class that implements several callback interfaces. The type decides which branch each
 * method takes, so an instance is only meaningful for the calls its type expects.
 */
public final class MultiTypeHelper implements ResultCallback, ListenerCallback, DialogCallback, Continuation, ContextStringSource {
   // Selects which behaviour the shared callback methods perform.
   public final int type;

   public MultiTypeHelper(int type) {
      this.type = type;
   }

   /* Library internals (datatransport event visitor), left to the library:
   @Override
   public void handleEvent(EventVisitor visitor, EventNode node, boolean flag) {
      // Types 16 to 19 each pick a specific visit; every other type calls visitStart.
      switch(this.type) {
      case 16:
         visitor.visitRoot(node);
         break;
      case 17:
         visitor.visitChild(node);
         break;
      case 18:
         visitor.visitLeaf(node);
         break;
      case 19:
         visitor.visitEnd();
         break;
      default:
         visitor.visitStart();
      }

   }
   */

   /* Library internals (datatransport SQLiteEventStore transport-context query), left to the library:
   @Override
   public Object apply(Object database) {
      // Returns only contexts that have at least one event; distinct removes the duplicates the
      // join produces.
      Cursor cursor = ((SQLiteDatabase)database).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);

      ArrayList contexts;
      try {
         contexts = new ArrayList();

         while(cursor.moveToNext()) {
            DropdownMenu menu = DropdownFactory.create();
            menu.setBackendName(cursor.getString(1));
            menu.priority = PriorityMapper.fromCode(cursor.getInt(2));
            String encodedExtras = cursor.getString(3);
            byte[] extras;
            // A null extras column stays null. Otherwise the value is Base64-decoded with default
            // flags, and malformed text throws IllegalArgumentException.
            if(encodedExtras == null) {
               extras = null;
            } else {
               extras = Base64.decode(encodedExtras, 0);
            }

            menu.extras = extras;
            contexts.add(menu.build());
         }
      } finally {
         cursor.close();
      }

      return contexts;
   }
   */

   @Override
   public void onDismiss(BottomSheetDialog dialog) {
      dialog.dismiss();
   }

   /* Library internals (firebase-installations component factory), left to the library:
   @Override
   public Object createInstallations(ActionDispatcher dispatcher) {
      return FirebaseInstallationsRegistrar.a(dispatcher);
   }
   */

   @Override
   public String resolveName(Context context) {
      String name;
      switch(this.type) {
      // Type 27 yields the target SDK as text, such as "33", or an empty string when there is no
      // ApplicationInfo.
      case 27:
         ApplicationInfo applicationInfo = context.getApplicationInfo();
         if(applicationInfo != null) {
            name = String.valueOf(applicationInfo.targetSdkVersion);
         } else {
            name = "";
         }
         break;
      /* Library internals (firebase-common "android-min-sdk" version extractor):
      case 28:
         name = FirebaseCommonRegistrar.a(context);
         break;
      */
      default:
         // The checks run in order and the first match wins. Automotive needs API 23 and embedded
         // needs API 26. With no match the result is an empty string.
         int sdkInt = Build.VERSION.SDK_INT;
         if(context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
            return "tv";
         }

         if(context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            return "watch";
         }

         if(sdkInt >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
            return "auto";
         }

         if(sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
            return "embedded";
         }

         name = "";
      }

      return name;
   }

   @Override
   public Object then(Task task) {
      // Type 23 yields 403 and every other type yields -1; the task itself is never read.
      if(this.type != 23) {
         return Integer.valueOf(-1);
      } else {
         return Integer.valueOf(403);
      }
   }

   public static int getColorMode(Configuration configuration) {
      return configuration.colorMode;
   }

   public static IntStream charsStream(CharSequence sequence) {
      return sequence.chars();
   }

   public static IntStream codePointsStream(CharSequence sequence) {
      return sequence.codePoints();
   }

   public static void setColorMode(Configuration configuration, int colorMode) {
      configuration.colorMode = colorMode;
   }

   public static OnBackInvokedDispatcher toBackInvokedDispatcher(Object dispatcher) {
      return (OnBackInvokedDispatcher)dispatcher;
   }
}
