/*
 * Handles taps (action 0) and long presses (any other action) on contact rows. It shares
 * ContactListDialog.selectedIds and the adapter's selectionEnabled flag. A long press outside
 * selection mode selects that row, turns selection mode on, hides search, shows the count and
 * turns the floating button into a delete button. In selection mode, taps toggle rows, and
 * deselecting the last one leaves selection mode and restores the add button. Outside selection
 * mode, a tap hands the contact to the dialog's listener and closes the dialog.
 */
package app.bluetooth;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.orderkuota.app.R;

import java.util.ArrayList;
import java.util.Collections;

import app.filter.ContactFilter;
import app.listing.OnContactSelectedListener;
import app.model3.Account2;

public final class ContactSelectListener implements OnContactSelectedListener {
    public final int action;
    public final ContactListDialog dialog;
    public final TextView countView;

    public ContactSelectListener(ContactListDialog contactListDialog, TextView textView, int i) {
        this.action = i;
        this.dialog = contactListDialog;
        this.countView = textView;
    }

    // action 0 handles a click, otherwise a long press that starts multi-selection.
    @Override
    public final void onContactSelected(int itemIndex, Account2 contact) {
        switch (action) {
            case 0: {
                ContactListDialog dialog = this.dialog;
                ArrayList selectedIds = dialog.selectedIds;
                if (dialog.adapter.selectionEnabled) {
                    if (contact.selected) {
                        // removeAll with a singleton list removes the boxed Integer value.
                        // List.remove(int) would instead remove by position, which is the wrong
                        // element.
                        selectedIds.removeAll(Collections.singletonList(itemIndex));
                    } else {
                        selectedIds.add(itemIndex);
                    }
                    // The flag flips only after the list update, so the branch above tests the old
                    // state.
                    contact.selected = !contact.selected;
                    dialog.adapter.displayedContacts.set(itemIndex, contact);
                    dialog.adapter.notifyItemChanged(itemIndex);


                    // Example: with one row selected, tapping it empties the list. Selection mode
                    // then ends, the adapter filter is rerun with an empty query (code 3), search
                    // comes back, the count is hidden and the add button returns.
                    if (selectedIds.isEmpty()) {
                        dialog.adapter.selectionEnabled = false;
                        new ContactFilter(dialog.adapter, 3).filter("");
                        dialog.searchLayout.setVisibility(View.VISIBLE);
                        this.countView.setVisibility(View.GONE);
                        dialog.showAddMode();
                    }

                    // The {NUM} placeholder gets the current selection size. This also runs after
                    // leaving selection mode, when the label is already hidden.
                    this.countView.setText(dialog.activity.getString(R.string._count_selected_contact).replace("{NUM}", String.valueOf(selectedIds.size())));
                } else {
                    // The listener is optional. The dialog closes whether or not a listener is
                    // set.
                    ContactSelectionCallback listener = dialog.listener;
                    if (listener != null) {
                        listener.onContactToggled(contact);
                    }
                    dialog.dismiss();
                }
                return;
            }
            default: {
                ContactListDialog dialog3 = this.dialog;
                Context activity = dialog3.activity;
                ArrayList selectedIds = dialog3.selectedIds;
                // A long press while selection mode is already on does nothing.
                if (!dialog3.adapter.selectionEnabled) {
                    // Clearing first means selection starts with exactly this row, so the label
                    // shows 1.
                    selectedIds.clear();
                    selectedIds.add(itemIndex);
                    contact.selected = true;
                    dialog3.adapter.displayedContacts.set(itemIndex, contact);
                    dialog3.adapter.notifyItemChanged(itemIndex);
                    dialog3.adapter.selectionEnabled = true;
                    dialog3.searchLayout.setVisibility(View.GONE);
                    this.countView.setText(activity.getString(R.string._count_selected_contact).replace("{NUM}", String.valueOf(selectedIds.size())));
                    this.countView.setVisibility(View.VISIBLE);
                    // The "delete" tag is the counterpart of the "add" tag that showAddMode sets.
                    dialog3.addButton.setTag("delete");
                    dialog3.addButton.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.danger)));
                    dialog3.addButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                    dialog3.addButton.setImageResource(R.drawable.ic_delete_forever_white_24dp);
                }
                return;
            }
        }
    }
}
