/*
 * Shows a paged list of QRIS history entries and keeps it in step with outside events. onCreate
 * reads the bundle, and onViewCreated wires the views, builds the adapter and requests page 1.
 * loadHistory posts requestParams to the "get" endpoint and hands the reply to a
 * CallbackDispatcher. Pull-to-refresh goes through QrisHistoryListener to refresh.
 * removeTransaction takes rows off the list by id; ids whose rows are not on screen stay in
 * pendingIds and are retried on every resume. The "update_qris_ajaib_history" preference forces a
 * reload on resume, and pollTimer runs an ActivityTimerTask every three seconds while polling is
 * active.
 */
package norrotro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.MultiViewAdapter;
import app.callback2.BaseFragment;
import app.callback2.CallbackDispatcher;
import androidx.recyclerview.widget.DefaultItemAnimator;
import app.dispatch.RemoveItemRunnable;
import app.listeners.ActivityTimerTask;
import app.listeners.CategoryClickHandler;
import app.listing.HistoryHolder;
import app.model3.AppStore;
import app.model3.EmptyPayload;
import app.model3.Transaction;
import app.network.ApiClient;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.datepicker.k_2;
import com.orderkuota.app.R;
import com.w38s.NorroTroActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class QrisHistoryFragment extends BaseFragment {
    /**
     * Header map from AppStore. loadHistory writes its filter and page keys into this map on every
     * call and never removes them.
     */
    public HashMap requestParams;
    public AppStore sessionManager;
    public MultiViewAdapter adapter;
    public QrisHistoryListener listener;
    public RecyclerView recyclerView;
    public LinearLayout infoLayout;
    public EmptyPayload filter;
    public ShimmerFrameLayout shimmerLayout;
    public SwipeRefreshLayout refreshLayout;
    public String historyType;
    /**
     * Page number sent with each request. loadHistory treats 1 as a first load and shows the
     * shimmer instead of the list.
     */
    public int page;
    /**
     * Reset together with page and loadedItems whenever the list restarts, in onViewCreated and in
     * refresh.
     */
    public boolean loading;
    public int loadedItems;
    /**
     * Null when no polling has been started. onStop and refresh cancel it and clear it. onPause
     * cancels it but keeps the reference, so onResume can tell that polling was active and start
     * it again.
     */
    public Timer pollTimer;
    /**
     * Transaction ids, stored as String.valueOf(long), whose rows were not on screen when removal
     * was asked for.
     */
    public ArrayList<String> pendingIds;


    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        pendingIds = new ArrayList<>();
        Bundle arguments = getArguments();
        // The fragment must be created with arguments holding "type"; without a bundle it fails at
        // creation.
        if (arguments == null) {
            throw new RuntimeException("Fragment must have bundle");
        } else {
            // Must not be null: loadHistory calls equals on it.
            this.historyType = arguments.getString("type");
            this.filter = (EmptyPayload) arguments.getSerializable("filter");
            // One listener is shared by every adapter this fragment builds, so row actions reach
            // the host activity after a refresh too.
            this.listener = new QrisHistoryListener(this);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.cash_out_fragment_history, viewGroup, false);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Clearing the reference here means a later onResume does not restart polling after a full
        // stop.
        if (pollTimer != null) {
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer.purge();
            }
            pollTimer = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The reference is kept on purpose, so onResume's null check sees that polling was running
        // and restarts it.
        if (pollTimer != null) {
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer.purge();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A flag set in the preferences makes the list reload from page 1; loadHistory removes the
        // flag again.
        if (this.sessionManager.prefs.getBoolean("update_qris_ajaib_history", false)) {
            this.refreshLayout.setRefreshing(true);
            this.refresh();
        }
        // startPolling builds a new Timer, because a cancelled Timer cannot take new tasks.
        if (pollTimer != null) {
            this.startPolling();
        }
        // Iterate over a copy: removeTransaction drops found ids from pendingIds.
        ArrayList<String> ids = new ArrayList<>(pendingIds);
        for (int i = 0; i < ids.size(); i++) {
            // Ids were stored with String.valueOf(long), so parsing gets the same value back. Ids
            // still not found are kept for the next resume.
            removeTransaction(Long.parseLong(ids.get(i)));
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Every new view starts from page 1 with nothing loaded.
        this.page = 1;
        this.loading = false;
        this.loadedItems = 0;
        ((TextView) view.findViewById(R.id.message)).setText(R.string.no_history_qris_ajaib);
        // sessionManager is first set here; onResume reads its prefs, which relies on
        // onViewCreated having run first.
        final AppStore instance = AppStore.instanceFromContext(this.requireContext());
        this.sessionManager = instance;
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        this.requestParams = instance.getRequestHeaders();
        this.shimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.infoLayout = (LinearLayout) view.findViewById(R.id.layoutInfo);
        this.adapter = new MultiViewAdapter(this.listener);
        // page is 1 here, so the list and info layout are hidden and the shimmer shows until the
        // reply arrives.
        loadHistory();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
        // The scroll listener gets the same layout manager the list uses.
        this.recyclerView.addOnScrollListener(new k_2(this, linearLayoutManager, 10));
        // This is a second listener instance; like the shared one, its onRefresh calls refresh on
        // this fragment.
        this.refreshLayout.setOnRefreshListener(new QrisHistoryListener(this));
        view.findViewById(R.id.buttonRefresh).setOnClickListener(new CategoryClickHandler(this, 20));
        ((NorroTroActivity) this.requireActivity()).historyFragment = this;
    }

    public final void loadHistory() {
        // The pending-update flag is cleared as soon as any load starts, so a load of a later page
        // also clears it.
        this.sessionManager.prefs.edit().remove("update_qris_ajaib_history").apply();
        // Only the first page swaps the list for the shimmer; later pages keep the rows already
        // shown.
        if (this.page == 1) {
            if (!this.shimmerLayout.isShimmerStarted()) {
                shimmerLayout.startShimmer();
            }
            recyclerView.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
        }

        // The "all" type sends no type key; any other type is sent as given.
        if (!historyType.equals("all")) {
            requestParams.put("requests[qris_ajaib_history][jenis]", this.historyType);
        }

        // The four other filter keys are sent as empty strings on every request.
        requestParams.put("requests[qris_ajaib_history][dari_tanggal]", "");
        requestParams.put("requests[qris_ajaib_history][ke_tanggal]", "");
        requestParams.put("requests[qris_ajaib_history][jumlah]", "");
        requestParams.put("requests[qris_ajaib_history][keterangan]", "");
        requestParams.put("requests[qris_ajaib_history][page]", String.valueOf(page));

        final ApiClient apiClient = new ApiClient(this.requireActivity());
        // Asynchronous POST; this method returns before the reply, and the reply goes to a
        // CallbackDispatcher bound to this fragment.
        apiClient.postForm(AppStore.apiUrl("get"), requestParams, new CallbackDispatcher(this, 16));
    }

    public final void refresh() {
        // A refresh stops polling outright and does not start it again here.
        if (pollTimer != null) {
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer.purge();
            }
            pollTimer = null;
        }
        this.page = 1;
        this.loading = false;
        this.loadedItems = 0;
        this.infoLayout.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.GONE);
        this.shimmerLayout.startShimmer();
        // A fresh adapter drops every old row; the request goes out before the list is bound to
        // the empty adapter.
        this.adapter = new MultiViewAdapter(this.listener);
        loadHistory();
        this.recyclerView.setAdapter(null);
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Looks only at rows currently attached to the RecyclerView, not at all adapter data, so a row
     * scrolled off screen is not found. Each match queues a RemoveItemRunnable on the UI thread,
     * passing the child index i, and the loop goes on, so duplicate rows are each queued.
     */
    public final void removeTransaction(final long id) {
        boolean found = false;
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); ++i) {
                RecyclerView list = recyclerView;
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (holder instanceof HistoryHolder) {
                    // Relies on every HistoryHolder row carrying its Transaction as the view tag.
                    Transaction transaction = (Transaction) ((HistoryHolder) holder).itemView.getTag();
                    if (transaction.id == id) {
                        pendingIds.remove(String.valueOf(id));
                        found = true;
                        requireActivity().runOnUiThread(new RemoveItemRunnable(QrisHistoryFragment.this, transaction, i, 5));
                    }
                }
            }
        }
        // Not visible yet: remember the id and retry later.
        if (!found && !pendingIds.contains(String.valueOf(id))) {
            // The contains check keeps each id in the list at most once, however often removal is
            // asked for.
            pendingIds.add(String.valueOf(id));
        }
    }

    /**
     * Called on the UI thread when a timed-QR notification names a transaction: its row is taken
     * off the list (or remembered until it is shown), as removeTransaction does.
     */
    public final void openDetails(final long id) {
        removeTransaction(id);
    }

    public final void startPolling() {
        // Any running timer is stopped first, so only one polling timer is ever live.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
        }

        pollTimer = new Timer();

        final ActivityTimerTask activityTimerTask = new ActivityTimerTask(QrisHistoryFragment.this, 5);
        // The first run is immediate and later runs follow at a fixed 3000 ms rate on the Timer's
        // own background thread.
        pollTimer.scheduleAtFixedRate(activityTimerTask, 0L, 3000L);
    }
}
