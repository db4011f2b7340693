/*
 * Click handler for the contact-list dialog; it works directly on the dialog's state and its
 * ContactAdapter. For action 0 in selection mode, it clears the selected flag on each selected
 * contact, redraws those rows and reruns the filter with an empty query. It then shows the search
 * layout in place of the input; outside selection mode it dismisses the dialog. For other actions,
 * the add button's tag chooses between a delete confirmation and an add-contact bottom sheet.
 */
package app.bluetooth;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.filter.ContactFilter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.listing.ContactAdapter;
import app.model3.Account2;
import app.ui.DialogActionListener;
import app.ui.DialogDismissListener2;
import app.ui.DialogShowListener;

import com.orderkuota.app.R;

import java.util.Iterator;

/**
 * Click handler of the contact list dialog; {@code action} 0 leaves selection mode
 * (or closes the dialog), any other value deletes the selection or adds a contact.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final ContactListDialog dialog;
    public final TextView input;

    public DialogClickListener(ContactListDialog contactListDialog, TextView textView, int action) {
        this.action = action;
        this.dialog = contactListDialog;
        this.input = textView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                if (this.dialog.adapter.selectionEnabled) {
                    // Selected ids are used as adapter positions. A position for which getContact
                    // returns null is skipped.
                    Iterator<Integer> it = this.dialog.selectedIds.iterator();
                    while (it.hasNext()) {
                        Integer position = it.next();
                        Account2 contact = this.dialog.adapter.getContact(position);
                        if (contact != null) {
                            contact.selected = false;
                            int iIntValue = position;
                            // The cleared contact is written back at the same position before
                            // notifyItemChanged, so the row redraws as unselected.
                            this.dialog.adapter.displayedContacts.set(iIntValue, contact);
                            this.dialog.adapter.notifyItemChanged(iIntValue);
                        }
                    }
                    ContactAdapter adapter = this.dialog.adapter;
                    adapter.selectionEnabled = false;

                    new ContactFilter(adapter, 3).filter("");
                    this.dialog.searchLayout.setVisibility(View.VISIBLE);
                    this.input.setVisibility(View.GONE);
                    this.dialog.showAddMode();
                } else {
                    this.dialog.dismiss();
                }
                return;
            }
            default: {
                Context context = this.dialog.getContext();
                // The add button's tag must already be set, because equals is called on it; the
                // tag "delete" marks delete mode.
                if (this.dialog.addButton.getTag().equals("delete")) {
                    MaterialAlertBuilder builder = new MaterialAlertBuilder(context);
                    builder.setTitle(R.string.delete_contact);
                    // {NUM} is replaced by the count of selected ids, so three selections put "3"
                    // into the confirmation text.
                    builder.setMessage(context.getString(R.string.delete_contacts_confirm).replace("{NUM}", String.valueOf(this.dialog.selectedIds.size())));
                    builder.setNegativeButton(R.string.cancel, new DialogDismissListener2(16));
                    // The deletion itself is left to DialogActionListener kind 7, which receives
                    // the dialog and the input view.
                    builder.setPositiveButton(R.string.delete, new DialogActionListener(this.dialog, this.input, 7));
                    builder.show();
                } else {
                    // Inflated with no parent because the view goes straight into a new bottom
                    // sheet. Kind 22 of DialogShowListener gets the dialog and this view once the
                    // sheet is shown.
                    View content = View.inflate(context, R.layout.add_contact_dialog, null);
                    ((TextView) content.findViewById(R.id.title)).setText(R.string.add_contact);
                    BottomSheetDialog sheet = new BottomSheetDialog(context);
                    sheet.setContentView(content);
                    sheet.setOnShowListener(new DialogShowListener(this.dialog, content, 22));
                    sheet.show();
                }
                return;
            }
        }
    }
}
