/*
 * Shows a paged notification list filtered by the "status" argument. onCreate requires arguments
 * and builds the API client, adapter and layout manager, with paging state starting at page 1.
 * onViewCreated wires the RecyclerView and attaches ScrollRefreshListener as the adapter callback,
 * scroll listener and pull-to-refresh listener. It also registers this fragment on the host
 * InfoActivity and fetches the first page. The loading flag is shared with ScrollRefreshListener
 * and gates both next-page loads and reload.
 */
package app.notify;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.MultiViewAdapter;
import app.callback2.BaseFragment;
import androidx.fragment.app.FragmentActivity;
import app.callback3.MultiCallbackHandler;
import androidx.recyclerview.widget.DefaultItemAnimator;
import app.callbacks2.PagingScrollListener;
import app.model3.AppStore;
import app.network.ApiClient;

import com.orderkuota.app.R;
import com.w38s.InfoActivity;

import java.util.HashMap;

public class NotificationsFragment extends BaseFragment {

	public ConstraintLayout container;
	public NestedScrollView scrollView;
	public SwipeRefreshLayout refreshLayout;
	public ApiClient requester;
	public AppStore helper;
	public ProgressBar progressBar;
	public LinearLayoutManager layoutManager;
	public MultiViewAdapter adapter;
	public int status, page, pageCount, threshold, lastVisible;
	public boolean loading;
	public int paddingBottom = 0;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		BaseBundle bundleArgs = getArguments();
		// The fragment cannot work without arguments, so creating it with none fails at once with
		// a RuntimeException.
		if (bundleArgs == null) {
			throw new RuntimeException("Fragment must have bundle");
		}
		// Bundle.getInt returns 0 when "status" is absent, so a missing key filters by status 0.
		status = bundleArgs.getInt("status");
		helper = AppStore.instanceFromContext(getAppContext());
		FragmentActivity host = getHostActivity();
		requester = new ApiClient(host);
		adapter = new MultiViewAdapter(5);
		// Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
		layoutManager = new LinearLayoutManager(getAppContext(), 1, false);
		page = 1;
		pageCount = 0;
		// Starting with loading true blocks scroll-triggered paging and reload until something
		// sets it false.
		loading = true;
		// ScrollRefreshListener fetches more once the item count is within this many positions of
		// the last visible one.
		threshold = 1;
		lastVisible = 0;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.notifications_fragment, viewGroup, false);
	}

	@Override
	public final void onViewCreated(View root, Bundle bundle) {
		container = (ConstraintLayout) getHostActivity().findViewById(R.id.container);
		paddingBottom = container.getPaddingBottom();
		scrollView = root.findViewById(R.id.nestedScrollView);
		refreshLayout = root.findViewById(R.id.swipeRefreshLayout);
		RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
		progressBar = root.findViewById(R.id.progressBar);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
		adapter.callback = new ScrollRefreshListener(this);
		scrollView.setOnScrollChangeListener(new ScrollRefreshListener(this));
		recyclerView.addOnScrollListener(new PagingScrollListener(this, 7));
		refreshLayout.setOnRefreshListener(new ScrollRefreshListener(this));
		((InfoActivity) getHostActivity()).notificationsFragment = this;
		loadNotifications();
	}

	public final void loadNotifications() {
		HashMap paramsMap = helper.getRequestHeaders();
		// Paging parameters are added to the helper's header map; for example, status 2 and page 3
		// send "requests[notifications][status]"="2" and "requests[notifications][page]"="3".
		paramsMap.put("requests[notifications][status]", String.valueOf(status));
		paramsMap.put("requests[notifications][page]", String.valueOf(page));
		// The same request also asks for "bottom_menu".
		paramsMap.put("requests[1]", "bottom_menu");
		ApiClient reqClient = requester;
		helper.getClass();
		reqClient.postForm(AppStore.apiUrl("get"), paramsMap, new MultiCallbackHandler(this, 12));
	}

	public final void reload() {
		// A refresh during a load only stops the spinner, so no second request overlaps. Otherwise
		// it resets the paging fields to their onCreate values, empties the list, swaps the info
		// layout for the progress layout and refetches page 1.
		if (!loading) {
			page = 1;
			pageCount = 0;
			loading = true;
			threshold = 1;
			lastVisible = 0;
			MultiViewAdapter adapter = this.adapter;
			adapter.items.clear();
			adapter.notifyDataSetChanged();
			getRootView().findViewById(R.id.layoutInfo).setVisibility(View.GONE);
			getRootView().findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
			loadNotifications();
		} else {
			refreshLayout.setRefreshing(false);
		}
	}
}
