/*
 * Orders products, accounts or byte arrays according to a mode fixed at construction. Modes 0 and
 * 5 sort products by ascending price, and mode 1 sorts them by name. Modes 2 and 3 sort accounts
 * by name. Mode 4 sorts byte arrays by length first, then by content. Any other mode falls through
 * to the product name order. Each mode casts its arguments, so a list must hold only the type its
 * mode expects.
 */
package app.listeners;

import com.w38s.OrderActivity;

import java.util.Comparator;

public final class SortComparator implements Comparator {

	public final int mode;

	public SortComparator(int mode) {
		this.mode = mode;
	}

	@Override
	public final int compare(Object object1, Object object2) {
		switch (mode) {
			case 0 -> {
				app.model3.Product product = (app.model3.Product) object1;
				app.model3.Product product2 = (app.model3.Product) object2;
				int i = OrderActivity.defaultProviderId;
				// Ascending by price as a plain difference, e.g. 15000 vs 20000 gives -5000, so
				// the cheaper product comes first.
				return product.price - product2.price;
			}
			case 1 -> {
				app.model3.Product product = (app.model3.Product) object1;
				app.model3.Product product2 = (app.model3.Product) object2;
				int i = OrderActivity.defaultProviderId;
				return product.name.compareTo(product2.name);
			}
			case 2 -> {
				app.model3.Account2 account1 = (app.model3.Account2) object1;
				app.model3.Account2 account2 = (app.model3.Account2) object2;
				return account1.name.compareTo(account2.name);
			}
			case 3 -> {
				app.model3.Account2 account1 = (app.model3.Account2) object1;
				app.model3.Account2 account2 = (app.model3.Account2) object2;
				return account1.name.compareTo(account2.name);
			}
			// Shorter arrays sort first, e.g. {1} vs {0,0} gives 1 - 2 = -1. Equal lengths compare
			// signed bytes at the first difference, e.g. {1,2} vs {1,5} gives -3.
			case 4 -> {
				byte[] bArr = (byte[]) object1;
				byte[] bArr2 = (byte[]) object2;
				if (bArr.length == bArr2.length) {
					// Same length: compare byte by byte
					for (int i = 0; i < bArr.length; i++) {
						byte first = bArr[i];
						byte second = bArr2[i];
						if (first != second) {
							return first - second;
						}
					}
					return 0;
				}
				return bArr.length - bArr2.length;
			}
			case 5 -> {
				app.model3.Product product = (app.model3.Product) object1;
				app.model3.Product product2 = (app.model3.Product) object2;
				return product.price - product2.price;
			}
		}
		// Reached only for modes outside 0 to 5, because every case above returns.
		app.model3.Product product = (app.model3.Product) object1;
		app.model3.Product product2 = (app.model3.Product) object2;
		return product.name.compareTo(product2.name);
	}
}
