/*
 * Shows a paged list of QRIS history for one type, filtered by a CartItem passed in the arguments.
 * onCreate reads the arguments, gets the AppStore and builds the refresh listener handed to the
 * adapter. onViewCreated resets paging, finds the views, wires the list and its listeners and
 * requests page 1. loadQrisHistory posts the shared params map to a qris/mutasi URL keyed by the
 * stored token. resetAndReload restarts from page 1 with a new adapter.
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

import app.adapter.MultiViewAdapter;
import app.callback2.BaseFragment;
import app.callback2.CallbackDispatcher;
import app.listeners.CategoryClickHandler;
import app.model3.AppStore;
import app.model3.CartItem;
import app.network.ApiClient;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.datepicker.k_2;
import com.orderkuota.app.R;

import java.util.HashMap;

public class QrisHistoryFragment extends BaseFragment {
	/**
	 * filter must be Serializable, since it travels in the arguments Bundle and is read back in
	 * onCreate.
	 */
	public static QrisHistoryFragment newInstance(String type, CartItem filter) {
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putSerializable("filter", filter);
		QrisHistoryFragment fragment = new QrisHistoryFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public String type;
	public CartItem filter;
	/**
	 * Set in onCreate rather than with the view, so it is ready before onViewCreated fetches the
	 * request headers from it.
	 */
	public AppStore api;
	public HashMap params;
	public SwipeRefreshLayout swipeRefresh;
	public RecyclerView recyclerView;
	public LinearLayout infoLayout;
	public TextView accountBalance;
	public ShimmerFrameLayout shimmer;
	public MultiViewAdapter adapter;
	public int page;
	public boolean loading;
	public int offset;
	/**
	 * Built once in onCreate and passed to every MultiViewAdapter this fragment creates, so the
	 * adapter can trigger resetAndReload.
	 */
	public BalanceRefreshListener refreshListener;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = AppStore.instanceFromContext(requireContext());
		Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getString("type");
			filter = (CartItem) bundle.getSerializable("filter");
		} else {
			throw new RuntimeException("Fragment must have bundle");
		}
		refreshListener = new BalanceRefreshListener(this);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.qris_history_fragment, container, false);
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// This runs for every new view, so each recreated view starts again at page 1 with a fresh
		// adapter and a new request.
		page = 1;
		loading = false;
		offset = 0;
		swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
		params = api.getRequestHeaders();
		if (getActivity() != null) {
			accountBalance = getActivity().findViewById(R.id.accountBalance);
		}
		shimmer = view.findViewById(R.id.shimmer);
		recyclerView = view.findViewById(R.id.recyclerView);
		infoLayout = view.findViewById(R.id.layoutInfo);
		
		adapter = new MultiViewAdapter(refreshListener);
		loadQrisHistory();
		final LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
		
		recyclerView.addOnScrollListener(new k_2(this, layoutManager, 7));
		swipeRefresh.setOnRefreshListener(new BalanceRefreshListener(this));
		view.findViewById(R.id.buttonRefresh).setOnClickListener(new CategoryClickHandler(this, 15));
	}
	
	public final void loadQrisHistory() {
		if (getActivity() == null) {
			return;
		}
		if (page == 1) {
			if (!shimmer.isShimmerStarted()) {
				shimmer.startShimmer();
			}
			recyclerView.setVisibility(View.GONE);
			infoLayout.setVisibility(View.GONE);
			shimmer.setVisibility(View.VISIBLE);
		}
		// Type "all" sends no jenis key. Both dates are always sent, while amount and status go
		// only when set.
		if (!type.equals("all")) {
			params.put("requests[qris_history][jenis]", type);
		}
		params.put("requests[qris_history][dari_tanggal]", filter.fromDate);
		params.put("requests[qris_history][ke_tanggal]", filter.toDate);
		if (filter.amount != null) {
			params.put("requests[qris_history][jumlah]", filter.amount);
		}
		if (filter.status != null) {
			params.put("requests[qris_history][keterangan]", filter.status);
		}
		
		params.put("requests[qris_history][page]", String.valueOf(page));
		params.put("requests[0]", "account");
		// The URL path ends with the token text before its first colon: a token "abc:xyz" gives
		// qris/mutasi/abc, and a token with no colon is used whole.
		new ApiClient(getActivity())
		.postForm(AppStore.apiUrl("qris/mutasi/" + api.getToken().split(":")[0]), params, new CallbackDispatcher(this, 10));
	}
	
	public final void resetAndReload() {
		page = 1;
		loading = false;
		offset = 0;
		infoLayout.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
		shimmer.startShimmer();
		// The adapter field is replaced before loadQrisHistory runs, then the list is detached and
		// rebound so the old rows disappear.
		adapter = new MultiViewAdapter(refreshListener);
		loadQrisHistory();
		recyclerView.setAdapter(null);
		recyclerView.setAdapter(adapter);
	}
}
