package androidx.credentials.playservices.controllers.GetRestoreCredential;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.ContactsContract;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.preference.Preference;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.model3.AppStore;

import app.listeners.BaseActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.orderkuota.app.R;
import com.w38s.PreferenceUpdateCallback;
import com.w38s.PreRegisterActivity;
import com.w38s.SettingsActivity;
import com.w38s.passcodeview.PassCodeView;




import deposit.DepositFragment;

import androidx.appcompat.app.AlertDialog;


import app.callback.ResponseCallback;

import java.util.Collections;
import java.util.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;





import app.bluetooth.OtpDialog;

import app.listing.TaskDispatcher;


import app.ui3.ScrollChangeListener;


import com.google.android.material.bottomsheet.BottomSheetDialog;




import app.network.ApiClient;
import app.network.JsBridge;
import app.network.WebViewHost;

// Shared callback object; "kind" selects which captured-value layout and behaviour apply.
public final class RestoreCredentialDispatcher implements PassCodeView.TextChangeListener, ActivityResultCallback, ScrollChangeListener, Preference.OnPreferenceClickListener {
    public final int kind;
    public final Object receiver;
    public final Object payload;
    public final Object extra;

    /**
     * Arguments are in the order receiver, payload, extra, kind; kind comes last.
     */
    public RestoreCredentialDispatcher(Object receiver, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment) this.receiver;
        Menu menu = (Menu) this.payload;
        final AlertDialog menuDialog = (AlertDialog) this.extra;
        boolean visible = true;
        // Menu items 2 to 4 are shown only when logoPref.image is non-null.
        if (fragment.logoPref.image == null) {
            visible = false;
        }
        menu.findItem(R.id.menu2).setVisible(visible);
        menu.findItem(R.id.menu3).setVisible(visible);
        menu.findItem(R.id.menu4).setVisible(visible);
        CharSequence summary = fragment.logoPref.getSummary();
        Objects.requireNonNull(summary);
        // When the summary equals the "used" string, item 3 is hidden; otherwise item 4 is hidden.
        // A null summary throws before the dialog is shown.
        if (summary.toString().equals(fragment.getString(R.string.used))) {
            menu.findItem(R.id.menu3).setVisible(false);
            menu.findItem(R.id.menu4).setVisible(visible);
        } else {
            menu.findItem(R.id.menu3).setVisible(visible);
            menu.findItem(R.id.menu4).setVisible(false);
        }
        menuDialog.show();
        // Returns false whichever items are shown.
        return false;
    }

    // apply(Object), kinds 2 to 4, copied datatransport-runtime's SQLiteEventStore (read events, persist, load client metrics).
    /* Copy of a library's internals (the library does this), kept out of compilation:
    @Override
    public final Object apply(Object input) {
        int currentKind = kind;
        DropReason cacheFull = DropReason.CACHE_FULL;

        switch (currentKind) {
            case 2 -> {
                ArrayList<StoredEvent> events = (ArrayList) payload;
                TransportContext context = (TransportContext) extra;
                Cursor cursor2 = (Cursor) input;
                Request2 eventStore = (Request2) receiver;
                // Expected columns: 0 event id, 1 transport name, 2 event millis, 3 uptime, 4
                // encoding name, 5 inline blob, 6 nullable code, 7 inline flag. A null encoding
                // name falls back to Request2.defaultEncoding.
                while (cursor2.moveToNext()) {
                    long eventId = cursor2.getLong(0);
                    boolean isInline = cursor2.getInt(7) != 0;
                    EventBuilder builder = new EventBuilder();
                    builder.metadata = new HashMap();
                    String transportName = cursor2.getString(1);
                    // Throws on the first row with no transport name. Events read before that row
                    // stay in the list.
                    if (transportName == null) {
                        throw new NullPointerException("Null transportName");
                    }
                    builder.transportName = transportName;
                    builder.eventMillis = cursor2.getLong(2);
                    builder.uptimeMillis = cursor2.getLong(3);
                    if (isInline) {
                        String encodingName = cursor2.getString(4);
                        Encoding encoding = encodingName == null ? Request2.defaultEncoding : new Encoding(encodingName);
                        builder.payload = new EncodedPayload(encoding, cursor2.getBlob(5));
                    } else {
                        String encodingName2 = cursor2.getString(4);
                        Encoding encoding = encodingName2 == null ? Request2.defaultEncoding : new Encoding(encodingName2);
                        SQLiteDatabase db = eventStore.getDatabase();
                        String[] columns = {"bytes"};
                        Cursor payloads = db.query("event_payloads", columns, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
                        byte[] blob;
                        // Non-inline payloads are stored in ordered chunks; join them back together.
                        try {
                            ArrayList arrayList = new ArrayList();
                            int length = 0;
                            while (payloads.moveToNext()) {
                                byte[] bytes = payloads.getBlob(0);
                                arrayList.add(bytes);
                                length += bytes.length;
                            }
                            // Two passes: the total length is summed first so the buffer is
                            // allocated once, then the chunks are copied in sequence_num order.
                            // Chunks of 3, 3 and 1 bytes give a 7-byte array. With no chunk rows
                            // the result is an empty array.
                            blob = new byte[length];
                            int used = 0;
                            for (int i = 0; i < arrayList.size(); i++) {
                                byte[] chunk = (byte[]) arrayList.get(i);
                                System.arraycopy(chunk, 0, blob, used, chunk.length);
                                used += chunk.length;
                            }
                        } finally {
                            payloads.close();
                        }
                        builder.payload = new EncodedPayload(encoding, blob);
                    }
                    // A NULL code column leaves builder.code unset rather than storing 0.
                    if (!cursor2.isNull(6)) {
                        builder.code = Integer.valueOf(cursor2.getInt(6));
                    }
                    StoredEvent stored = new StoredEvent(eventId, context, builder.build());
                    events.add(stored);
                }
                return null;
            }
            case 3 -> {
                ProductInfo event = (ProductInfo) payload;
                EncodedPayload inlined = event.payload;
                String transportName2 = event.transportName;
                TransportContext templateInfo = (TransportContext) extra;
                SQLiteDatabase db = (SQLiteDatabase) input;
                Request2 eventStore = (Request2) receiver;
                EventStoreConfig config = eventStore.config;
                Long result;
                // The database size is page_count times page_size; for example 1000 pages of 4096
                // bytes is 4,096,000 bytes. At or above maxStorageSize, the event is counted once
                // as CACHE_FULL and nothing is inserted, so -1 is returned instead of a row id.
                if (((eventStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong() * eventStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong())) >= config.maxStorageSize) {
                    eventStore.recordDroppedEvent(1L, cacheFull, transportName2);
                    result = -1L;
                } else {
                    // An existing transport context row is reused, so each context is inserted
                    // only once. A new row starts with next_request_ms 0.
                    Long existingId = Request2.getTransportContextId(db, templateInfo);
                    if (existingId != null) {
                        result = existingId;
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("backend_name", templateInfo.backendName);
                        contentValues.put("priority", Integer.valueOf(PriorityMapper.toValue(templateInfo.priority)));
                        contentValues.put("next_request_ms", 0);
                        byte[] extras = templateInfo.extras;
                        if (extras != null) {
                            contentValues.put("extras", Base64.encodeToString(extras, 0));
                        }
                        result = db.insert("transport_contexts", null, contentValues);
                    }
                    int maxBlobSize = config.maxBlobSize;
                    byte[] bytes2 = inlined.bytes;
                    // A payload exactly maxBlobSize bytes long is still stored inline. Longer
                    // payloads leave an empty array in the events row, and their bytes go only to
                    // event_payloads.
                    boolean inline2 = bytes2.length <= maxBlobSize;
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("context_id", result);
                    contentValues2.put("transport_name", transportName2);
                    contentValues2.put("timestamp_ms", Long.valueOf(event.eventMillis));
                    contentValues2.put("uptime_ms", Long.valueOf(event.uptimeMillis));
                    contentValues2.put("payload_encoding", inlined.encoding.name);
                    contentValues2.put("code", event.code);
                    contentValues2.put("num_attempts", 0);
                    contentValues2.put("inline", Boolean.valueOf(inline2));
                    contentValues2.put("payload", inline2 ? bytes2 : new byte[0]);
                    long eventId = db.insert("events", null, contentValues2);
                    // Payloads larger than the row limit are split into numbered chunks.
                    if (!inline2) {
                        // Splits an oversized payload into ceil(length / maxBlobSize) rows
                        // numbered from 1, the order case 2 reads them back in. For example, 2500
                        // bytes with a 1000-byte limit gives chunks [0,1000), [1000,2000) and
                        // [2000,2500) with sequence_num 1, 2 and 3.
                        int ceil = (int) Math.ceil(((double) bytes2.length) / maxBlobSize);
                        for (int i2 = 1; i2 <= ceil; i2++) {
                            byte[] chunk = Arrays.copyOfRange(bytes2, (i2 - 1) * maxBlobSize, Math.min(i2 * maxBlobSize, bytes2.length));
                            ContentValues contentValues3 = new ContentValues();
                            contentValues3.put("event_id", eventId);
                            contentValues3.put("sequence_num", i2);
                            contentValues3.put("bytes", chunk);
                            db.insert("event_payloads", null, contentValues3);
                        }
                    }
                    for (Object item : DesugarCollections.unmodifiableMap(event.metadata).entrySet()) {
                        Map.Entry value2 = (Map.Entry) item;
                        ContentValues contentValues4 = new ContentValues();
                        contentValues4.put("event_id", eventId);
                        contentValues4.put("name", (String) value2.getKey());
                        contentValues4.put("value", (String) value2.getValue());
                        db.insert("event_metadata", null, contentValues4);
                    }
                    result = eventId;
                }
                return result;
            }
            default -> {
                HashMap<String, List<DroppedEvent>> droppedByTransport = (HashMap) payload;
                ActionDispatcher metricsBuilder = (ActionDispatcher) extra;
                ArrayList logSources = (ArrayList) metricsBuilder.logSources;
                Cursor cursor3 = (Cursor) input;
                Request2 eventStore = (Request2) receiver;
                // Each row is transport name, reason code and count. Codes 0 to 6 map to fixed
                // reasons. Any other code is logged and kept as REASON_UNKNOWN, so its count is
                // still reported.
                while (cursor3.moveToNext()) {
                    String transportName3 = cursor3.getString(0);
                    int reasonCode2 = cursor3.getInt(1);
                    DropReason reason2 = DropReason.REASON_UNKNOWN;
                    if (reasonCode2 != 0) {
                        if (reasonCode2 == 1) {
                            reason2 = DropReason.MESSAGE_TOO_OLD;
                        } else if (reasonCode2 == 2) {
                            reason2 = cacheFull;
                        } else if (reasonCode2 == 3) {
                            reason2 = DropReason.PAYLOAD_TOO_BIG;
                        } else if (reasonCode2 == 4) {
                            reason2 = DropReason.MAX_RETRIES_REACHED;
                        } else if (reasonCode2 == 5) {
                            reason2 = DropReason.INVALID_PAYLOD;
                        } else if (reasonCode2 == 6) {
                            reason2 = DropReason.SERVER_ERROR;
                        } else {
                            FeatureFlags.debug(reasonCode2, "SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN");
                        }
                    }
                    long count = cursor3.getLong(2);
                    // Several rows for the same transport add to one list, which becomes a single
                    // DroppedEventGroup.
                    if (!droppedByTransport.containsKey(transportName3)) {
                        droppedByTransport.put(transportName3, new ArrayList<>());
                    }
                    droppedByTransport.get(transportName3).add(new DroppedEvent(count, reason2));
                }
                for (Map.Entry<String, List<DroppedEvent>> entry3 : droppedByTransport.entrySet()) {
                    String key = entry3.getKey();
                    List list = DesugarCollections.unmodifiableList(entry3.getValue());
                    logSources.add(new DroppedEventGroup(key, list));
                }
                long currentTime = eventStore.clock.getTime();
                SQLiteDatabase db2 = eventStore.getDatabase();
                // The time window runs from the stored last upload time to the current clock time.
                db2.beginTransaction();
                GlobalLogState logState;
                try {
                    Cursor cursor4 = db2.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
                    try {
                        cursor4.moveToNext();
                        logState = new GlobalLogState(cursor4.getLong(0), currentTime);
                    } finally {
                        cursor4.close();
                    }
                    db2.setTransactionSuccessful();
                } finally {
                    db2.endTransaction();
                }
                metricsBuilder.timeWindow = logState;
                long pageCount = eventStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long storageBytes = eventStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                // The limit reported here comes from EventStoreConfig.defaultConfig, not from
                // eventStore.config.
                MetricsConfig storageMetrics = new MetricsConfig(storageBytes, EventStoreConfig.defaultConfig.maxStorageSize);
                metricsBuilder.globalMetrics = new MetricsConfigHolder(storageMetrics);
                metricsBuilder.appNamespace = (String) eventStore.namespaceProvider.get();
                return new MetricsSnapshot((GlobalLogState) metricsBuilder.timeWindow, DesugarCollections.unmodifiableList(logSources), (MetricsConfigHolder) metricsBuilder.globalMetrics, (String) metricsBuilder.appNamespace);
            }
        }
    }
    */

    @Override
    public final void onScrollChanged(NestedScrollView scrollView, int scrollY) {
        DepositFragment fragment = (DepositFragment) this.receiver;
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.payload;
        NestedScrollView view = (NestedScrollView) this.extra;
        // Load the next page once the scroll view reaches its bottom.
        if (scrollY == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight()) {
            fragment.historyOffset = layoutManager.getItemCount();
            int childCount = layoutManager.findLastVisibleItemPosition();
            if (fragment.page < fragment.loadedCount && !fragment.hasMore && fragment.historyOffset <= fragment.historyPage + childCount) {
                // hasMore is set before the load is posted, which blocks further loads until it is
                // reset.
                fragment.hasMore = true;
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.progressBar.post(new TaskDispatcher(fragment, view, 15));
            }
        }
    }

    @Override
    public final void onTextChanged(String pin) {
        switch (kind) {
            case 6 -> {
                PreRegisterActivity activity = (PreRegisterActivity) this.receiver;
                String email = (String) this.payload;
                String token = (String) this.extra;
                if (pin.length() == 5) {
                    Dialog dialog = activity.helper;
                    // The code is sent only when the progress dialog exists and is not already
                    // showing, so a second entry while a request is pending sends nothing.
                    if (dialog != null && !dialog.isShowing() && activity.passCodeView != null && activity.otpDialog != null) {
                        activity.helper.show();
                        HashMap params = activity.session.getRequestHeaders();
                        // The session's auth fields are removed so the pre-register call carries
                        // only email, token and code.
                        params.remove("auth_username");
                        params.remove("auth_token");
                        params.put("email", email);
                        params.put("token", token);
                        params.put("code", pin);
                        ApiClient client = activity.apiClient;
                        client.post(AppStore.apiUrl("pre-register"), params, new ResponseCallback(activity, 17));
                    }
                }
            }
            case 8 -> {
                PreferenceUpdateCallback helper = (PreferenceUpdateCallback) this.receiver;
                PassCodeView passCodeView = (PassCodeView) this.payload;
                BottomSheetDialog sheetDialog = (BottomSheetDialog) this.extra;
                if (pin.length() == 4) {
                    // The listener is cleared before the PIN is passed on, so later input does not
                    // fire the handler a second time.
                    passCodeView.textChangeListener = null;
                    helper.parent.submitPin(sheetDialog, passCodeView);
                }
            }
            default -> {
                PassCodeView passCodeView = (PassCodeView) this.receiver;
                final BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) this.payload;
                final OtpDialog pinListener = (OtpDialog) this.extra;
                if (pin.length() == 4) {
                    passCodeView.textChangeListener = null;
                    bottomSheetDialog.dismiss();
                    pinListener.onPinEntered(pin);
                }
            }
        }
    }

    // storeEvent() copied datatransport-runtime's SQLiteEventStore.persist / DefaultScheduler critical section.
    /* Copy of a library's internals (the library does this), kept out of compilation:
    @Override
    public final Object storeEvent() {
        EventStoreHolder eventStoreHolder = (EventStoreHolder) receiver;
        TransportContext context = (TransportContext) payload;
        ProductInfo event = (ProductInfo) extra;
        Request2 eventStore = (Request2) eventStoreHolder.eventStore;
        PriorityLevel priority = context.priority;
        String transportName = event.transportName;
        String destination = context.backendName;
        String tag = FeatureFlags.tag("SQLiteEventStore");
        // Level 3 is Log.DEBUG, so the message is only built when debug logging is on for this
        // tag.
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, "Storing event with priority=" + priority + ", name=" + transportName + " for destination " + destination);
        }
        // The insert runs as kind 3 of this class, with the event store as receiver, the event as
        // payload and the context as extra. The schedule call that follows also runs when the
        // insert is dropped for lack of space.
        eventStore.runInTransaction(new RestoreCredentialDispatcher(eventStore, event, context, 3));
        eventStoreHolder.scheduler.schedule(context, 1, false);
        return null;
    }
    */

    @Override
    public final void onActivityResult(Object obj) {
        JsBridge bridge = (JsBridge) receiver;
        WebViewHost webViewHost = (WebViewHost) payload;
        Context context = (BaseActivity) extra;
        ActivityResult result = (ActivityResult) obj;
        int requestCode = bridge.permissionRequestCode;
        if (requestCode == 2) {
            // -1 is Activity.RESULT_OK.
            if (result.getResultCode() == -1) {
                WebView webview = webViewHost.getWebView();
                if (webview != null) {
                    webview.reload();
                    return;
                }
            }
        } else if (requestCode == 3) {
            if (result.getResultCode() == -1) {
                Uri contactUri = result.getData().getData();
                if (contactUri != null) {
                    String[] selectionArgs = {contactUri.getLastPathSegment()};
                    // The contact is looked up by the last path segment of the picked URI, matched
                    // against _id, and only column "data1" is read.
                    Cursor cur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"data1"}, "_id=?", selectionArgs, null);
                    if (cur != null) {
                        if (cur.getCount() > 0) {
                            cur.moveToFirst();
                            String cid = cur.getString(cur.getColumnIndex("data1"));
                            // Keep digits only and turn the 62 country prefix into a local 0 prefix.
                            if (!cid.isEmpty()) {
                                // Everything except digits and dots is dropped. For example, "+62
                                // 812-345" becomes "62812345" and then "0812345".
                                cid = cid.replaceAll("[^\\d.]", "");
                                if (cid.length() >= 3 && cid.startsWith("628")) {
                                    cid = "08" + cid.substring(3);
                                }
                            }
                            WebView webview = webViewHost.getWebView();
                            if (bridge.pendingInput != null && webview != null) {
                                // The element id passes through escapeJs before it is embedded in
                                // the script.
                                webview.loadUrl("javascript:(function(){var e = document.getElementById('" + escapeJs(bridge.pendingInput)
                                        + "'); e.value = '" + cid + "';e.dispatchEvent(new Event('change'));})()");
                            } else {
                                TextView pinField = bridge.pinField;
                                if (pinField != null) {
                                    pinField.setText(cid);
                                    // The caret is moved to the end only when the field has focus.
                                    if (bridge.pinField.isFocused()) {
                                        bridge.pinField.setSelection(cid.length());
                                    }
                                }
                            }
                        }
                        cur.close();
                        return;
                    }
                }
            }
        } else if (requestCode == 4) {
            // Every exit below either hands the callback a result or null and then clears it. The
            // exception is the video branch, which passes the URI on to a TaskDispatcher on the UI
            // thread and leaves the callback set.
            ValueCallback fileCallback = bridge.fileCallback;
            if (fileCallback != null) {
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                if (resultCode == -1 && data != null) {
                    ClipData items = data.getClipData();
                    // A multi-select result arrives as ClipData and takes priority over the single
                    // data URI.
                    if (items != null) {
                        Uri[] uris = new Uri[items.getItemCount()];
                        for (int i = 0; i < items.getItemCount(); i++) {
                            uris[i] = items.getItemAt(i).getUri();
                        }
                        bridge.fileCallback.onReceiveValue(uris);
                        bridge.fileCallback = null;
                        return;
                    }
                    Uri uri = data.getData();
                    if (uri != null) {
                        String type = context.getContentResolver().getType(uri);
                        WebView webview = bridge.webViewProvider.getWebView();
                        Uri location;
                        boolean hasVideo;
                        // Video conversion applies only when the "cs_vid_conv" setting (default
                        // true) is on, the current page has one specific host and the MIME type
                        // starts with "video/".
                        if (webview != null && (Boolean) bridge.repository.getConfig(Boolean.TRUE, "cs_vid_conv")
                                && (location = Uri.parse(webview.getUrl())).getHost() != null) {
                            hasVideo = location.getHost().equals("cs.shop.example");
                        } else {
                            hasVideo = false;
                        }
                        if (hasVideo && type != null && type.startsWith("video/")) {
                            bridge.activity.runOnUiThread(new TaskDispatcher(bridge, uri, 3));
                            return;
                        }
                        bridge.fileCallback.onReceiveValue(new Uri[]{uri});
                        bridge.fileCallback = null;
                        return;
                    }
                    bridge.fileCallback.onReceiveValue(null);
                    bridge.fileCallback = null;
                    return;
                }
                fileCallback.onReceiveValue(null);
                bridge.fileCallback = null;
            }
        }
    }

    private static String escapeJs(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    // onFailure(Exception) copied credentials-play-services-auth's CredentialProviderGetRestoreCredentialController failure lambda.
    // then(Object) copied firebase-messaging's FirebaseMessaging token-store continuation.
}

