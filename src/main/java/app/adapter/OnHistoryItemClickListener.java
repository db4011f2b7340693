/*
 * Single-method callback that receives a chosen Transaction; HistoryListAdapter keeps one as its
 * listener.
 */
package app.adapter;

import app.model2.Transaction;

public interface OnHistoryItemClickListener {
	void onItemSelected(Transaction item);
}
