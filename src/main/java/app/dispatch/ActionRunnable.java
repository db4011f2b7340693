/*
 * Runs a deferred action picked by an integer kind, on a target and a payload whose types each
 * kind casts to. The constructor stores the three fields and run() switches on the kind. Most
 * cases reach a screen either directly or through a callback object's target, owner, watcher or
 * activity field. They then update its views, show an error toast built from an exception message,
 * start a share chooser or a network request, or finish the screen or stop a service. The casts
 * set a contract: the caller must pair each kind with matching target and payload types, or run()
 * throws ClassCastException. Any kind without its own case, negative or above 28 included, falls
 * to the default branch, which sorts and saves a contact list and stops a service.
 */
package app.dispatch;

import android.app.job.JobParameters;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiViewAdapter;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import app.bluetooth.MaterialAlertBuilder;
import app.callback.MultiCallback;
import app.callback.ResponseCallback;
import app.callbacks2.CallbackDispatcher;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.flow.ActionDispatcher;
import app.listeners.ActivityTimerTask;
import app.listeners.AmountTextWatcher;
import app.listeners.DelayedTextTask;
import app.listeners.EditProfileDebounceWatcher;
import app.listeners.MediaPlayerCompletionListener;
import app.listeners.MediaPlayerState;
import app.listeners.PromoDialogListener;
import app.listeners.RegisterResponseCallback;
import app.listeners.SortComparator;
import app.model2.ItemRecord;
import app.model3.AppStore;
import app.model3.Notice;
import app.model3.Reminder;
import app.model3.VoucherProduct;
import app.network.ApiClient;
import app.network.AppToast;
import app.network.AppUtils;
import app.network.PageMarker;
import app.ui.AppReceiver;
import app.ui.DialogDismissListener2;
import app.util.ViewUtils;
import app.web.ApiCallback;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.orderkuota.app.R;
import com.w38s.CashOutDetailsActivity;
import com.w38s.EditProfileActivity;
import com.w38s.LoginActivity;
import com.w38s.NfcCardActivity;
import com.w38s.OrderActivity;
import com.w38s.PWAActivity;
import com.w38s.NorroTroActivity;
import com.w38s.RegisterActivity;
import com.w38s.RequestContactActivity;
import com.w38s.SendMoneyDetailsActivity;
import com.w38s.ShareActivity;
import com.w38s.madera.CashOutActivity;
import com.w38s.madera.QRISPaymentDetailsActivity;
import com.w38s.madera.TopUpMaderaDetailsActivity;
import com.w38s.madera.TopUpOKDetailsActivity;
import com.w38s.madera.TransferActivity;
import com.w38s.madera.TransferDetailsActivity;
import com.w38s.qris.DetailsActivity;
import com.w38s.qris.QRISMerchantActivity;
import com.w38s.services.W38sService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;

import yyydjk.com.library.CouponView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.google.android.material.tabs.TabLayout;

