/*
 * Shows a filtered, paged top-up history list that is fetched from the API by a form POST.
 * onCreate reads the filter from the arguments, onViewCreated builds the list and asks for page 1,
 * and fetchHistory sends the filter fields plus the current page, with the response going to a
 * CallbackDispatcher. Swipe refresh and a preference flag checked in onResume both call reload,
 * which restarts from page 1 with a new adapter.
 */
package app.topup2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.HistoryListAdapter;
import app.callback2.BaseFragment;
import app.callbacks.ClickHandler;
import androidx.recyclerview.widget.DefaultItemAnimator;
import app.dispatch3.CallbackDispatcher;
import app.model2.TextQuad;
import app.model3.AppStore;
import app.network.ApiClient;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.datepicker.k_2;
import com.orderkuota.app.R;
import com.w38s.madera.TopUpOKActivity;

import java.util.HashMap;

public class TopUpHistoryFragment extends BaseFragment {
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Request parameters kept across fetches: each page request reuses this map, so filter entries
     * stay and only the page entry changes.
     */
    public HashMap params;
    public RecyclerView recyclerView;
    public LinearLayout infoLayout;
    public ShimmerFrameLayout shimmer;
    public TopUpHistoryListener listener;
    public HistoryListAdapter adapter;
    /**
     * 1-based page number sent with each request; reload and onViewCreated reset it to 1.
     */
    public int page;
    public boolean loading;

    public TextQuad filter;
    public AppStore repository;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.repository = AppStore.instanceFromContext(this.requireContext());
        final Bundle bundle = getArguments();

        if (bundle == null) {
            // Without arguments there is no filter to read, so creation fails early.
            throw new RuntimeException("Fragment must have bundle");
        }

        this.filter = (TextQuad) bundle.getSerializable("filter");
        this.listener = new TopUpHistoryListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(
                R.layout.madera_topup_fragment_history,
                container,
                false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // fetchHistory removes this flag, so setting it once causes one reload. swipeRefresh is
        // set in onViewCreated, which runs before onResume.
        if (this.repository.prefs.getBoolean("update_madera_topup_ok_history", false)) {
            this.swipeRefresh.setRefreshing(true);
            reload();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.page = 1;
        this.loading = false;
        this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        this.params = this.repository.getRequestHeaders();
        this.shimmer = (ShimmerFrameLayout) view.findViewById(R.id.shimmer);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.infoLayout = (LinearLayout) view.findViewById(R.id.layoutInfo);
        // The adapter must exist before fetchHistory runs, because fetchHistory writes its hasMore
        // flag.
        this.adapter = new HistoryListAdapter(this.listener);
        this.adapter.hasMore = true;

        fetchHistory();

        final LinearLayoutManager lm = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(lm);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.addOnScrollListener(new k_2(this, lm, 3));

        this.swipeRefresh.setOnRefreshListener(new TopUpHistoryListener(this));
        view.findViewById(R.id.buttonRefresh).setOnClickListener(new ClickHandler(this, 15));

        ((TopUpOKActivity) getActivity()).historyFragment = this;
    }

    public final void fetchHistory() {
        // hasMore and the update flag are cleared before sending, so the resume check does not
        // start another reload.
        this.adapter.hasMore = false;
        this.repository.prefs.edit().remove("update_madera_topup_ok_history").apply();

        // Only the first page hides the list and shows the shimmer placeholder; later pages leave
        // the loaded rows visible.
        if (this.page == 1) {
            if (!this.shimmer.isShimmerStarted()) {
                this.shimmer.startShimmer();
            }
            this.recyclerView.setVisibility(View.GONE);
            this.infoLayout.setVisibility(View.GONE);
            this.shimmer.setVisibility(View.VISIBLE);
        }

        // Each filter field is sent only when non-null; for example, a filter with only a start
        // date adds one date entry besides the page.
        String startTimestr = this.filter.first;
        if (startTimestr != null) {
            this.params.put("requests[madera_ok_topup_history][dari_tanggal]", startTimestr);
        }

        String endTimestr = this.filter.second;
        if (endTimestr != null) {
            this.params.put("requests[madera_ok_topup_history][ke_tanggal]", endTimestr);
        }

        String nominal = this.filter.third;
        if (nominal != null) {
            this.params.put("requests[madera_ok_topup_history][nominal]", nominal);
        }

        String status = this.filter.fourth;
        if (status != null) {
            this.params.put("requests[madera_ok_topup_history][status]", status);
        }

        this.params.put("requests[madera_ok_topup_history][page]", String.valueOf(this.page));

        new ApiClient(this.getActivity()).postForm(
                AppStore.apiUrl("get"),
                this.params,
                new CallbackDispatcher(this, 10));
    }

    /**
     * Resets paging and swaps in an empty adapter, so the old rows are discarded. The shimmer is
     * stopped first, so fetchHistory sees page 1 and a stopped shimmer and starts it again.
     */
    public final void reload() {
        this.page = 1;
        this.loading = false;
        this.adapter.hasMore = true;
        this.infoLayout.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.GONE);
        this.shimmer.stopShimmer();
        this.adapter = new HistoryListAdapter(this.listener);
        this.recyclerView.setAdapter(this.adapter);
        fetchHistory();
    }

}
