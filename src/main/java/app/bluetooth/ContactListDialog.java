/*
 * Bottom sheet that lists favorite contacts from a local SQLite table, with search,
 * multi-selection, swipe-to-delete and a confirm action. When the config flag
 * backup_favorite_contacts is true, loadContacts posts the unsynced local rows to the server,
 * together with page, search, deleted ids and last id, through ActionDispatcher code 29. Otherwise
 * it fills ContactAdapter straight from the database. show() must run first: it migrates a legacy
 * preference list, inflates dialogView, creates the adapter and wires all listeners, and
 * loadContacts, resetList and showEmptyState all rely on these. selectedIds and the adapter's
 * selectionEnabled flag are shared with ContactSelectListener, which drives selection mode.
 */
package app.bluetooth;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.orderkuota.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.recyclerview.widget.ItemTouchHelper;
import app.listeners.CategoryClickHandler;
import app.listeners.SwipeDeleteCallback;
import app.listing.ContactAdapter;
import app.model3.Account2;
import app.model3.AppStore;
import callbacks.ActionDispatcher;
import app.network.ApiClient;
import app.network.AppDatabaseHelper;
import app.ui.AmountTextWatcher2;
import app.ui.DialogShowListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;

public final class ContactListDialog extends BottomSheetDialog {

    public static final int INITIAL_INDEX = 0;

    public final Activity activity;
    public final AppStore api;
    public final ApiClient client;
    /**
     * show() creates the adapter and its two lists, allContacts and displayedContacts. resetList
     * replaces those lists with fresh empty ones.
     */
    public ContactAdapter adapter;
    public FloatingActionButton addButton;
    /**
     * The caller sets this callback, and it may stay null. ContactSelectListener checks for null
     * before calling it.
     */
    public ContactSelectionCallback listener;
    public MaterialButton confirmButton;
    public EditText searchField;
    public RelativeLayout searchLayout;
    /**
     * Holds the adapter positions of the selected rows as boxed Integers. Only
     * ContactSelectListener adds or removes entries.
     */
    public final ArrayList selectedIds;
    public RecyclerView recyclerView;
    public View dialogView;
    /**
     * Paging state. show() and resetList put page back to 1, and syncContacts sends it as the page
     * parameter.
     */
    public int page;
    public int offset;
    /**
     * Sent as last_id in every sync request. It starts at 0, and resetList sets it back to 0.
     */
    public long lastId = 0;
    public boolean hasMore;
    /**
     * Read once in the constructor, so a config change takes effect only for a newly built dialog.
     */
    public boolean backupEnabled;
    public String searchQuery;
    public Account2 pendingContact;

