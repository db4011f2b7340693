/*
 * Dispatches a dialog's positive-button click to one of eight actions chosen by the integer kind
 * fixed at construction. The target and source fields carry the objects that action works on.
 * Every branch casts them without checks, so a caller must pair each kind with matching types, or
 * the click throws ClassCastException. Two branches post a form request behind a non-cancelable
 * loading dialog that is handed to the response callback. Two launch activities, one fills an
 * order field, one updates a note, and the default deletes the selected favorite contacts from the
 * local database and records their numbers in preferences.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.preference.Preference;

import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;
import com.w38s.InfoActivity;
import com.w38s.OrderActivity;
import com.w38s.SendMoneyDetailsActivity;
import com.w38s.SettingsActivity;
import com.w38s.madera.TransferDetailsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.model3.AppStore;
import app.model3.Account2;
import app.model3.OrderOption;
import app.order.OrderOptionPicker;
import app.listeners.ResponseHandler;
import app.listeners.BaseActivity;
import app.bluetooth.ContactListDialog;
import app.bluetooth.BluetoothPrinterManager;
import app.support.MultiPurposeTask;
import app.network.ApiClient;
import app.network.AppDatabaseHelper;
import app.network.AppToast;
import app.progress.LoadingDialog;
import app.progress.LoadingDialogBuilder;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Consolidated listener for dialog positive button actions.
 *
 * kind values:
 *  0 = Transfer details note update
 *  1 = Notifications delete all/read
 *  2 = Order option selection
 *  3 = SendMoney details note update
 *  4 = Settings PIN reset confirm
 *  5 = Start the activity provided by the printer manager
 *  6 = Open a file with a viewer app
 *  default = Delete the selected favorite contacts
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 6 are the listed actions, and any other value
     * deletes favorite contacts.
     */
    public final int kind;
    /**
     * The object the chosen action works on, cast per branch to an activity, fragment, picker,
     * printer manager, task or contact dialog.
     */
    public final Object target;
    /**
     * Secondary input for the action, such as the edited text field, radio group, chosen option,
     * preference, activity, file Uri or header TextView.
     */
    public final Object source;

    /**
     * The argument order is target, source, then kind, which differs from the order of the fields.
     */
    public DialogActionListener(final Object target, final Object source, final int kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }

    @Override
    public void onClick(final DialogInterface d, final int which) {
        switch (kind) {
            case 0: {
                // Transfer details: note update
                final TransferDetailsActivity activity = (TransferDetailsActivity) target;
                final TextInputEditText et = (TextInputEditText) source;
                // getText can return null. In that case the stored note keeps its old value, but
                // the details are still rebound below.
                if (et.getText() != null) {
                    // The text is trimmed before it is stored, so "  paid " becomes "paid".
                    activity.transaction.note = et.getText().toString().trim();
                }
                try {
                    // Redraws the details with the current note. A JSONException from binding is
                    // caught and ignored, so the dialog closes with no message.
                    activity.bindDetails();
                } catch (JSONException je) {
                }
                break;
            }
            case 1: {
                // OptionsInbox: Notifications delete all/read
                final InfoActivity activity = (InfoActivity) target;
                final RadioGroup rg = (RadioGroup) source;
                // Only the radio button with id all maps to "all". Any other checked id, including
                // -1 when nothing is checked, sends "already_read".
                String suffix = rg.getCheckedRadioButtonId() == R.id.all ? "all" : "already_read";
                LoadingDialogBuilder pro = new LoadingDialogBuilder(activity.context);
                pro.message = activity.getString(R.string.processing);
                // The dialog cannot be cancelled while the request runs. It is passed to
                // ResponseHandler with the activity, so this branch never closes it itself.
                pro.cancelable = false;
                LoadingDialog progress = new LoadingDialog(pro);
                progress.show();
                // Starts from the shared request parameters built by the store and adds only the
                // type field.
                HashMap<String, String> map = activity.appStore.createParams();
                map.put("type", suffix);
                ApiClient requestClient = new ApiClient(activity);
                requestClient.postForm(AppStore.apiUrl("delete-notifications"), map, new ResponseHandler(activity, progress, 0));
                break;
            }
            case 2: {
                // Order option selection
                final OrderOptionPicker picker = (OrderOptionPicker) target;
                // The picker's host is cast to OrderActivity on the next line, and the option's
                // value is copied into its option field before the dialog is dismissed.
                final OrderOption option = (OrderOption) source;
                ((OrderActivity) picker.host).optionField.setText(option.value);
                d.dismiss();
                break;
            }
            case 3: {
                // SendMoneyDetails: note update
                final SendMoneyDetailsActivity activity = (SendMoneyDetailsActivity) target;
                final TextInputEditText et = (TextInputEditText) source;
                // Only non-null text updates both the stored note and the visible note row. Totals
                // are refreshed and the fee update is sent in either case, in that order.
                if (et.getText() != null) {
                    activity.transaction.note = et.getText().toString().trim();
                    activity.updateNoteRow(activity.transaction.note);
                }
                activity.refreshTotals();
                activity.sendFeeUpdate();
                break;
            }
            case 4: {
                // SettingsReset: PIN reset confirm
                final SettingsActivity.SettingsFragment settingsFragment = (SettingsActivity.SettingsFragment) target;
                final Preference preference = (Preference) source;
                // The preference is disabled before the request, so it cannot be tapped again
                // while waiting. PreferencePinCallback receives the preference along with the
                // progress dialog.
                preference.setEnabled(false);
                LoadingDialogBuilder pro = new LoadingDialogBuilder(settingsFragment.getContext());
                pro.message = settingsFragment.getString(R.string.please_wait_);
                pro.cancelable = false;
                LoadingDialog progressDialog = new LoadingDialog(pro);
                progressDialog.show();
                // Reuses the fragment's existing ApiClient and parameter helper instead of
                // creating new ones.
                ApiClient requestClient = settingsFragment.requestClient;
                requestClient.postForm(AppStore.apiUrl("reset-pin"), settingsFragment.requestHelper.createParams(), new com.w38s.PreferencePinCallback(settingsFragment, progressDialog, preference));
                break;
            }
            case 5: {
                // Start the activity provided by the printer manager
                BluetoothPrinterManager manager = (BluetoothPrinterManager) target;
                BaseActivity a = (BaseActivity) source;
                // Starts the app settings intent that the printer helper builds, launched from the
                // activity passed as source.
                a.startActivity(manager.printerHelper.createAppSettingsIntent());
                break;
            }
            case 6: {
                // MultiPurposeTask: open the file with a viewer app
                final MultiPurposeTask task = (MultiPurposeTask) target;
                // The path of source is turned back into a File. task.primary must be an Activity
                // to launch the viewer.
                final Uri uri = (Uri) source;
                final Activity act2 = (Activity) task.primary;
                try {
                    // Wraps the file in a content Uri from the FileProvider registered under the
                    // package name plus ".provider". FileProvider throws IllegalArgumentException
                    // for a path outside its configured roots, and the outer catch shows that
                    // exception's message.
                    final Uri contentUri = FileProvider.getUriForFile(
                            act2,
                            act2.getPackageName() + ".provider",
                            new File(uri.getPath()));
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The MIME type is looked up from the provider for the content Uri rather than
                    // taken from the file name.
                    intent.setDataAndType(contentUri, act2.getContentResolver().getType(contentUri));
                    // Gives the receiving viewer temporary read access to the content Uri for this
                    // launch.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        // This inner catch keeps a launch failure, such as no app being able to
                        // open the file, apart from failures in building the Uri, which reach the
                        // outer catch.
                        act2.startActivity(intent);
                    } catch (Exception exc) {
                        AppToast.showError(act2, act2.getString(R.string.no_app_found));
                    }
                } catch (Exception exc) {
                    AppToast.showError(act2, exc.getMessage());
                }
                break;
            }
            default: {
                ContactListDialog dialog0 = (ContactListDialog) target;
                TextView tv0 = (TextView) source;
                AppStore appStore0 = dialog0.api;
                ArrayList<Integer> selectedIds0 = dialog0.selectedIds;

                // Sorts the selected ids in descending order, so [1, 4, 2] becomes [4, 2, 1] and
                // each contact is handled from the highest id down.
                Collections.sort(selectedIds0, Collections.reverseOrder());

                JSONArray deletedContactsArray0;
                try {
                    // Loads the numbers recorded earlier as a JSON array, with an empty array when
                    // the preference is absent. A value that cannot be parsed is replaced by a
                    // fresh array, so the old entries are overwritten when it is saved below.
                    deletedContactsArray0 = new JSONArray(appStore0.preferences.getString("favorite_contacts_deleted", "[]"));
                } catch (JSONException j) {
                    deletedContactsArray0 = new JSONArray();
                }

                for (Integer selectedId : selectedIds0) {
                    // Ids the adapter returns no contact for are skipped.
                    final Account2 contact = dialog0.adapter.getContact(selectedId);
                    if (contact != null) {
                        // try-with-resources opens and closes a separate database helper for each
                        // contact.
                        try (SQLiteOpenHelper dbHelper = new AppDatabaseHelper(dialog0.activity)) {
                            SQLiteDatabase db;
                            db = dbHelper.getReadableDatabase();
                            // The contact id string is parsed to an int before it goes into the
                            // where clause.
                            int rowsDeleted = db.delete("favorite_contacts", "id=" + Integer.parseInt(contact.id), null);
                            // A contact is removed from the adapter, and its number recorded, only
                            // if a row was actually deleted from the table.
                            if (rowsDeleted > 0) {
                                dialog0.adapter.removeContact(selectedId);
                                deletedContactsArray0.put(contact.number);
                            }
                        }
                    }
                }

                // The updated array is written back once, after the loop, with an asynchronous
                // apply.
                appStore0.preferences.edit().putString("favorite_contacts_deleted", deletedContactsArray0.toString()).apply();

                // Leaves selection mode: clears the ids, disables selection, empties and shows the
                // search field, and hides the TextView passed as source.
                selectedIds0.clear();
                dialog0.adapter.selectionEnabled = false;
                dialog0.searchField.setText("");
                dialog0.searchLayout.setVisibility(View.VISIBLE);
                tv0.setVisibility(View.GONE);

                dialog0.showAddMode();

                // The empty state appears only when no contacts remain displayed and backup is
                // off.
                if (dialog0.adapter.displayedContacts.size() == 0 && !dialog0.backupEnabled) {
                    dialog0.showEmptyState();
                }
            }
        }
    }
    
}
