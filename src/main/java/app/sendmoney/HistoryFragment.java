/*
 * Shows the send-money history as a paged list and fetches pages from the server with optional
 * filters. onCreate initialises the paging fields page, pageCount, loading, threshold and
 * lastVisible, reload resets them, and HistoryScrollListener reads them at the bottom of the list.
 * loadHistory posts the filter and page, and a ResponseCallback bound to this fragment receives
 * the reply.
 */
package app.sendmoney;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.MultiViewAdapter;
import app.callback4.ResponseCallback;
import app.model3.AppStore;
import app.model3.BalanceSearchModel;
import app.network.ApiClient;
import fb.ui.MultiTypeCallback;

import androidx.recyclerview.widget.DefaultItemAnimator;
import com.google.android.material.datepicker.k_2;

import com.w38s.SendMoneyActivity;

import java.util.HashMap;

import androidx.fragment.app.Fragment;

public class HistoryFragment extends Fragment {

    /**
     * page is the page loadHistory requests next, and pageCount is the number of pages known. With
     * pageCount 0, page < pageCount never holds, so the scroll listener asks for no further page.
     */
    public int page;

    public int pageCount;

    /**
     * While loading is true, neither reload nor the scroll listener starts a new request.
     */
    public boolean loading;

    public int threshold;

    public int lastVisible;

    public AppStore helper;

    public ApiClient request;

    public BalanceSearchModel filter;

    public MultiViewAdapter adapter;

    public LinearLayoutManager layoutManager;

    public NestedScrollView scrollView;

    public SwipeRefreshLayout refreshLayout;

    public ProgressBar progressBar;

    public HistoryFragment() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppStore instanceFromContext = AppStore.instanceFromContext(requireContext());
        this.helper = instanceFromContext;
        this.request = new ApiClient(requireActivity());
        this.adapter = new MultiViewAdapter(9);
        this.layoutManager = new LinearLayoutManager(requireContext(), 1, false);
        this.page = 1;
        this.pageCount = 0;
        // loading starts true because onViewCreated fetches the first page at once, so a reload
        // before that completes is ignored.
        this.loading = true;
        this.threshold = 1;
        this.lastVisible = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(com.orderkuota.app.R.layout.send_money_fragment_history, viewGroup, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is removed before reloading, so it triggers a single reload even if the
        // fragment resumes again.
        if (this.helper.prefs.getBoolean("reload_send_money_history", false)) {
            this.helper.prefs.edit().remove("reload_send_money_history").apply();
            reload();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.scrollView = (NestedScrollView) view.findViewById(com.orderkuota.app.R.id.nestedScrollView);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(com.orderkuota.app.R.id.swipeRefreshLayout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(com.orderkuota.app.R.id.recyclerView);
        this.progressBar = (ProgressBar) view.findViewById(com.orderkuota.app.R.id.progressBar);
        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(this.adapter);
        this.adapter.callback = new HistoryScrollListener(this);
        this.scrollView.setOnScrollChangeListener(new HistoryScrollListener(this));
        recyclerView.addOnScrollListener(new k_2(this, 8));
        this.refreshLayout.setOnRefreshListener(new MultiTypeCallback(this, view, 24));
        ((SendMoneyActivity) requireActivity()).historyFragment = this;
        loadHistory();
    }

    public final void loadHistory() {
        HashMap params = helper.getRequestHeaders();
        params.put("requests[send_money][action]", "history");
        // Every filter key is always sent, with empty strings for absent values, so the request
        // has the same shape with or without a filter.
        if (filter != null) {
            String fromDate = (filter.getFromDate() != null) ? filter.getFromDate() : "";
            params.put("requests[send_money][from_date]", fromDate);

            String toDate = (filter.getToDate() != null) ? filter.getToDate() : "";
            params.put("requests[send_money][to_date]", toDate);

            // Bank code and name are sent only when a bank name is present; a code without a name
            // is dropped.
            if (filter.bankName == null || filter.bankName.isEmpty()) {
                params.put("requests[send_money][bank_code]", "");
                params.put("requests[send_money][bank_name]", "");
            } else {
                String bankCode = (filter.bankCode == null) ? "" : filter.bankCode;
                params.put("requests[send_money][bank_code]", bankCode);
                params.put("requests[send_money][bank_name]", filter.bankName);
            }

            String accountNumber = (filter.accountNumber != null) ? filter.accountNumber : "";
            params.put("requests[send_money][account_number]", accountNumber);
        } else {
            params.put("requests[send_money][from_date]", "");
            params.put("requests[send_money][to_date]", "");
            params.put("requests[send_money][bank_code]", "");
            params.put("requests[send_money][bank_name]", "");
            params.put("requests[send_money][account_number]", "");
        }
        params.put("requests[send_money][page]", String.valueOf(page));
        // The request goes to the get endpoint, and its reply is delivered to a ResponseCallback
        // bound to this fragment.
        request.postForm(AppStore.getApiUrl("get"), params, new ResponseCallback(this, 14));
    }

    public final void reload() {
        // A reload starts again from page 1 with an empty list, hides the info layout and shows
        // the progress layout before fetching.
        if (!loading) {
            page = 1;
            pageCount = 0;
            loading = true;
            threshold = 1;
            lastVisible = 0;
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            requireView().findViewById(com.orderkuota.app.R.id.layoutInfo).setVisibility(View.GONE);
            requireView().findViewById(com.orderkuota.app.R.id.progressLayout).setVisibility(View.VISIBLE);
            loadHistory();
        } else if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
        }
    }
}
