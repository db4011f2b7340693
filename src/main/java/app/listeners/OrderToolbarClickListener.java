/*
 * Dispatches the order screen's toolbar and control clicks by action code. The actions are
 * scanning into the customer-ID field, two voice-input targets, entering and leaving search,
 * toggling product images, toggling the sort order, and going back. The image and sort toggles
 * store their state in the activity's preferences and rebuild the list from the new value, so the
 * preference and the on-screen list stay in step.
 */
package app.listeners;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.listing.ProductAdapter;
import app.network.AppToast;
import app.util.ViewUtils;
import com.orderkuota.app.R;
import com.w38s.OrderActivity;

import java.util.Collections;

public final class OrderToolbarClickListener implements View.OnClickListener {
    /**
     * 0 scans, 1 and 2 start voice input, 3 opens search, 4 toggles images, 5 toggles sort and 6
     * goes back; any other value closes the search.
     */
    public final int action;
    public final OrderActivity activity;

    public OrderToolbarClickListener(OrderActivity orderActivity, int action) {
        this.action = action;
        this.activity = orderActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        OrderActivity orderActivity = this.activity;
        switch (action) {
            case 0:
                // The assignment must come before openScanner, which then runs with amountInput
                // already referring to the customer-ID input.
                orderActivity.amountInput = orderActivity.customerIdInput;
                orderActivity.openScanner();
                break;
            case 1: {
                int defaultProviderId = OrderActivity.defaultProviderId;
                // Actions 1 and 2 differ only in the VoiceInputHandler kind passed along.
                orderActivity.startVoiceInput(new VoiceInputHandler(orderActivity, 1));
                break;
            }
            case 2: {
                int defaultProviderId = OrderActivity.defaultProviderId;
                orderActivity.startVoiceInput(new VoiceInputHandler(orderActivity, 2));
                break;
            }
            case 3:
                // Search mode hides the regular controls, shows the search field with its close
                // button, focuses the field and collapses the app bar.
                orderActivity.searchButton.setVisibility(View.GONE);
                orderActivity.findViewById(R.id.showHideImage).setVisibility(View.GONE);
                orderActivity.findViewById(R.id.sort).setVisibility(View.GONE);
                orderActivity.findViewById(R.id.btnCloseSearch).setVisibility(View.VISIBLE);
                orderActivity.searchInput.setVisibility(View.VISIBLE);
                orderActivity.searchInput.requestFocus();
                orderActivity.appBarLayout.setExpanded(false);
                InputMethodManager inputMethodManager = (InputMethodManager) orderActivity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    // Flag 1 is InputMethodManager.SHOW_IMPLICIT, and the null check covers a
                    // missing input service.
                    inputMethodManager.showSoftInput(orderActivity.searchInput, 1);
                }
                orderActivity.voucherLabel.setVisibility(View.GONE);
                // The filter watcher is attached when search opens, so typing filters the list
                // from here on.
                orderActivity.searchInput.addTextChangedListener(orderActivity.searchFilter);
                break;
            case 4: {
                int defaultProviderId = OrderActivity.defaultProviderId;
                if (orderActivity.prefs.showImages()) {
                    orderActivity.prefs.setShowImages(false);
                    AppToast.showInfo(orderActivity.activity, orderActivity.getString(R.string.image_hidden));
                } else {
                    orderActivity.prefs.setShowImages(true);
                    AppToast.showInfo(orderActivity.activity, orderActivity.getString(R.string.image_showing));
                }
                // The layout manager and the adapter's grid mode are both read from the preference
                // after it flips, which keeps the two in the same mode.
                orderActivity.recyclerView.setLayoutManager(orderActivity.prefs.createProductLayoutManager(orderActivity.prefs.showImages()));
                orderActivity.adapter.setGridMode(orderActivity.prefs.showImages());
                break;
            }
            case 5: {
                int defaultProviderId = OrderActivity.defaultProviderId;
                // "sort" counts as true when unset. The flag is flipped and the list re-sorted to
                // match: true becomes false with comparator 6 and the by-name toast, and false
                // becomes true with comparator 5 and the low-price toast. Because the items list
                // is sorted in place, notifyDataSetChanged redraws every row.
                if (orderActivity.prefs.prefs.getBoolean("sort", true)) {
                    ViewUtils.putBoolean(orderActivity.prefs.prefs, "sort", false);
                    ProductAdapter productAdapter = orderActivity.adapter;
                    Collections.sort(productAdapter.items, new SortComparator(6));
                    productAdapter.notifyDataSetChanged();
                    AppToast.showInfo(orderActivity.activity, orderActivity.getString(R.string.sort_by_name));
                } else {
                    ViewUtils.putBoolean(orderActivity.prefs.prefs, "sort", true);
                    ProductAdapter productAdapter2 = orderActivity.adapter;
                    Collections.sort(productAdapter2.items, new SortComparator(5));
                    productAdapter2.notifyDataSetChanged();
                    AppToast.showInfo(orderActivity.activity, orderActivity.getString(R.string.sort_by_low_price));
                }
                break;
            }
            case 6: {
                int defaultProviderId = OrderActivity.defaultProviderId;
                orderActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            default: {
                int defaultProviderId = OrderActivity.defaultProviderId;
                orderActivity.closeSearch();
                break;
            }
        }
    }
}