/* Copy of a library's internals (the library does this), kept out of compilation:

    @Override
    public final Task then(Object obj) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) receiver;
        String str = (String) payload;
        CalendarDateListener calendarDateListener = (CalendarDateListener) extra;
        String installId = (String) obj;
        TokenStore store = FirebaseMessaging.c(firebaseMessaging.b);
        AppInfo app = firebaseMessaging.a;
        app.ensureActive();
        // The default app gets an empty prefix, so str "abc" is stored under "|T|abc|*".
        String appId = "[DEFAULT]".equals(app.name) ? "" : app.persistenceKey();
        String appVersion = firebaseMessaging.h_2.a();
        // Writes are synchronized on the store, and commit writes synchronously before the lock is
        // released.
        synchronized (store) {
            String tokenKey = CalendarDateListener.encode(installId, appVersion, System.currentTimeMillis());
            // When encode returns null, nothing is stored and the flow carries on.
            if (tokenKey != null) {
                SharedPreferences.Editor edit = ((SharedPreferences) store.preferences).edit();
                edit.putString(appId + "|T|" + str + "|*", tokenKey);
                edit.commit();
            }
        }
        // NEW_TOKEN is broadcast only for the default app, and only when there was no earlier
        // token or it differs from installId.
        if (calendarDateListener == null || !installId.equals(calendarDateListener.token)) {
            AppInfo topicSubscription = firebaseMessaging.a;
            topicSubscription.ensureActive();
            if ("[DEFAULT]".equals(topicSubscription.name)) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    topicSubscription.ensureActive();
                    Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + topicSubscription.name);
                }
                Intent newTokenIntent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                newTokenIntent.putExtra("token", installId);
                new BroadcastSender(firebaseMessaging.b).send(newTokenIntent);
            }
        }
        // Always completes with installId, whether or not anything was stored or broadcast.
        return Tasks.forResult(installId);
    }
}

*/
