/*
 * Reacts to a category pick by refilling the dependent item dropdown with the names of that
 * category's entries.
 */
package app.bluetooth;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

import app.model3.Balance;
import app.model3.CategoryList;

public final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    public final AutoCompleteTextView categorySpinner;
    public final TextInputEditText detailInput;
    public final ArrayList itemNames;
    public final ArrayList categoryGroups;
    public final PaymentForm owner;

    public CategoryItemClickListener(PaymentForm owner,
                              AutoCompleteTextView categorySpinner,
                              TextInputEditText detailInput,
                              ArrayList itemNames,
                              ArrayList categoryGroups) {
        this.owner          = owner;
        this.categorySpinner = categorySpinner;
        this.detailInput    = detailInput;
        this.itemNames      = itemNames;
        this.categoryGroups = categoryGroups;
    }

    @Override
    public void onItemClick(AdapterView adp, View v, int i, long id) {
        // Clears the previous item choice and detail text first, so a value from the old category
        // cannot stay selected.
        categorySpinner.setText("");
        detailInput.setText("");
        // itemNames is shared and reused, so it is emptied before refilling; without this, names
        // from earlier picks would pile up.
        itemNames.clear();

        // Position i is used as an index into categoryGroups, so the dropdown must list the groups
        // in the same order.
        CategoryList selected = (CategoryList) categoryGroups.get(i);
        // owner.retryCount records the chosen index.
        owner.retryCount = i;

        ArrayList items = selected.cities;
        for (int k = 0; k < items.size(); k++) {
            itemNames.add(((Balance) items.get(k)).name);
        }

        ArrayAdapter itemAdapter = new ArrayAdapter<String>(
                owner.activity,
                android.R.layout.simple_spinner_dropdown_item,
                itemNames);
        // Each pick sets a new adapter over the refilled list.
        categorySpinner.setAdapter(itemAdapter);
    }
}
