/*
 * Shows a paged list of cash-out history entries of one type, fetched from the app's API. onCreate
 * reads the type and filter from the arguments. onViewCreated wires up the list, the shimmer
 * placeholder and the refresh controls, then loadHistory posts a form request for the current
 * page, and a ResponseHandler receives the result. reloadHistory resets page, itemCount and
 * loading and swaps in a fresh adapter. onResume runs reloadHistory when the stored
 * update_cashout_history flag is set, and loadHistory clears that flag.
 */
package cashout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.adapter.MultiViewAdapter;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.datepicker.k_2;
import com.orderkuota.app.R;

import java.util.HashMap;

import app.model3.EmptyPayload;
import app.model3.AppStore;

import app.listeners.CategoryClickHandler;

import app.callback2.BaseFragment;

import app.network.ApiClient;

import app.callback3.ResponseHandler;

public class CashOutHistoryFragment extends BaseFragment {
    public String historyType;
    public EmptyPayload historyFilter;
    public LinearLayout infoLayout;
    public AppStore apiClient;
    public ShimmerFrameLayout shimmerLayout;
    public MultiViewAdapter historyAdapter;
    public RecyclerView historyList;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Page number sent with each request; page 1 hides the list and shows the shimmer placeholder
     * instead.
     */
    public int page;
    public int itemCount;
    public boolean loading;
    public CashOutHistoryCallbacks callbacks;
    /**
     * Request fields start as the store's request headers and are reused across loads, with each
     * load overwriting the page and filter keys.
     */
    public HashMap requestParams;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Shared by every adapter this fragment creates, including the ones made by reloadHistory.
        this.callbacks = new CashOutHistoryCallbacks(this);
        Bundle args = getArguments();
        // Arguments are required, because the type and filter to request come only from them.
        if (args == null) {
            throw new RuntimeException("Fragment must have bundle");
        }
        this.historyType = args.getString("type");
        this.historyFilter = (EmptyPayload) args.getSerializable("filter");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.cash_out_fragment_history, viewGroup, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // When the flag is true, this shows the spinner and reloads from page 1; loadHistory
        // removes the flag, so later resumes do not reload until it is set again.
        if (this.apiClient.preferences.getBoolean("update_cashout_history", false)) {
            this.refreshLayout.setRefreshing(true);
            reloadHistory();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.page = 1;
        this.loading = false;
        this.itemCount = 0;
        this.apiClient = AppStore.instanceFromContext(requireContext());
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        this.requestParams = this.apiClient.getRequestHeaders();
        this.shimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer);
        this.historyList = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.infoLayout = (LinearLayout) view.findViewById(R.id.layoutInfo);
        this.historyAdapter = new MultiViewAdapter(this.callbacks);
        // Starts the first page request before the list has its layout manager and adapter.
        loadHistory();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        this.historyList.setLayoutManager(linearLayoutManager);
        this.historyList.setItemAnimator(new DefaultItemAnimator());
        this.historyList.setAdapter(this.historyAdapter);
        this.historyList.addOnScrollListener(new k_2(this, linearLayoutManager, 8));
        this.refreshLayout.setOnRefreshListener(new CashOutHistoryCallbacks(this));
        view.findViewById(R.id.buttonRefresh).setOnClickListener(new CategoryClickHandler(this, 17));
    }

    public final void loadHistory() {
        // Returns without a request when the fragment is detached, since ApiClient needs a
        // context.
        if (getContext() == null) {
            return;
        }
        // Clears the pending-refresh flag so onResume does not reload for a request already
        // started.
        this.apiClient.preferences.edit().remove("update_cashout_history").apply();
        // Only the first page hides the list and info views behind the shimmer; later pages leave
        // the list visible.
        if (this.page == 1) {
            if (!this.shimmerLayout.isShimmerStarted()) {
                this.shimmerLayout.startShimmer();
            }
            this.historyList.setVisibility(View.GONE);
            this.infoLayout.setVisibility(View.GONE);
            this.shimmerLayout.setVisibility(View.VISIBLE);
        }
        // The type "all" leaves the jenis field out of the request.
        if (!this.historyType.equals("all")) {
            this.requestParams.put("requests[cashout_history][jenis]", this.historyType);
        }
        // The getClass calls only throw NullPointerException when no filter was passed; the date,
        // amount and note fields are sent as empty strings.
        this.historyFilter.getClass();
        this.requestParams.put("requests[cashout_history][dari_tanggal]", "");
        this.historyFilter.getClass();
        this.requestParams.put("requests[cashout_history][ke_tanggal]", "");
        this.historyFilter.getClass();
        this.requestParams.put("requests[cashout_history][jumlah]", "");
        this.historyFilter.getClass();
        this.requestParams.put("requests[cashout_history][keterangan]", "");
        this.requestParams.put("requests[cashout_history][page]", String.valueOf(this.page));
        new ApiClient(getContext()).postForm(AppStore.apiUrl("get"), this.requestParams, new ResponseHandler(this, 12));
    }

    public final void reloadHistory() {
        this.page = 1;
        this.loading = false;
        this.itemCount = 0;
        this.infoLayout.setVisibility(View.GONE);
        this.historyList.setVisibility(View.GONE);
        this.shimmerLayout.startShimmer();
        // A new adapter drops the old rows rather than clearing them in place.
        this.historyAdapter = new MultiViewAdapter(this.callbacks);
        loadHistory();
        this.historyList.setAdapter(null);
        this.historyList.setAdapter(this.historyAdapter);
    }
}
