/*
 * Abstract base activity that lets a subclass ask the user for a phone contact. The subclass calls
 * requestContact with a TextCallback; the callback is saved in pendingContact and
 * requestContactAccess then chooses a path from the "request_contact" preference. If that
 * preference has never been stored, an explanation dialog appears. If it is stored as false, a
 * rejected-permission dialog appears. If the READ_CONTACTS runtime permission is missing, it is
 * requested; otherwise showContactPicker opens either a searchable bottom sheet built from cached
 * contacts or the system phone picker. Contacts are cached in preferences under "contact_list" as
 * a JSON array, and that cache is loaded into the shared contacts list on create, resume and
 * restart.
 */
package com.w38s;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.DialogShowListener2;
import app.ui.DialogDismissListener2;
import app.ui.FilterTextWatcher;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;


import app.flow.ActionDispatcher;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import app.model3.Account2;
import app.model3.AppStore;

import app.listeners.BaseActivity;
import app.listeners.TextCallback;
import app.listeners.DialogActionListener;
import app.listeners.DialogShowListener;
import app.listeners.RequestContactResultHandler;

import app.listing.ContactAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.AppToast;

import app.bluetooth.MaterialAlertBuilder;

import app.callbacks.DispatchRunnable;

import app.web2.PageWebViewClient;



public abstract class RequestContactActivity extends BaseActivity {

    //region access declaration
    public static final int DEFAULT_VALUE = 0;
    /**
     * Registered in onCreate; showContactPicker launches it on the system-picker path.
     */
    public ActivityResultLauncher contactPickerLauncher;
    public ActivityResultLauncher permissionLauncher;
    /**
     * Holds the caller's callback from onContactRequested until a contact result comes back.
     */
    public TextCallback pendingContact;
    /**
     * Null until onCreate creates the list; loadCachedContacts fills it and setupContactSearch
     * hands the same list to the adapter.
     */
    public ArrayList<Account2> contacts = null;
    /**
     * Replaced with a new bottom sheet each time the custom contact list is shown.
     */
    public BottomSheetDialog contactDialog;
    //endregion

    //region contact access

