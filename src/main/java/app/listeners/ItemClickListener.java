/*
 * Receives item clicks from lists in OrderActivity, with a selector fixed at construction choosing
 * the action. Selector 0 stores the clicked item, which must be a String, as the activity's
 * optionItem. Any other value reads the provider id from providerAdapter and calls selectProvider
 * only when it differs from selectedProviderId, so tapping the current provider again does
 * nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.w38s.OrderActivity;

import java.util.ArrayList;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final OrderActivity activity;
    public final int selector;

    public ItemClickListener(OrderActivity orderActivity, int i) {
        this.selector = i;
        this.activity = orderActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.selector) {
            case 0:
                OrderActivity orderActivity = this.activity;
                orderActivity.optionItem = (String) adapterView.getItemAtPosition(i);
                return;
            default:
                OrderActivity providerActivity = this.activity;
                // getItemId returns a long, which is narrowed to int before the comparison.
                int itemId = (int) providerActivity.providerAdapter.getItemId(i);
                if (providerActivity.selectedProviderId != itemId) {
                    providerActivity.selectedProviderId = itemId;
                    providerActivity.selectProvider(itemId);
                    return;
                }
                return;
        }
    }
}
