/*
 * Shows the cash-out token history list. onCreate requires arguments and builds the shared
 * HistoryCallback. onViewCreated binds a card-style adapter and registers this fragment on the
 * CashOutActivity. Every onResume calls loadHistory, which posts the cashout-token-history action
 * and hands the reply, along with a progress dialog, to ApiCallback. reloadHistory resets the
 * paging state and installs a new adapter before loading again.
 */
package fb.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.HistoryListAdapter;
import app.callbacks.ClickHandler;
import app.model2.TextQuad;
import app.model3.AppStore;
import app.network.ApiClient;
import app.web.ApiCallback;

import androidx.recyclerview.widget.DefaultItemAnimator;

import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.datepicker.k_2;
import com.orderkuota.app.R;
import com.w38s.madera.CashOutActivity;

import java.util.HashMap;

import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;

import app.util.ViewUtils;

public class HistoryFragment extends Fragment {

    public AppStore cashOutHelper;

    public RecyclerView historyList;
    public SwipeRefreshLayout refreshLayout;
    public HistoryListAdapter historyAdapter;
    public LinearLayout infoLayout;
    public HistoryCallback callback;
    /**
     * Set back to false in onViewCreated and in reloadHistory.
     */
    public boolean isLoading;
    public ShimmerFrameLayout shimmer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cashOutHelper = AppStore.instanceFromContext(requireContext());
        Bundle bundle = getArguments();
        if (bundle == null) {
            // Arguments are required, so a fragment created without them fails here at creation
            // time.
            throw new RuntimeException("Fragment must have bundle");
        }
        TextQuad pair = (TextQuad) bundle.getSerializable("filter");
        // Built once, before onViewCreated, because the adapters created there and in
        // reloadHistory both take it.
        callback = new HistoryCallback(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View root = inflater.inflate(R.layout.madera_cashout_fragment_history, container, false);
        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen reloads the history. onViewCreated
        // has already set refreshLayout by this point.
        loadHistory();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        isLoading = false;
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        cashOutHelper.getRequestHeaders();
        shimmer = view.findViewById(R.id.shimmer);
        historyList = view.findViewById(R.id.recyclerView);
        infoLayout = view.findViewById(R.id.layoutInfo);
        historyAdapter = new HistoryListAdapter(callback);
        historyAdapter.cardStyle = true;
        // hasMore starts true here, and reloadHistory sets it to true again.
        historyAdapter.hasMore = true;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        historyList.setLayoutManager(linearLayoutManager);
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.setAdapter(historyAdapter);
        historyList.addOnScrollListener(new k_2(this, linearLayoutManager, 1));
        // A separate HistoryCallback is created here. Its onRefresh still routes to reloadHistory
        // on this fragment.
        refreshLayout.setOnRefreshListener(new HistoryCallback(this));
        view.findViewById(R.id.buttonRefresh).setOnClickListener(new ClickHandler(this, 11));
        ((CashOutActivity) requireActivity()).historyFragment = this;
    }

    /**
     * The progress dialog is built non-cancelable and passed to ApiCallback together with this
     * fragment.
     */
    public final void loadHistory() {
        ProgressDialogBuilder progressBuilder = new ProgressDialogBuilder(requireContext());
        progressBuilder.message = getString(R.string.please_wait_);
        progressBuilder.cancelable = false;
        ProgressDialog progressDialog = ViewUtils.createDialog(progressBuilder);
        refreshLayout.setRefreshing(true);
        // The values from getRequestHeaders form the base parameters, and one action key is added
        // to them.
        HashMap<String, String> params = cashOutHelper.getRequestHeaders();
        params.put("requests[madera_redirect][action]", "cashout-token-history");
        ApiClient apiClient = new ApiClient(requireActivity());
        apiClient.postForm(cashOutHelper.apiUrl("get"), params, new ApiCallback(this, progressDialog, 25));
    }

    /**
     * Clears the paging flags, hides the list and info card, and swaps in a new adapter so old
     * rows are dropped before loadHistory fetches again.
     */
    public final void reloadHistory() {
        isLoading = false;
        historyAdapter.hasMore = true;
        infoLayout.setVisibility(View.GONE);
        historyList.setVisibility(View.GONE);
        shimmer.startShimmer();
        historyAdapter = new HistoryListAdapter(callback);
        historyAdapter.cardStyle = true;
        historyList.setAdapter(historyAdapter);
        loadHistory();
    }
}
