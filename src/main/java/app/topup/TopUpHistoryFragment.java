/*
 * Shows top-up history as a paged list, filtered by the TextQuad passed under "filter". onCreate
 * reads the filter and creates one listener that every adapter shares. onViewCreated binds the
 * views, starts the page-1 request, wires scrolling, pull-to-refresh and the refresh button, and
 * registers itself with the host TopUpMaderaActivity. fetchHistory adds the filter and page to
 * requestParams and sends them with a ResponseCallback, while reload restarts from page 1 with an
 * empty adapter.
 */
package app.topup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.adapter.HistoryListAdapter;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.datepicker.k_2;
import com.orderkuota.app.R;
import com.w38s.madera.TopUpMaderaActivity;

import java.util.HashMap;

import app.model3.AppStore;

import app.callback2.BaseFragment;

import app.callbacks.ClickHandler;

import app.network.ApiClient;

import app.callback.ResponseCallback;

import app.model2.TextQuad;

public class TopUpHistoryFragment extends BaseFragment
{
    public LinearLayout infoLayout;
    public ShimmerFrameLayout loadingShimmer;
    public TextQuad filter;
    public boolean isLoading;
    public AppStore repository;
    public RecyclerView historyList;
    public HistoryListAdapter historyAdapter;
    public HashMap requestParams;
    public SwipeRefreshLayout refreshLayout;
    public int currentPage;
    public TopUpHistoryListener listener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.repository = AppStore.getInstance(requireContext());

        Bundle args = getArguments();
        // Creation fails outright without an argument bundle, since every request depends on the
        // filter.
        if (args == null) {
            throw new RuntimeException("Fragment must have bundle");
        }

        this.filter = (TextQuad) args.getSerializable("filter");
        this.listener = new TopUpHistoryListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.madera_topup_fragment_history, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // fetchHistory removes this key, so a reload happens here when the key has been set again
        // since the last fetch.
        if (this.repository.preferences.getBoolean("update_madera_topup_history", false)) {
            this.refreshLayout.setRefreshing(true);
            this.reload();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.currentPage = 1;
        this.isLoading = false;

        this.refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // This one map is reused for every page request, so keys written by fetchHistory stay in
        // it between calls.
        this.requestParams = this.repository.baseParams();
        this.loadingShimmer = view.findViewById(R.id.shimmer);
        this.historyList = view.findViewById(R.id.recyclerView);
        this.infoLayout = view.findViewById(R.id.layoutInfo);

        this.historyAdapter = new HistoryListAdapter(this.listener);
        this.historyAdapter.hasMore = true;
        // Must follow every findViewById and the requestParams assignment, because fetchHistory
        // reads all of them.
        this.fetchHistory();

        // Orientation 1 is LinearLayoutManager.VERTICAL; the scroll listener receives the same
        // layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), 1, false);
        this.historyList.setLayoutManager(layoutManager);
        this.historyList.setItemAnimator(new DefaultItemAnimator());
        this.historyList.setAdapter(this.historyAdapter);
        this.historyList.addOnScrollListener(new k_2(this, layoutManager, 2));

        this.refreshLayout.setOnRefreshListener(new TopUpHistoryListener(this));
        view.findViewById(R.id.buttonRefresh).setOnClickListener(new ClickHandler(this, 13));

        // The cast throws ClassCastException under any other host; the host keeps this reference
        // in historyFragment.
        TopUpMaderaActivity safeParentActivity = (TopUpMaderaActivity) this.requireActivity();
        safeParentActivity.historyFragment = this;
    }

    public final void fetchHistory() {
        // A detached fragment has no context, so the request is skipped.
        if (this.getContext() == null) return;

        this.historyAdapter.hasMore = false;
        this.repository.preferences.edit().remove("update_madera_topup_history").apply();

        // The first page swaps the list for the loading shimmer; later pages leave the current
        // rows visible.
        if (this.currentPage == 1) {
            if (!this.loadingShimmer.isShimmerStarted()) {
                this.loadingShimmer.startShimmer();
            }

            this.historyList.setVisibility(View.GONE);
            this.infoLayout.setVisibility(View.GONE);
            this.loadingShimmer.setVisibility(View.VISIBLE);
        }

        String filterValue;
        // Null filter parts are left out; the rest map in turn to the dari_tanggal, ke_tanggal,
        // nominal and status keys.
        filterValue = this.filter.first;
        if (filterValue != null) {
            this.requestParams.put("requests[madera_topup_history][dari_tanggal]", filterValue);
        }

        filterValue = this.filter.second;
        if (filterValue != null) {
            this.requestParams.put("requests[madera_topup_history][ke_tanggal]", filterValue);
        }

        filterValue = this.filter.third;
        if (filterValue != null) {
            this.requestParams.put("requests[madera_topup_history][nominal]", filterValue);
        }

        filterValue = this.filter.fourth;
        if (filterValue != null) {
            this.requestParams.put("requests[madera_topup_history][status]", filterValue);
        }

        this.requestParams.put("requests[madera_topup_history][page]", String.valueOf(this.currentPage));

        ApiClient apiClient = new ApiClient(this.getContext());
        AppStore appStore = this.repository;
        apiClient.send(AppStore.apiUrl("get"), this.requestParams, new ResponseCallback(this, 10));
    }

    public final void reload() {
        this.currentPage = 1;
        this.isLoading = false;
        this.historyAdapter.hasMore = true;

        // A new adapter discards earlier pages, and currentPage 1 sends fetchHistory down the
        // first-page path.
        this.infoLayout.setVisibility(View.GONE);
        this.historyList.setVisibility(View.GONE);
        this.loadingShimmer.startShimmer();

        this.historyAdapter = new HistoryListAdapter(this.listener);
        this.historyList.setAdapter(this.historyAdapter);
        this.fetchHistory();
    }
}