    public ContactListDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        this.api = AppStore.instanceFromActivity(activity);
        this.client = new ApiClient(activity);
        this.selectedIds = new ArrayList<>();
        // getConfig is given false as the default, and its result is cast to Boolean. This picks
        // the server-sync path in loadContacts and gates SearchActionListener.
        backupEnabled = (Boolean) this.api.getConfig(false, "backup_favorite_contacts");
    }

    /**
     * Sets the floating button back to its add look with the tag "add". This undoes the "delete"
     * tag and danger tint that ContactSelectListener applies when selection mode starts.
     */
    public final void showAddMode() {
        addButton.setTag("add");
        addButton.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.colorPoint)));
        addButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        addButton.setImageResource(R.drawable.ic_baseline_person_add_alt_1_24);
    }

    // With backup enabled, unsynced local contacts are sent to the server; otherwise the list is filled from the local database.
    public final void loadContacts() {
        if (backupEnabled) {
            JSONArray jsonArray = new JSONArray();
            try (AppDatabaseHelper db = new AppDatabaseHelper(activity)) {
                // Only rows with backup = 0 are sent, newest first by date_added, with ties broken
                // by descending id.
                Cursor cursor = db.getReadableDatabase().rawQuery("select * from favorite_contacts where backup = 0 order by date_added desc, id desc", null);
                int count = cursor.getCount();
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    // All columns of the current row are read before moveToNext moves the cursor
                    // on.
                    String id = String.valueOf(cursor.getInt(cursor.getColumnIndex("id")));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String number = cursor.getString(cursor.getColumnIndex("number"));
                    long unixTime = cursor.getLong(cursor.getColumnIndex("date_added"));
                    cursor.moveToNext();
                    try {
                        // Uses the short keys id, nm, nb and dt. A JSONException drops only that
                        // contact from the array.
                        jsonArray.put(new JSONObject().put("id", id).put("nm", name).put("nb", number).put("dt", unixTime));
                    } catch (JSONException ignored) {
                    }
                }
                cursor.close();
                // An empty result still serialises to "[]", which is not an empty string. So the
                // backup parameter is always included when the call comes from here.
                syncContacts(jsonArray.toString());
            }
        } else {
            try (AppDatabaseHelper db2 = new AppDatabaseHelper(activity)) {
                // Local-only path: every row is read, not just the unsynced ones, in the same
                // newest-first order.
                Cursor cursor = db2.getReadableDatabase().rawQuery("select * from favorite_contacts order by date_added desc, id desc", null);
                int count = cursor.getCount();
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    String localId = String.valueOf(cursor.getInt(cursor.getColumnIndex("id")));
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String number = cursor.getString(cursor.getColumnIndex("number"));
                    String photo = cursor.getString(cursor.getColumnIndex("photo_uri"));
                    long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                    int backupSynced = cursor.getInt(cursor.getColumnIndex("backup"));
                    cursor.moveToNext();
                    Account2 contact = new Account2();
                    contact.id = localId;
                    contact.uid = uid;
                    contact.name = name;
                    contact.number = number;
                    // The stored number fills both number and phoneNumber on the contact.
                    contact.phoneNumber = number;
                    contact.photoUri = photo;
                    contact.dateAdded = dateAdded;
                    contact.selected = false;
                    // A backup column value of 1 means the row has already been synced. Any other
                    // value reads as not backed up.
                    contact.backedUp = backupSynced == 1;
                    adapter.addContact(contact);
                }
                cursor.close();
                // With no rows, the progress layout stays visible with the empty icon and text.
                // Otherwise the whole progress layout is hidden.
                if (adapter.displayedContacts.size() == 0) {
                    showEmptyState();
                } else {
                    dialogView.findViewById(R.id.progressLayout).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * backupJson may be empty, in which case the backup parameter is left out. Search and confirm
     * are disabled here, and nothing in this method re-enables them.
     */
    public final void syncContacts(final String backupJson) {
        searchField.setEnabled(false);
        confirmButton.setEnabled(false);
        final HashMap requestParams = api.getRequestHeaders();
        final SharedPreferences prefs = api.prefs;

        requestParams.put("requests[favorite_contacts][action]", "get");
        // Emptiness is checked before trimming. A query of "  " is therefore sent as an empty
        // search value.
        if (searchQuery != null && !searchQuery.isEmpty()) {
            requestParams.put("requests[favorite_contacts][search]", searchQuery.trim());
        }
        requestParams.put("requests[favorite_contacts][page]", String.valueOf(page));
        if (!backupJson.isEmpty()) {
            requestParams.put("requests[favorite_contacts][backup]", backupJson);
        }
        // The deleted list is sent only when the preference key exists. If the stored value is
        // null, the default "[]" is used.
        if (prefs.contains("favorite_contacts_deleted")) {
            String deletedIds = prefs.getString("favorite_contacts_deleted", "[]");
            requestParams.put("requests[favorite_contacts][deleted]", deletedIds);
        }
        requestParams.put("requests[favorite_contacts][last_id]", String.valueOf(lastId));

        final String url = AppStore.apiUrl("get");
        // The response callback receives this dialog and the same parameter map, with action code
        // 29.
        final ActionDispatcher callback = new ActionDispatcher(this, requestParams, 29);

        client.postForm(url, requestParams, callback);
    }

    /**
     * Returns to the first page with lastId 0. Both adapter lists are cleared and then replaced,
     * so any other holder of the old list objects also sees them empty. The spinner then shows in
     * the progress layout.
     */
    public final void resetList() {
        page = 1;
        hasMore = false;
        offset = 0;
        lastId = 0;
        adapter.allContacts.clear();
        adapter.displayedContacts.clear();
        adapter.allContacts = new ArrayList<>();
        adapter.displayedContacts = new ArrayList<>();
        adapter.notifyDataSetChanged();
        dialogView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.icon).setVisibility(View.GONE);
        dialogView.findViewById(R.id.empty).setVisibility(View.GONE);
        dialogView.findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the progress layout visible but swaps the spinner for the empty icon and text.
     */
    public final void showEmptyState() {
        dialogView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        dialogView.findViewById(R.id.icon).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.empty).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
    }

    @Override
    public final void show() {
        SharedPreferences prefs = api.prefs;
        // Migrates the legacy preference-stored list into the database.
        if (prefs.contains("favorite_contact_list")) {
            String legacyJson = prefs.getString("favorite_contact_list", null);
            if (legacyJson != null) {
                try {
                    JSONArray jsonArray = new JSONArray(legacyJson);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        ContentValues values = new ContentValues();
                        values.put("uid", 0);
                        values.put("name", obj.getString("name"));
                        values.put("number", obj.getString("phone"));
                        values.put("photo_uri", obj.has("photo") ? obj.getString("photo") : "");
                        values.put("date_added", System.currentTimeMillis() / 1000L);
                        values.put("backup", 0);
                        // A new helper is opened for each row and closed by try-with-resources
                        // after the insert.
                        try (AppDatabaseHelper db = new AppDatabaseHelper(activity)) {
                            db.getReadableDatabase().insert("favorite_contacts", null, values);
                        }
                    }
                } catch (JSONException e) {
                    prefs.edit().remove("favorite_contact_list").apply();
                }
            }
            prefs.edit().remove("favorite_contact_list").apply();
        }

        page = 1;
        hasMore = false;
        offset = 0;

        // The layout is inflated again on every show, so all view fields are rebound to the new
        // views.
        dialogView = View.inflate(activity, R.layout.contact_list_dialog, null);
        Toolbar toolbar = dialogView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setTint(activity.getResources().getColor(R.color.black2white));
        }

        searchLayout = dialogView.findViewById(R.id.searchLayout);
        searchField = dialogView.findViewById(R.id.search);
        confirmButton = dialogView.findViewById(R.id.button);
        TextView countView = dialogView.findViewById(R.id.count);
        addButton = dialogView.findViewById(R.id.fab);

        // A fresh adapter with empty lists means loadContacts appends to a clean list rather than
        // one left over from an earlier show.
        adapter = new ContactAdapter();
        adapter.allContacts = new ArrayList<>();
        adapter.displayedContacts = new ArrayList<>();

        dialogView.findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
        toolbar.setNavigationOnClickListener(new DialogClickListener(this, countView, 0));
        searchField.addTextChangedListener(new AmountTextWatcher2(this, 5));
        searchField.setOnEditorActionListener(new SearchActionListener(this));
        // Hidden until other code shows it. Its click goes to CategoryClickHandler with code 12.
        confirmButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(new CategoryClickHandler(this, 12));

        // Code 0 handles taps and code 1 handles long presses. Both listeners share countView so
        // they can update the selected-count label.
        adapter.listener = new ContactSelectListener(this, countView, 0);
        adapter.actionListener = new ContactSelectListener(this, countView, 1);
        recyclerView = dialogView.findViewById(R.id.recyclerView);

        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), 1, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        new ItemTouchHelper(new SwipeDeleteCallback(this, 2)).attachToRecyclerView(recyclerView);
        // The scroll listener receives the same layout manager the list uses.
        recyclerView.addOnScrollListener(new com.google.android.material.datepicker.k_2(this, layoutManager, 5));

        setContentView(dialogView);
        setCancelable(true);
        // super.show is called last, so the content, listeners and adapter are all in place before
        // the sheet appears.
        setOnShowListener(new DialogShowListener(this, countView, 23));
        super.show();
    }
}
