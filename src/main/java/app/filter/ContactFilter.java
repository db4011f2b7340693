/*
 * Filters a list adapter's rows by a typed query and hands the matches back to that adapter.
 * Android's Filter calls performFiltering with the query and then publishResults with what it
 * returned. performFiltering reads the adapter's full list and builds a new list of matches.
 * publishResults stores that list in the adapter's shown list and redraws it. The full list is
 * only read, so each new query starts again from every row.
 */
package app.filter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

import app.adapter.TransactionHistoryAdapter;
import app.listeners.ProviderSpinnerAdapter;
import app.listing.CategoryAdapter;
import app.listing.ContactAdapter;
import app.listing.ProductAdapter;
import app.model2.Transaction;
import app.model3.Account2;
import app.model3.MenuCategory;
import app.model3.Product;

/**
 * Search filter of the list adapters; kind picks the adapter: 1 transaction history (matches the
 * row's search key), 2 provider dropdown (every entry always shown), 3 favorite contacts (name or
 * number), 4 categories (title), 5 products (name or provider). Matching ignores case; an empty
 * query shows the whole list.
 */
public final class ContactFilter extends Filter {
    public final Object adapter;
    public final int kind;

    public ContactFilter(Object adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    /**
     * A null field never matches. Otherwise the field is lowercased and searched for the already
     * lowercased query, so "Pulsa" is found by "uls".
     */
    private static boolean matches(String value, String query) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(query);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // A null query counts as empty. Trimming and lowercasing make "  PULSA " the same as
        // "pulsa".
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        ArrayList source;
        // Each kind reads its adapter's full list. Kind 2 and any unlisted kind leave with empty
        // results: values null, count 0.
        switch (kind) {
            case 1:
                source = ((TransactionHistoryAdapter) adapter).items;
                break;
            case 3:
                source = ((ContactAdapter) adapter).allContacts;
                break;
            case 4:
                source = ((CategoryAdapter) adapter).allItems;
                break;
            case 5:
                source = ((ProductAdapter) adapter).allItems;
                break;
            default:
                // The provider dropdown lists every entry whatever was typed.
                return new FilterResults();
        }
        // A new list is filled, so the source list passed to addAll or the loop is never changed
        // by filtering.
        ArrayList result = new ArrayList();
        // An empty query copies every row, null rows included.
        if (query.isEmpty()) {
            result.addAll(source);
        } else {
            for (Object item : source) {
                // Null rows are skipped only while a query is being matched.
                if (item == null) {
                    continue;
                }
                boolean keep;
                switch (kind) {
                    case 1: {
                        Transaction transaction = (Transaction) item;
                        // History rows without a search key are matched on their description
                        // instead.
                        keep = matches(transaction.searchKey != null ? transaction.searchKey : transaction.description, query);
                        break;
                    }
                    case 3: {
                        Account2 contact = (Account2) item;
                        keep = matches(contact.name, query) || matches(contact.phoneNumber, query);
                        break;
                    }
                    case 4:
                        keep = matches(((MenuCategory) item).title, query);
                        break;
                    // Only kind 5 reaches this branch, because the other kinds are handled above
                    // or have already returned.
                    default: {
                        Product product = (Product) item;
                        keep = matches(product.name, query) || matches(product.providerName, query);
                        break;
                    }
                }
                if (keep) {
                    result.add(item);
                }
            }
        }
        FilterResults results = new FilterResults();
        results.values = result;
        results.count = result.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Each adapter gets the new list in a different field than the one it was filtered from,
        // so the next query still sees all rows.
        switch (kind) {
            case 1: {
                TransactionHistoryAdapter owner = (TransactionHistoryAdapter) adapter;
                owner.filteredItems = (ArrayList) results.values;
                owner.notifyDataSetChanged();
                return;
            }
            case 3: {
                ContactAdapter owner = (ContactAdapter) adapter;
                owner.displayedContacts = (ArrayList) results.values;
                owner.notifyDataSetChanged();
                return;
            }
            case 4: {
                CategoryAdapter owner = (CategoryAdapter) adapter;
                owner.shownItems = (ArrayList) results.values;
                owner.notifyDataSetChanged();
                return;
            }
            case 5: {
                ProductAdapter owner = (ProductAdapter) adapter;
                owner.items = (ArrayList) results.values;
                owner.notifyDataSetChanged();
                return;
            }
            // For the provider dropdown the results are null. Only a redraw is asked for, and the
            // dropdown's list stays as it is.
            default:
                ((ProviderSpinnerAdapter) adapter).notifyDataSetChanged();
                return;
        }
    }
}