/** Runs one of several deferred actions, chosen by {@code kind}, on a target and a payload. */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(); 1 to 28 (except the gaps) have their own case, every other
     * value runs the default branch.
     */
    public final int kind;
    /**
     * Object the action works on, cast per kind to an activity, a callback holder, a view or a
     * receiver.
     */
    public final Object target;
    /**
     * Data for the action, cast per kind to a string, URI, exception, map, list, editable text,
     * credential, card record or view.
     */
    public final Object payload;

    /**
     * Arguments come as target, payload, kind, not in field order, so callers pass the kind last.
     */
    public ActionRunnable(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int action = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        // Every case ends in return and the default branch is last, so no branch falls through
        // into another.
        switch (action) {
            // Kind 0 was androidx.activity's back-dispatcher observer registration (library internals).
            case 1: {
                CashOutActivity cashOutActivity = (CashOutActivity) target;
                String str = (String) payload;
                // The payload string goes to the openUrl helper held in the activity's prefs
                // field.
                cashOutActivity.prefs.openUrl(str);
                return;
            }
            case 2: {
                QRISPaymentDetailsActivity qrisPaymentDetailsActivity = (QRISPaymentDetailsActivity) target;
                Uri uri = (Uri) payload;
                // A send intent for any image type, wrapped in a chooser titled with the share
                // string, so the user picks the receiving app.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                // The read grant lets the receiving app open the stream URI; it is added only from
                // API 24 on.
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.putExtra("android.intent.extra.STREAM", uri);
                qrisPaymentDetailsActivity.startActivity(Intent.createChooser(intent, qrisPaymentDetailsActivity.getString(R.string.share)));
                return;
            }
            case 3: {
                TopUpMaderaDetailsActivity topUpMaderaDetailsActivity = (TopUpMaderaDetailsActivity) target;
                ActionDispatcher actionDispatcher = (ActionDispatcher) payload;
                // With no support action bar, nothing changes; otherwise the title comes from the
                // subtitle of the ItemRecord held in the dispatcher's first slot.
                if (topUpMaderaDetailsActivity.getSupportActionBar() != null) {
                    topUpMaderaDetailsActivity.getSupportActionBar().setTitle(((ItemRecord) actionDispatcher.first).subtitle);
                    // Every TextView child of the toolbar gets the activity's typeface; children
                    // of other view types are skipped.
                    for (int childIndex = 0; childIndex < topUpMaderaDetailsActivity.toolbar.getChildCount(); childIndex++) {
                        if (topUpMaderaDetailsActivity.toolbar.getChildAt(childIndex) instanceof TextView) {
                            ((TextView) topUpMaderaDetailsActivity.toolbar.getChildAt(childIndex)).setTypeface(topUpMaderaDetailsActivity.getTypeface());
                        }
                    }
                }
                return;
            }
            case 4: {
                TopUpOKDetailsActivity topUpOKDetailsActivity = (TopUpOKDetailsActivity) target;
                ActionDispatcher actionDispatcher = (ActionDispatcher) payload;
                // Same title and typeface steps as kind 3, for the other top-up details screen.
                if (topUpOKDetailsActivity.getSupportActionBar() != null) {
                    topUpOKDetailsActivity.getSupportActionBar().setTitle(((ItemRecord) actionDispatcher.first).subtitle);
                    for (int childIndex = 0; childIndex < topUpOKDetailsActivity.toolbar.getChildCount(); childIndex++) {
                        if (topUpOKDetailsActivity.toolbar.getChildAt(childIndex) instanceof TextView) {
                            ((TextView) topUpOKDetailsActivity.toolbar.getChildAt(childIndex)).setTypeface(topUpOKDetailsActivity.getTypeface());
                        }
                    }
                }
                return;
            }
            case 5: {
                // The callback's owner must be a TransferActivity; the payload map is sent again
                // through sendRequest with the flag set to true.
                ApiCallback apiCallback = (ApiCallback) target;
                HashMap hashMap = (HashMap) payload;
                ((TransferActivity) apiCallback.owner).sendRequest(hashMap, true);
                return;
            }
            case 6: {
                app.callbacks5.CallbackDispatcher activityCallback = (app.callbacks5.CallbackDispatcher) target;
                Exception exception = (Exception) payload;
                // Shows the exception message as an error toast on the activity; the same pattern
                // serves kinds 13, 20, 24, 26 and 28.
                TransferDetailsActivity transferDetailsActivity = (TransferDetailsActivity) activityCallback.target;
                AppToast.showError(transferDetailsActivity.activity, exception.getMessage());
                return;
            }
            // Kinds 7 to 10 were library internals (a serial executor step, a font-loaded callback,
            // transport-runtime's job finish and a messaging intent handler), left to their libraries.
            case 11: {
                // No caller builds kind 11: FirebaseMessaging.getToken() completes its own task.
                return;
            }
            // Kind 12 was play-services-tasks' Tasks.call runnable (library internals).
            case 13: {
                CashOutDetailsActivity cashOutDetailsActivity = (CashOutDetailsActivity) target;
                Exception exception = (Exception) payload;
                AppToast.showError(cashOutDetailsActivity.activity, exception.getMessage());
                return;
            }
            case 14: {
                DelayedTextTask delayedTextTask = (DelayedTextTask) target;
                Editable editable = (Editable) payload;
                EditProfileActivity editProfileActivity = ((EditProfileDebounceWatcher) delayedTextTask.watcher).activity;
                // The province field is cleared on every country change; the province list is
                // offered only when the country text equals "Indonesia" exactly, case included,
                // and any other text removes the suggestions.
                editProfileActivity.provinceInput.setText("");
                if (editable.toString().equals("Indonesia")) {
                    editProfileActivity.provinceInput.setAdapter(new ArrayAdapter<>(editProfileActivity.activity, android.R.layout.simple_spinner_dropdown_item, editProfileActivity.provinceNames));
                    return;
                }
                editProfileActivity.provinceInput.setAdapter(null);
                return;
            }
            case 15: {
                DelayedTextTask delayedTextTask = (DelayedTextTask) target;
                Editable editable = (Editable) payload;
                EditProfileDebounceWatcher editProfileDebounceWatcher = (EditProfileDebounceWatcher) delayedTextTask.watcher;
                // A province change clears the city text and its suggestions before anything else,
                // so a stale city never stays next to a new province.
                editProfileDebounceWatcher.activity.cityInput.setText("");
                EditProfileActivity editProfileActivity = editProfileDebounceWatcher.activity;
                editProfileActivity.cityInput.setAdapter(null);
                // For "Indonesia" the index is the typed text's position in provinceNames, -1 when
                // it matches no name exactly, and updateCityAdapter then rebuilds the city list;
                // for other countries the index is set to -1 directly.
                if (editProfileActivity.countryInput.getText().toString().equals("Indonesia")) {
                    editProfileActivity.selectedProvinceIndex = editProfileActivity.provinceNames.indexOf(editable.toString());
                    editProfileActivity.updateCityAdapter();
                    return;
                }
                editProfileActivity.selectedProvinceIndex = -1;
                return;
            }
            case 16: {
                CallbackDispatcher callbackDispatcher = (CallbackDispatcher) target;
                GoogleIdTokenCredential googleAccountToken = (GoogleIdTokenCredential) payload;
                LoginActivity loginActivity = (LoginActivity) callbackDispatcher.target;
                // getId gives the account's identifier and getIdToken the signed ID token; both
                // are sent to the server.
                String email = googleAccountToken.getId();
                String token = googleAccountToken.getIdToken();
                // A progress dialog the user cannot cancel is shown and kept in the activity's
                // progressDialog field while the request runs.
                ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(loginActivity.activity);
                progressDialogBuilder.message = loginActivity.getString(R.string.processing);
                progressDialogBuilder.cancelable = false;
                (loginActivity.progressDialog = new ProgressDialog(progressDialogBuilder)).show();
                // The parameters come from the prefs helper plus the token and email pairs, and
                // are posted as a form to the sign-with-google endpoint; ResponseCallback kind 15
                // receives the reply.
                HashMap map = ViewUtils.buildParams(loginActivity.prefs, "token", token, "email", email);
                ApiClient apiClient = loginActivity.authClient;
                apiClient.postForm(AppStore.apiUrl("sign-with-google"), map, new ResponseCallback(loginActivity, 15));
                return;
            }
            case 17: {
                app.callbacks5.CallbackDispatcher activityCallback = (app.callbacks5.CallbackDispatcher) target;
                Notice notice = (Notice) payload;
                NfcCardActivity nfcCardActivity = (NfcCardActivity) activityCallback.target;
                // 33 is View.FOCUS_UP, so the card container scrolls back to its top before new
                // card data is shown.
                nfcCardActivity.cardContainer.fullScroll(33);
                nfcCardActivity.cardInfo = notice;
                nfcCardActivity.logoLayout.removeAllViews();
                // The card record's kind field holds the layout resource inflated as the logo,
                // replacing any earlier logo.
                nfcCardActivity.logoLayout.addView(View.inflate(nfcCardActivity.activity, nfcCardActivity.cardInfo.kind, null));
                // The regex adds a space after every four characters not at the end:
                // 1234567812345678 becomes 1234 5678 1234 5678, 123456 becomes 1234 56, and a null
                // number stays null.
                String cardNumber = nfcCardActivity.cardInfo.link;
                // Group the card number in blocks of four digits.
                nfcCardActivity.accountNumberView.setText(cardNumber == null ? null : cardNumber.replaceAll(".{4}(?!$)", "$0 "));
                nfcCardActivity.balanceView.setText(AppStore.formatRupiah(nfcCardActivity.cardInfo.time));
                // The scan prompt is hidden and the card view shown, and updateAddBalanceButton
                // gets false.
                nfcCardActivity.scanLayout.setVisibility(View.GONE);
                nfcCardActivity.cardContainer.setVisibility(View.VISIBLE);
                nfcCardActivity.updateAddBalanceButton(false);
                // With no items the list is hidden and left without an adapter.
                if (nfcCardActivity.cardInfo.items.isEmpty()) {
                    nfcCardActivity.findViewById(R.id.recyclerView).setVisibility(View.GONE);
                } else {
                    ArrayList arrayList = nfcCardActivity.cardInfo.items;
                    HashMap hashMap = new HashMap<>();
                    ArrayList arrayList2 = new ArrayList<>();
                    // A seen-title map drives the grouping: titles A, B, A give [header A, item,
                    // header B, item, item], so a later A item stays under B with no second
                    // header. Each original item loses its title, so only the header entries carry
                    // one; this changes the objects in cardInfo.items.
                    Iterator iterator = arrayList.iterator();
                    while (iterator.hasNext()) {
                        Reminder reminder = (Reminder) iterator.next();
                        // Insert a header entry before the first item of each title.
                        if (!hashMap.containsKey(reminder.title)) {
                            String title = reminder.title;
                            // The map works as a set of titles already headed; HashMap accepts a
                            // null key, so items without a title also get a single header.
                            hashMap.put(title, title);
                            Reminder reminder2 = new Reminder();
                            reminder2.title = reminder.title;
                            arrayList2.add(reminder2);
                        }
                        reminder.title = null;
                        arrayList2.add(reminder);
                    }
                    RecyclerView recyclerView = (RecyclerView) nfcCardActivity.findViewById(R.id.recyclerView);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Orientation 1 is vertical and the layout is not reversed.
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(new MultiViewAdapter(nfcCardActivity.activity, arrayList2));
                }
                // Audio plays only when the nfc_audio preference is true, and it defaults to true
                // when unset.
                if (nfcCardActivity.prefs.prefs.getBoolean("nfc_audio", true)) {
                    // Each PageMarker gives a sound resource in index and a delay in timestamp; an
                    // empty result plays nothing.
                    ArrayList sounds = AppUtils.getNumberSounds(nfcCardActivity.cardInfo.time);
                    if (!sounds.isEmpty()) {
                        // A fresh player list replaces the old one and readAttempts is reset to 0,
                        // since it indexes the player to start.
                        nfcCardActivity.cardList = new ArrayList<>();
                        nfcCardActivity.readAttempts = 0;
                        for (int soundIndex = 0; soundIndex < sounds.size(); soundIndex++) {
                            MediaPlayer mediaPlayer = MediaPlayer.create(nfcCardActivity.activity, ((PageMarker) sounds.get(soundIndex)).index);
                            // Stream type 3 is AudioManager.STREAM_MUSIC.
                            mediaPlayer.setAudioStreamType(3);
                            mediaPlayer.setOnCompletionListener(new MediaPlayerCompletionListener(0));
                            ArrayList playerList = nfcCardActivity.cardList;
                            MediaPlayerState mediaPlayerState = new MediaPlayerState();
                            mediaPlayerState.player = mediaPlayer;
                            mediaPlayerState.position = ((PageMarker) sounds.get(soundIndex)).timestamp;
                            playerList.add(mediaPlayerState);
                        }
                        // Only the first player starts here; its stored position is used as the
                        // delay before ActivityTimerTask runs.
                        MediaPlayerState mediaPlayerState = (MediaPlayerState) nfcCardActivity.cardList.get(nfcCardActivity.readAttempts);
                        mediaPlayerState.player.start();
                        long delay = mediaPlayerState.position;
                        // new Handler() binds to the calling thread's looper, so this case must
                        // run on a looper thread such as the main thread.
                        new Handler().postDelayed(new ActivityTimerTask(nfcCardActivity, 0), delay);
                    }
                }
                return;
            }
            case 18: {
                app.dispatch3.CallbackDispatcher taskDispatcher = (app.dispatch3.CallbackDispatcher) target;
                Notice cardInfo = (Notice) payload;
                OrderActivity me = (OrderActivity) taskDispatcher.target;
                // Find the tab whose product matches this card.
                TabLayout.Tab existingTab = null;
                // Searches for the first tab whose id equals the provider of a product whose card
                // equals the card's id; both loops stop at the first match, and null tabs are
                // skipped.
                for (int i = 0; i < me.tabLayout.getTabCount(); ++i) {
                    TabLayout.Tab tab = me.tabLayout.getTabAt(i);
                    if (tab != null) {
                        for (Object item : me.emoneyFormats) {
                            VoucherProduct voucherProduct = (VoucherProduct) item;
                            if (voucherProduct.provider == tab.getId() && voucherProduct.card.equals(cardInfo.id)) {
                                existingTab = tab;
                                break;
                            }
                        }
                        if (existingTab != null) {
                            break;
                        }
                    }
                }
                // Full-width, wrap-height vertical layout (-1, -2, orientation 1) holding three
                // label and value rows: card type, card number and formatted balance.
                LinearLayout linearLayout = new LinearLayout(me.activity);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                linearLayout.setOrientation(1);
                View inflate = View.inflate(me.activity, R.layout.nfc_card_list, null);
                ((TextView) inflate.findViewById(R.id.label)).setText(R.string.card_type);
                ((TextView) inflate.findViewById(R.id.name)).setText(cardInfo.title);
                linearLayout.addView(inflate);
                View inflate2 = View.inflate(me.activity, R.layout.nfc_card_list, null);
                ((TextView) inflate2.findViewById(R.id.label)).setText(R.string.card_number);
                ((TextView) inflate2.findViewById(R.id.name)).setText(cardInfo.link);
                linearLayout.addView(inflate2);
                View inflate3 = View.inflate(me.activity, R.layout.nfc_card_list, null);
                ((TextView) inflate3.findViewById(R.id.label)).setText(me.getString(R.string.balance));
                ((TextView) inflate3.findViewById(R.id.name)).setText(AppStore.formatRupiah(cardInfo.time));
                linearLayout.addView(inflate3);
                MaterialAlertBuilder alertBuilder = new MaterialAlertBuilder(me.activity);
                alertBuilder.setTitle("Informasi Kartu");
                alertBuilder.setView(linearLayout);
                alertBuilder.setCancelable(false);
                // The "Isi Ulang" button is added when a matching tab exists, or with a null tab
                // when there are no tabs at all; if tabs exist but none matches, the dialog has
                // only the close button.
                if (existingTab != null) {
                    // The tab is fetched again by position, and the button is skipped if that
                    // lookup returns null.
                    TabLayout.Tab tab = me.tabLayout.getTabAt(existingTab.getPosition());
                    if (tab != null) {
                        alertBuilder.setPositiveButtonLabel("Isi Ulang", new PromoDialogListener(taskDispatcher, cardInfo, tab, 0));
                    }
                } else if (me.tabLayout.getTabCount() == 0) {
                    alertBuilder.setPositiveButtonLabel("Isi Ulang", new PromoDialogListener(taskDispatcher, cardInfo, null, 0));
                }
                // The close button uses DialogDismissListener2 kind 4; the built dialog is kept in
                // the activity's progressDialog field once shown.
                alertBuilder.setNegativeButtonLabel(me.getString(R.string.close), new DialogDismissListener2(4));
                (me.progressDialog = alertBuilder.create()).show();
                return;
            }
            case 19: {
                DelayedTextTask delayedTextTask = (DelayedTextTask) target;
                Editable editable = (Editable) payload;
                OrderActivity orderActivity = ((AmountTextWatcher) delayedTextTask.watcher).activity;
                // The typed text passes through normalizePhone before it is applied as the phone
                // number.
                String text = editable.toString();
                orderActivity.applyPhoneNumber(RequestContactActivity.normalizePhone(text));
                return;
            }
            case 20: {
                PWAActivity pwaActivity = (PWAActivity) target;
                Exception exception = (Exception) payload;
                AppToast.showError(pwaActivity.activity, exception.getMessage());
                return;
            }
            case 21: {
                AppReceiver appReceiver = (AppReceiver) target;
                // An intent with no id extra opens details for id 0.
                Intent intent = (Intent) payload;
                ((NorroTroActivity) appReceiver.target).historyFragment.openDetails(intent.getLongExtra("id", 0L));
                return;
            }
            case 22: {
                RegisterResponseCallback registerResponseCallback = (RegisterResponseCallback) target;
                ProgressDialog progressDialog = (ProgressDialog) payload;
                // The dialog is dismissed before onRegistrationSuccess runs, so it does not stay
                // over what that step shows.
                progressDialog.dismiss();
                RegisterActivity.onRegistrationSuccess(registerResponseCallback.activity);
                return;
            }
            case 23: {
                ActionDispatcher actionDispatcher = (ActionDispatcher) target;
                ArrayList arrayList = (ArrayList) payload;
                // Contacts are sorted with comparator mode 2 before they are saved and shown, and
                // the same sorted list object is stored on the activity.
                Collections.sort(arrayList, new SortComparator(2));
                // The dispatcher's second slot carries the activity, a layout hidden once contacts
                // arrive, the search field and the list view, in slots a to d.
                androidx.credentials.playservices.controllers.GetRestoreCredential.b_2 contactViews = (androidx.credentials.playservices.controllers.GetRestoreCredential.b_2) actionDispatcher.second;
                RequestContactActivity requestContactActivity = (RequestContactActivity) contactViews.a;
                LinearLayout linearLayout = (LinearLayout) contactViews.b;
                EditText editText = (EditText) contactViews.c;
                RecyclerView recyclerView = (RecyclerView) contactViews.d;
                linearLayout.setVisibility(View.GONE);
                try {
                    requestContactActivity.saveContacts(arrayList);
                } catch (JSONException jsonException) {
                    // The contacts are still shown when saving fails.
                }
                requestContactActivity.contacts = arrayList;
                // The search field is enabled only after the contact list is assigned, then
                // setupContactSearch wires it to the list view.
                editText.setEnabled(true);
                requestContactActivity.setupContactSearch(editText, recyclerView, requestContactActivity.contacts);
                return;
            }
            case 24: {
                app.dispatch3.CallbackDispatcher taskDispatcher = (app.dispatch3.CallbackDispatcher) target;
                Exception exception = (Exception) payload;
                SendMoneyDetailsActivity sendMoneyDetailsActivity = (SendMoneyDetailsActivity) taskDispatcher.target;
                AppToast.showError(sendMoneyDetailsActivity.activity, exception.getMessage());
                return;
            }
            case 25: {
                ShareActivity shareActivity = (ShareActivity) target;
                CouponView couponView = (CouponView) payload;
                couponView.setDrawingCacheEnabled(true);
                // The bitmap takes the view's current size, so the view must already be laid out;
                // a zero width or height makes createBitmap throw IllegalArgumentException.
                Bitmap bitmap = Bitmap.createBitmap(couponView.getWidth(), couponView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                couponView.draw(canvas);
                couponView.setDrawingCacheEnabled(false);
                Intent intent2 = new Intent();
                Uri savedUri = ShareActivity.saveBitmap(shareActivity, shareActivity.getFileName(), bitmap);
                // If saveBitmap returns null, the image_uri extra is null.
                intent2.putExtra("image_uri", savedUri != null ? savedUri.toString() : null);
                // -1 is Activity.RESULT_OK; the activity closes right after setting its result.
                shareActivity.setResult(-1, intent2);
                shareActivity.finish();
                return;
            }
            case 26: {
                MultiCallback multiCallback = (MultiCallback) target;
                Exception exception = (Exception) payload;
                DetailsActivity detailsActivity = (DetailsActivity) multiCallback.target;
                AppToast.showError(detailsActivity.activity, exception.getMessage());
                return;
            }
            case 27: {
                View view = (View) target;
                ImageView imageView = (ImageView) payload;
                ((LinearLayout) view.findViewById(R.id.animView)).setMinimumHeight(imageView.getHeight());
                return;
            }
            case 28: {
                CallbackDispatcher callbackDispatcher = (CallbackDispatcher) target;
                IOException ioException = (IOException) payload;
                QRISMerchantActivity qrisMerchantActivity = (QRISMerchantActivity) callbackDispatcher.target;
                AppToast.showError(qrisMerchantActivity.activity, ioException.getMessage());
                return;
            }
            default: {
                // Reached by every kind without its own case; the target must be an
                // ActionDispatcher and the payload a list.
                ActionDispatcher actionDispatcher = (ActionDispatcher) target;
                ArrayList arrayList = (ArrayList) payload;
                try {
                    // Comparator mode 3 orders the contacts for this path, unlike mode 2 used by
                    // kind 23.
                    Collections.sort(arrayList, new SortComparator(3));
                } catch (Exception exception) {
                    // The list is used unsorted when sorting fails.
                }
                // The service is the target of the MultiCallback held in the dispatcher's second
                // slot.
                W38sService w38sService = (W38sService) ((app.listeners.MultiCallback) actionDispatcher.second).target;
                try {
                    w38sService.saveContacts(arrayList);
                } catch (JSONException jsonException) {
                    // The service stops even when saving fails.
                }
                w38sService.stopSelf();
            }
        }
    }
}
