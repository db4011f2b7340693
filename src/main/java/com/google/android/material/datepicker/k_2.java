package com.google.android.material.datepicker;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.w38s.RekapTransaksiActivity;

import app.bluetooth.ContactListDialog;
import app.topup.TopUpHistoryFragment;
import app.transaction.BalanceHistoryFragment;
import app.transaction.QrisHistoryFragment;
import cashout.CashOutHistoryFragment;
import deposit.DepositFragment;
import fb.ui.HistoryFragment;

/**
 * App class (filed under this package by its original build): load-more scroll listener of the
 * history lists. When the list is scrolled down to its last row and the owner is not loading, it
 * asks the owner for the next page. kind picks the owner: 1 cash-out token history, 2 top-up
 * history, 3 top-up (OK) history, 4 recap, 5 favorite contacts, 6 balance history, 7 QRIS history, 8 cash-out history,
 * 9 deposit history (inside a NestedScrollView), 10 QRIS-ajaib history; built without a layout
 * manager, the send-money history.
 */
public final class k_2 extends RecyclerView.OnScrollListener {
    public final Object c;
    public final Object layout;
    public final int kind;

    public k_2(Object owner, Object layout, int kind) {
        this.c = owner;
        this.layout = layout;
        this.kind = kind;
    }

    /** Send-money history (kind 8, no layout manager given): pages like its scroll-view listener. */
    public k_2(Object owner, int kind) {
        this(owner, null, kind);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (layout == null) {
            app.sendmoney.HistoryFragment fragment = (app.sendmoney.HistoryFragment) c;
            if (dy <= 0) {
                return;
            }
            fragment.lastVisible = fragment.layoutManager.getItemCount();
            int visibleCount = fragment.layoutManager.findLastVisibleItemPosition();
            if (fragment.page < fragment.pageCount && !fragment.loading
                    && fragment.lastVisible <= visibleCount + fragment.threshold) {
                fragment.loading = true;
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.progressBar.post(new app.listeners.TaskRunnable(fragment, 26));
            }
            return;
        }
        if (kind == 9) {
            DepositFragment fragment = (DepositFragment) c;
            // hasMore is the deposit list's busy flag: set while a page loads.
            if (!fragment.hasMore && !recyclerView.canScrollVertically(1)) {
                fragment.hasMore = true;
                ((NestedScrollView) layout).fullScroll(View.FOCUS_DOWN);
                fragment.page++;
                fragment.loadDepositHistory();
            }
            return;
        }
        if (dy <= 0) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) layout;
        if (manager.findLastVisibleItemPosition() < manager.getItemCount() - 1) {
            return;
        }
        switch (kind) {
            case 1: {
                HistoryFragment fragment = (HistoryFragment) c;
                if (!fragment.isLoading && fragment.historyAdapter.hasMore) {
                    fragment.isLoading = true;
                    fragment.loadHistory();
                }
                return;
            }
            case 2: {
                TopUpHistoryFragment fragment = (TopUpHistoryFragment) c;
                if (!fragment.isLoading && fragment.historyAdapter.hasMore) {
                    fragment.isLoading = true;
                    fragment.currentPage++;
                    fragment.fetchHistory();
                }
                return;
            }
            case 3: {
                app.topup2.TopUpHistoryFragment fragment = (app.topup2.TopUpHistoryFragment) c;
                if (!fragment.loading && fragment.adapter.hasMore) {
                    fragment.loading = true;
                    fragment.page++;
                    fragment.fetchHistory();
                }
                return;
            }
            case 4: {
                RekapTransaksiActivity activity = (RekapTransaksiActivity) c;
                if (!activity.loading) {
                    activity.loading = true;
                    activity.page++;
                    activity.loadPage();
                }
                return;
            }
            case 5: {
                // hasMore is the contact list's busy flag; offset holds the number of pages.
                ContactListDialog dialog = (ContactListDialog) c;
                if (!dialog.hasMore && dialog.page < dialog.offset) {
                    dialog.hasMore = true;
                    dialog.page++;
                    dialog.loadContacts();
                }
                return;
            }
            case 6: {
                // The number of pages is kept in offset.
                BalanceHistoryFragment fragment = (BalanceHistoryFragment) c;
                if (!fragment.loading && fragment.page < fragment.offset) {
                    fragment.loading = true;
                    fragment.page++;
                    fragment.loadHistory();
                }
                return;
            }
            case 7: {
                QrisHistoryFragment fragment = (QrisHistoryFragment) c;
                if (!fragment.loading && fragment.page < fragment.offset) {
                    fragment.loading = true;
                    fragment.page++;
                    fragment.loadQrisHistory();
                }
                return;
            }
            case 8: {
                CashOutHistoryFragment fragment = (CashOutHistoryFragment) c;
                if (!fragment.loading) {
                    fragment.loading = true;
                    fragment.page++;
                    fragment.loadHistory();
                }
                return;
            }
            default: {
                norrotro.QrisHistoryFragment fragment = (norrotro.QrisHistoryFragment) c;
                if (!fragment.loading) {
                    fragment.loading = true;
                    fragment.page++;
                    fragment.loadHistory();
                }
                return;
            }
        }
    }
}
