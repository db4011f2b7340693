package filtering;

import app.filter.ContactFilter;
import app.listing.ProductAdapter;

/** The product list filter of the order screen: ContactFilter of the same kind on the adapter. */
public final class ProductFilter {
    public final ContactFilter filter;

    public ProductFilter(ProductAdapter adapter, int kind) {
        this.filter = new ContactFilter(adapter, kind);
    }

    public final void filter(CharSequence constraint) {
        filter.filter(constraint);
    }
}
