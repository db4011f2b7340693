/*
 * Handles clicks on the deposit screen's buttons, and the index given at construction picks the
 * action. Indices 0 to 3 add a fixed amount to the fragment's amount field through
 * DepositFragment.addAmount. Any other index opens a payment picker. The picker is built from JSON
 * kept under "payment_group" in the store's preferences, matched against the store's payment list
 * and checked against the fragment's selectedPaymentIds. It is then shown as grouped rows in a
 * BaseDialog.
 */
package deposit;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bluetooth.BaseDialog;
import androidx.fragment.app.FragmentActivity;
import app.listeners.GroupedListAdapter;
import app.listeners.SheetShowListener2;
import app.model3.AppStore;
import app.model3.Catalog;
import app.model3.PaymentInfo;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.orderkuota.app.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DepositActionListener implements View.OnClickListener {
    /**
     * Fixed for the listener's lifetime; DepositFragment wires 0 to 3 to the quick-add buttons and
     * 4 to the submit button.
     */
    public final int index;

    public final DepositFragment fragment;

    public DepositActionListener(DepositFragment depositFragment, int i) {
        this.index = i;
        this.fragment = depositFragment;
    }

    @Override
    public final void onClick(View view) {
        // Worked mapping: index 0 adds 500000, 1 adds 50000, 2 adds 100000 and 3 adds 200000.
        // Every other value, such as the 4 used by the submit button, falls through to the picker.
        switch (index) {
            case 0:
                fragment.addAmount(500000L);
                return;
            case 1:
                fragment.addAmount(50000L);
                return;
            case 2:
                fragment.addAmount(100000L);
                return;
            case 3:
                fragment.addAmount(200000L);
                return;
            default:
                DepositFragment depositFragment = this.fragment;
                FragmentActivity componentActivityHost = depositFragment.requireActivity();
                String title = depositFragment.requireActivity().getString(R.string.select_payment);
                AppStore store = depositFragment.session;
                ArrayList<String> allowedIds = depositFragment.selectedPaymentIds;
                ArrayList<PaymentInfo> payments = store.getPayments();
                ArrayList<Catalog> groups = new ArrayList<>();
                // When the key is missing, the default text is a JSON array rather than an object,
                // so the JSONObject constructor throws and the dialog opens with an empty group
                // list.
                String groupsJson = store.prefs.getString("payment_group", "[]");
                try {
                    // Expected shape: each top-level key is a group name mapped to an array of
                    // item objects, each with an "id" and optional "enable", "name", "logo",
                    // "summary" and "url".
                    JSONObject root = new JSONObject(groupsJson);
                    Iterator<String> keys = root.keys();
                    while (keys.hasNext()) {
                        String groupName = keys.next();
                        ArrayList entries = new ArrayList();
                        JSONArray items = root.getJSONArray(groupName);
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            // An item without "enable" counts as enabled.
                            boolean enabled = !item.has("enable") || item.getBoolean("enable");
                            String id = item.getString("id");
                            PaymentInfo paymentInfo = null;
                            // Linear search for the first stored payment whose id equals the item
                            // id; paymentInfo stays null when none matches.
                            Iterator it = payments.iterator();
                            while (true) {
                                if (it.hasNext()) {
                                    PaymentInfo candidate = (PaymentInfo) it.next();
                                    if (candidate.id.equals(id)) {
                                        paymentInfo = candidate;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            // Label rule: the item's own "name" wins; without it, the matched
                            // payment's code is used. With no match and no name the label is null
                            // and the item is dropped below.
                            String name = paymentInfo != null ? item.has("name") ? item.getString("name") : paymentInfo.code : item.has("name") ? item.getString("name") : null;
                            // only allowed ids and url entries stay enabled when an allow list is set
                            if (enabled && allowedIds != null && !allowedIds.contains(item.getString("id")) && !item.getString("id").startsWith("url_")) {
                                enabled = false;
                            }
                            // Items with a null or empty label are skipped, but their group is
                            // still added, possibly with no entries.
                            if (name != null && !name.isEmpty()) {
                                PaymentInfo entry = new PaymentInfo();
                                // The entry's fields are filled as the code stands. code receives
                                // the label and name receives the logo URL, or
                                // assets/payments/<id>.png through AppStore.resolveUrl. logo
                                // receives the summary and description the url. Missing text
                                // fields become empty strings.
                                entry.id = item.getString("id");
                                entry.code = name;
                                entry.name = item.has("logo") ? item.getString("logo") : AppStore.resolveUrl("assets/payments/" + item.getString("id") + ".png");
                                entry.logo = item.has("summary") ? item.getString("summary") : "";
                                entry.description = item.has("url") ? item.getString("url") : "";
                                entry.active = enabled;
                                if (entry.id.startsWith("url_")) {
                                    entries.add(entry);
                                } else {
                                    entries.add(entry);
                                }
                            }
                        }
                        Catalog catalog = new Catalog();
                        catalog.name = groupName;
                        catalog.entries = entries;
                        groups.add(catalog);
                    }
                } catch (JSONException e) {
                }
                DepositFragment depositFragment2 = this.fragment;
                DepositRefreshListener depositRefreshListener = new DepositRefreshListener(depositFragment2);
                // The dialog holds the parsed groups and a DepositRefreshListener bound to the
                // same fragment.
                BaseDialog baseDialog = new BaseDialog(componentActivityHost);
                baseDialog.items = groups;
                baseDialog.adapter = depositRefreshListener;
                View dialogView = View.inflate(componentActivityHost, R.layout.payment_group_dialog, null);
                ((TextView) dialogView.findViewById(R.id.title)).setText(title);
                RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(componentActivityHost));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                GroupedListAdapter groupedListAdapter = new GroupedListAdapter();
                // The adapter is linked to the dialog through owner before it is attached to the
                // list.
                groupedListAdapter.owner = baseDialog;
                recyclerView.setAdapter(groupedListAdapter);
                baseDialog.setContentView(dialogView);
                // The show listener is registered before show() so it is in place for the first
                // display.
                baseDialog.setOnShowListener(new SheetShowListener2(dialogView, 10));
                baseDialog.show();
                return;
        }
    }
}
