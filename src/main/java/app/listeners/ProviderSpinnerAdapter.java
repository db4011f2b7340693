/*
 * An adapter whose behaviour depends on which constructor built it. The order-screen constructor
 * backs a provider list with its own ResultHolder list: count, row text and row id all come from
 * that list rather than from ArrayAdapter's storage, and only the first row shows its divider. The
 * other constructor is an ordinary spinner dropdown over a string array; it keeps a second array
 * in items and returns ContactFilter as its filter.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import app.filter.ContactFilter;
import com.orderkuota.app.R;
import com.w38s.OrderActivity;

import java.util.ArrayList;

// Mode 0 lists providers from its own list, mode 1 is a plain dropdown over a string array.
public final class ProviderSpinnerAdapter extends ArrayAdapter {
    public final int mode;
    /**
     * An ArrayList of ResultHolder in mode 0 and a String array in mode 1; every cast assumes the
     * matching mode.
     */
    public final Object items;

    public ProviderSpinnerAdapter(OrderActivity orderActivity) {
        super(orderActivity.activity, R.layout.order_provider_list, R.id.name);
        mode = 0;
        // Starts empty, and getCount follows this list, so no rows appear until entries are added
        // here.
        this.items = new ArrayList<>();
    }

    @Override
    public final Filter getFilter() {
        switch (mode) {
            case 1:
                return new ContactFilter(this, 2);
            default:
                return super.getFilter();
        }
    }

    @Override
    public final long getItemId(int i6) {
        switch (mode) {
            case 0:
                // The entry's code becomes the row id.
                return ((ResultHolder) ((ArrayList) items).get(i6)).code;
            default:
                return super.getItemId(i6);
        }
    }

    @Override
    public final int getCount() {
        switch (mode) {
            case 0:
                return ((ArrayList) items).size();
            default:
                return super.getCount();
        }
    }

    @Override
    public final Object getItem(int i6) {
        switch (mode) {
            case 0:
                // ArrayAdapter's getView asks getItem for the row text, so this message is what
                // appears in the name view.
                return ((ResultHolder) ((ArrayList) items).get(i6)).message;
            default:
                return super.getItem(i6);
        }
    }

    @Override
    public final View getView(int i6, View view, ViewGroup viewGroup) {
        switch (mode) {
            case 0:
                View view2 = super.getView(i6, view, viewGroup);
                // Both branches set visibility because a reused row view may come from another
                // position.
                if (i6 == 0) {
                    view2.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                } else {
                    view2.findViewById(R.id.divider).setVisibility(View.GONE);
                }
                return view2;
            default:
                return super.getView(i6, view, viewGroup);
        }
    }

    public ProviderSpinnerAdapter(BaseActivity baseActivity, String[] strArr, String[] strArr2) {
        super(baseActivity, android.R.layout.simple_spinner_dropdown_item, strArr);
        mode = 1;
        this.items = strArr2;
    }
}
