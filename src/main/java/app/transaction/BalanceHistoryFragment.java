/*
 * Shows a paged, filterable balance history list for one entry type. The factory packs the type
 * and a BalanceSearchModel into the arguments, and onCreate unpacks them. onCreateView builds the
 * view once, wires the list, scroll, swipe and retry listeners, and asks for page 1 through
 * loadHistory. loadHistory adds filters to one params map that lives across calls and posts it to
 * the "get" endpoint with a ResponseCallback. resetAndReload puts page, loading and offset back to
 * their start values and reloads from page 1.
 */
package app.transaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.DetailListAdapter;
import app.callback2.BaseFragment;
import app.callback4.ResponseCallback;
import app.listeners.CategoryClickHandler;
import app.listeners.MultiCallback;
import app.model3.AppStore;
import app.model3.BalanceSearchModel;
import app.network.ApiClient;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.datepicker.k_2;
import com.orderkuota.app.R;

import java.util.HashMap;

public class BalanceHistoryFragment extends BaseFragment {
	/**
	 * Both values go into the arguments Bundle, so they come back in onCreate when the framework
	 * recreates the fragment; searchModel must be Serializable for putSerializable.
	 */
	public static BalanceHistoryFragment newInstance(String type, BalanceSearchModel searchModel) {
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putSerializable("searchModel", searchModel);
		BalanceHistoryFragment fragment = new BalanceHistoryFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public String type;
	public BalanceSearchModel searchModel;
	public AppStore api;
	/**
	 * Request form fields, filled once from the stored request headers. loadHistory adds filter
	 * keys to this same map, so a key put on an earlier call stays unless a later call overwrites
	 * it.
	 */
	public HashMap params;
	public SwipeRefreshLayout swipeRefresh;
	public RecyclerView recyclerView;
	public LinearLayout infoLayout;
	public TextView accountBalance;
	public ShimmerFrameLayout shimmer;
	public DetailListAdapter adapter;
	/**
	 * 1-based page number sent with each request; only page 1 swaps the list for the shimmer
	 * placeholder.
	 */
	public int page;
	public boolean loading;
	public View rootView;
	public int offset;

	// The list and the empty/error layout, under the names the balance_history reply handler reads.
	public final RecyclerView getRv() {
		return recyclerView;
	}

	public final LinearLayout getAlert() {
		return infoLayout;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getString("type");
			searchModel = (BalanceSearchModel) bundle.getSerializable("searchModel");
		} else {
			throw new RuntimeException("Fragment must have bundle");
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in rootView, so a second onCreateView returns it unchanged and
		// skips the reset of page, loading and offset, the listener wiring and the first request.
		if (rootView != null) {
			return rootView;
		}
		page = 1;
		loading = false;
		offset = 0;
		rootView = inflater.inflate(R.layout.balance_fragment, container, false);
		api = AppStore.instanceFromContext(requireContext());
		swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
		params = api.getRequestHeaders();
		if (getActivity() != null) {
			accountBalance = getActivity().findViewById(R.id.accountBalance);
		}
		shimmer = rootView.findViewById(R.id.shimmer);
		recyclerView = rootView.findViewById(R.id.recyclerView);
		infoLayout = rootView.findViewById(R.id.layoutInfo);
		
		adapter = new DetailListAdapter(2);
		loadHistory();
		final LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
		
		recyclerView.addOnScrollListener(new k_2(this, layoutManager, 6));
		swipeRefresh.setOnRefreshListener(new MultiCallback(this, 13));
		rootView.findViewById(R.id.buttonRefresh).setOnClickListener(new CategoryClickHandler(this, 14));
		return rootView;
	}
	
	public final void loadHistory() {
		if (getActivity() == null) {
			return;
		}
		// For the first page the list and info layout are hidden behind a running shimmer; later
		// pages leave the rows already shown in place.
		if (page == 1) {
			if (!shimmer.isShimmerStarted()) {
				shimmer.startShimmer();
			}
			recyclerView.setVisibility(View.GONE);
			infoLayout.setVisibility(View.GONE);
			shimmer.setVisibility(View.VISIBLE);
		}
		// Each filter is sent only when it has a value. Example: type "all", empty dates and no
		// description on page 2 add only the page key and requests[0] to the header fields already
		// in params.
		if (!searchModel.getFromDate().isEmpty()) {
			params.put("requests[balance_history][dari_tanggal]", searchModel.getFromDate());
		}
		if (!searchModel.getToDate().isEmpty()) {
			params.put("requests[balance_history][ke_tanggal]", searchModel.getToDate());
		}
		if (searchModel.description != null && !searchModel.description.isEmpty()) {
			params.put("requests[balance_history][keterangan]", searchModel.description);
		}
		// The value "all" means no type filter, so the jenis key is left out.
		if (!type.equals("all")) {
			params.put("requests[balance_history][jenis]", type);
		}
		
		params.put("requests[balance_history][page]", String.valueOf(page));
		params.put("requests[0]", "balance");
		new ApiClient(getActivity())
		.postForm(AppStore.apiUrl("get"), params, new ResponseCallback(this, 7));
	}
	
	/**
	 * The new adapter is assigned to the field before loadHistory runs, and the list is detached
	 * from the old adapter before the new one is bound, so the old rows are dropped.
	 */
	public final void resetAndReload() {
		page = 1;
		loading = false;
		offset = 0;
		infoLayout.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
		shimmer.startShimmer();
		adapter = new DetailListAdapter(2);
		loadHistory();
		recyclerView.setAdapter(null);
		recyclerView.setAdapter(adapter);
	}
}