    public final void requestContactAccess() {
        // have not requested before
        if (!this.prefs.prefs.contains("request_contact")) {
            // Reached only when "request_contact" has never been stored, so the explanation comes
            // before any system permission prompt.
            showPermissionDialog();
        } else {
            // previously rejected
            if (!this.prefs.prefs.getBoolean("request_contact", false)) {
                // The preference is stored as false, so the user is shown a rejection notice whose
                // positive button offers to request the permission again.
                MaterialAlertBuilder builder = new MaterialAlertBuilder(activity);
                builder.setTitle(R.string.permission_rejected);
                builder.setMessage(R.string.request_contact_message_rejected);
                builder.setNegativeButton(R.string.close, new DialogDismissListener2(6));
                builder.setPositiveButton(R.string.request_permission, new DialogActionListener(this, 2));
                builder.show();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.READ_CONTACTS);
            } else {
                showContactPicker();
            }
        }
    }

    public final void showPermissionDialog() {
        // Reads the config with an empty JSONObject as the default, so a missing config falls back
        // to the built-in message.
        JSONObject message = (JSONObject) this.prefs.getConfig(new JSONObject(), "permission_request_message");
        String messageToShow = "";
        try {
            // A configured "contact" text takes priority over the string resource.
            messageToShow = message.has("contact") ? message.getString("contact") : getString(R.string.request_contact_message);

        } catch (JSONException e) {
            // If the config value cannot be read as a string, the built-in message is used.
            messageToShow = getString(R.string.request_contact_message);
        }
        View view = View.inflate(activity, R.layout.dialog_open_app_settings, null);
        WebView webView = view.findViewById(R.id.webView);
        webView.setWebViewClient(new PageWebViewClient(this, 10));
        // The message is shown as HTML in a WebView with the given text colour, so the configured
        // text can carry markup.
        AppStore.loadHtmlContent(null, webView, messageToShow, "#2F2F2F");
        MaterialButton btnClose = view.findViewById(R.id.close);
        MaterialButton btnNext = view.findViewById(R.id.button);
        btnClose.setText(R.string.cancel);
        btnNext.setText(R.string.next);
        final MaterialAlertBuilder builder = new MaterialAlertBuilder(activity);
        builder.setView(view);
        final Dialog alert = builder.create();
        // Both buttons are wired in the show listener, which also receives the dialog so it can
        // act on it.
        alert.setOnShowListener(new DialogShowListener(this, btnClose, alert, btnNext, 3));
        alert.show();
    }

    public final void showContactPicker() {
        // A config flag chooses between the in-app bottom sheet and the system picker; when the
        // flag is missing it defaults to false, which means the system picker.
        if ((Boolean) prefs.getConfig(false, "custom_contact_list")) {
            View contactView = View.inflate(activity, R.layout.contact_list_dialog, null);
            Toolbar toolbar = contactView.findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
            if (toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().setTint(getResources().getColor(R.color.black2white));
            }

            EditText search = contactView.findViewById(R.id.search);
            LinearLayout progressLayout = contactView.findViewById(R.id.progressLayout);
            // Search stays disabled until a contact list is ready to filter.
            search.setEnabled(false);
            RecyclerView recyclerView = contactView.findViewById(R.id.recyclerView);
            // Refreshes the shared list from the cache before deciding whether a background load
            // is needed.
            loadCachedContacts();
            // With nothing cached, a progress view is shown and contacts are loaded through the
            // dispatcher's ExecutorService, off the UI thread.
            if (this.contacts == null || this.contacts.isEmpty()) {
                progressLayout.setVisibility(View.VISIBLE);
                ActionDispatcher serviceAction = new ActionDispatcher(activity,
                        new androidx.credentials.playservices.controllers.GetRestoreCredential.b_2(this, progressLayout,
                                search, recyclerView));
                ((ExecutorService) serviceAction.third).execute(new DispatchRunnable(serviceAction, 28));
            } else {
                // The cached list is ready, so search is enabled at once and bound to it.
                search.setEnabled(true);
                setupContactSearch(search, recyclerView, this.contacts);
            }

            contactDialog = new BottomSheetDialog(activity);
            contactDialog.setContentView(contactView);
            contactDialog.setCancelable(true);
            contactDialog.setOnShowListener(new DialogShowListener2(contactView, toolbar, 2));
            contactDialog.show();
        } else {
            // The pick intent targets phone-number rows, so the result points to a number rather
            // than a whole contact.
            final Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            try {
                this.contactPickerLauncher.launch(pickIntent);
            } catch (ActivityNotFoundException e) {
                AppToast.showError(this.activity, getString(R.string.fiture_not_available));
            }
        }
    }

    /**
     * Replaces the text and, only when the field has focus, puts the cursor at the end; for
     * example "0812" gives selection 4.
     */
    public static void setTextKeepCursor(EditText editText, String value) {
        editText.setText(value);
        if (editText.isFocused()) {
            editText.setSelection(value.length());
        }
    }

    public static String normalizePhone(String phone) {
        // An empty string is returned unchanged.
        if (!phone.isEmpty()) {
            // keep only digits and dots
            phone = phone.replaceAll("[^\\d.]", "");

            // convert 628*** to 08***
            if (phone.length() >= 10 && phone.length() <= 14 && phone.startsWith("628")) {
                phone = "08" + phone.substring(3);
            }
        }
        return phone;
    }
    //endregion

    //region public methods
    public final void requestContact(TextCallback callback) {
        onContactRequested(callback);
    }

    public final void onContactRequested(TextCallback callback) {
        // The callback is stored before the access flow starts, because that flow may end in a
        // dialog, a permission prompt or a picker before any contact is chosen.
        pendingContact = callback;
        requestContactAccess();
    }
    /**
     * Not final, so a subclass can replace it; by default it delegates to normalizePhone.
     */
    public String normalizeNumber(String phone) {
        return RequestContactActivity.normalizePhone(phone);
    }

    public final void saveContacts(ArrayList<Account2> newData) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < newData.size(); i++) {
            // A null photo is saved as "" because org.json drops keys whose value is null, and
            // loadCachedContacts would then fail on getString("photo") and throw the whole cache
            // away.
            JSONObject data = (new JSONObject()).put("name", newData.get(i).name)
                    .put("phone", newData.get(i).phoneNumber)
                    .put("photo", (newData.get(i).photo != null ? newData.get(i).photo : ""));
            list.put(data);
        }
        // apply writes the preference in the background and does not wait for the disk write.
        prefs.prefs.edit().putString("contact_list", list.toString()).apply();
    }

    public final void loadCachedContacts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // permission not granted, clear cache
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // Once the permission is revoked, both the in-memory list and the stored cache are
                // dropped, so contacts read earlier stop being shown.
                contacts.clear();
                prefs.prefs.edit().remove("contact_list").apply();
                return;
            }

            String contact = this.prefs.prefs.getString("contact_list", null);
            // Loads only into an empty list, so repeated calls from onResume and onRestart do not
            // add duplicate entries.
            if (contact != null && (contacts == null || contacts.isEmpty())) {
                try {
                    JSONArray array = new JSONArray(contact);
                    for (int i = 0; i < array.length(); i++) {
                        final JSONObject objek = array.getJSONObject(i);
                        Account2 entry = new Account2();
                        entry.name = objek.getString("name");
                        entry.phoneNumber = objek.getString("phone");
                        entry.photo = objek.getString("photo");
                        contacts.add(entry);
                    }
                } catch (JSONException e) {
                    // unreadable cache, clear it
                    contacts.clear();
                    prefs.prefs.edit().remove("contact_list").apply();
                }
            }
        } else {
            // Before API 23 there is no runtime check, so the cache is parsed straight away.
            String contact = this.prefs.prefs.getString("contact_list", null);
            if (contact != null && (contacts == null || contacts.isEmpty())) {
                try {
                    JSONArray array = new JSONArray(contact);
                    for (int i = 0; i < array.length(); i++) {
                        final JSONObject objek = array.getJSONObject(i);
                        Account2 entry = new Account2();
                        entry.name = objek.getString("name");
                        entry.phoneNumber = objek.getString("phone");
                        entry.photo = objek.getString("photo");
                        contacts.add(entry);
                    }
                } catch (JSONException e) {
                    // unreadable cache, clear it
                    contacts.clear();
                    prefs.prefs.edit().remove("contact_list").apply();
                }
            }
        }
    }

    public final void setupContactSearch(EditText search, RecyclerView recyclerView, ArrayList<Account2> contacts) {
        // The adapter wraps the given list, which is the shared contacts list when called from
        // showContactPicker. Taps go to the result handler, and the text watcher filters this
        // adapter as the user types.
        ContactAdapter adapter = new ContactAdapter(contacts, new RequestContactResultHandler(this, 2));
        search.addTextChangedListener(new FilterTextWatcher(adapter, 2));
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    //endregion

    //region ovveride methods
    @Override // Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created before loadCachedContacts, which adds to and clears this list.
        contacts = new ArrayList<>();
        // Both launchers are registered in onCreate because AndroidX requires registration before
        // the activity reaches STARTED.
        contactPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RequestContactResultHandler(this, 0));
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new RequestContactResultHandler(this, 1));

        loadCachedContacts();
    }

    @Override // Activity
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up a permission change made in system settings and clears the
        // cache if the permission was revoked.
        loadCachedContacts();
    }


    @Override // Activity
    public final void onRestart() {
        super.onRestart();
        loadCachedContacts();
    }
    //endregion
}
