/*
 * Shows the user's paged transaction history, filtered by a status and by a TextPair of search
 * terms and dates taken from the arguments. onViewCreated resets paging, binds a
 * TransactionAdapter and the scroll, swipe and retry listeners, then calls loadTransactions.
 * loadTransactions posts the filters together with a bottom_menu request and hands the reply to
 * TransactionsResponseHandler. That handler reads and writes this fragment's public fields (page,
 * loading, hasMore, adapter and the shimmer, list and info views), so these fields are the state
 * shared between request and reply. resetAndReload puts the paging fields back and asks for page 1
 * with a new adapter.
 */
package app.transaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callback2.BaseFragment;
import app.callbacks2.PagingScrollListener;
import app.listeners.CategoryClickHandler;
import app.listeners.MultiCallback;
import app.listing.TransactionAdapter;
import app.model3.AppStore;
import app.model3.TextPair;
import app.network.ApiClient;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.orderkuota.app.R;

import java.util.HashMap;

/**
 * 交易历史列表 Fragment
 * 显示用户的交易历史记录，支持搜索和状态筛选
 */
public class TransactionsFragment extends BaseFragment {
	/**
	 * 创建 Fragment 实例
	 * @param status 交易状态
	 * @param searchModel 搜索参数
	 */
	public static TransactionsFragment newInstance(String status, TextPair searchModel) {
		TransactionsFragment fragment = new TransactionsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("status", status);
		bundle.putSerializable("searchModel", searchModel);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public String status; // 交易状态筛选
	public TextPair searchModel; // 搜索参数模型

	public SwipeRefreshLayout swipeRefresh; // 下拉刷新
	public HashMap params; // API 请求参数
	public LinearLayout infoLayout; // 空数据/错误提示布局
	public ShimmerFrameLayout shimmer; // 加载动画
	public RecyclerView recyclerView;
	public TransactionAdapter adapter; // RecyclerView 适配器
	public AppStore api; // API 管理器
	public int page; // 当前页码
	/**
	 * scrollOffset and previousTotal go back to 0 on every fresh start, alongside page.
	 */
	public int scrollOffset;
	public int previousTotal;
	public boolean loading; // 是否正在加载
	/**
	 * Cleared when a request starts and set again by the response handler only from a parsed
	 * result list, so it stays false while a request is pending and after a failed one.
	 */
	public boolean hasMore = true; // 是否还有更多数据
	public LinearLayoutManager layoutManager; // 布局管理器

	public boolean reloadRequested = false;
	// Keeps the window secure whatever rows are visible (TransactionsScrollListener).
	public boolean alwaysSecure;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 从 Bundle 读取参数
		Bundle bundle = getArguments();
		if (bundle != null) {
			status = bundle.getString("status");
			searchModel = (TextPair) bundle.getSerializable("searchModel");
		} else {
			throw new RuntimeException("Fragment must have bundle");
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.transactions_fragment, container, false);
	}

	// 恢复时重新请求布局
	@Override
	public final void onResume() {
		super.onResume();
		View v = getView();
		if (v != null) {
			v.requestLayout();
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		page = 1;
		loading = false;
		hasMore = true;
		scrollOffset = 0;
		previousTotal = 0;
		// The AppStore is fetched for each new view, so params and the adapter's showImages choice
		// are taken again whenever the view is rebuilt.
		api = AppStore.instanceFromContext(requireContext());

		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		params = api.getRequestHeaders();
		shimmer = (ShimmerFrameLayout) view.findViewById(R.id.shimmer);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		infoLayout = (LinearLayout) view.findViewById(R.id.layoutInfo);

		adapter = new TransactionAdapter(api.showImages());
		layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
		
		// 滚动监听
		recyclerView.addOnScrollListener(new PagingScrollListener(this, 6));
		// 监听下拉刷新
		swipeRefresh.setOnRefreshListener(new MultiCallback(this, 14));
		// 重试按钮
		view.findViewById(R.id.buttonRefresh).setOnClickListener(new CategoryClickHandler(this, 16));
		// The first request goes out only after the adapter is bound, so rows the handler appends
		// land in the adapter the list shows.
		loadTransactions();
	}
	
	/**
	 * 加载交易历史列表
	 */
	public final void loadTransactions() {
		if (getActivity() == null) {
			return;
		}
		hasMore = false;
		if (page == 1) {
			if (!shimmer.isShimmerStarted()) {
				shimmer.startShimmer();
			}
			recyclerView.setVisibility(View.GONE);
			infoLayout.setVisibility(View.GONE);
			shimmer.setVisibility(View.VISIBLE);
		}
		// 添加搜索参数
		String primarySearch = searchModel.primary;
		// A null search term counts as empty, and empty terms are not sent; the ternary inside
		// only repeats that null guard.
		if (primarySearch == null) primarySearch = ""; if (!primarySearch.isEmpty()) {
			params.put("requests[transactions][produk]", searchModel.primary == null ? "" : searchModel.primary);
		}
		String secondarySearch = searchModel.label;
		if (secondarySearch == null) secondarySearch = ""; if (!secondarySearch.isEmpty()) {
			params.put("requests[transactions][sid]", searchModel.label == null ? "" : searchModel.label);
		}
		if (!searchModel.getFromDate().isEmpty()) {
			params.put("requests[transactions][dari_tanggal]", searchModel.getFromDate());
		}
		if (!searchModel.getToDate().isEmpty()) {
			params.put("requests[transactions][ke_tanggal]", searchModel.getToDate());
		}
		// Status "all" means no status filter.
		if (!status.equals("all")) {
			params.put("requests[transactions][status]", status);
		}
		
		params.put("requests[1]", "bottom_menu"); // 同时刷新底部菜单
		// Example: status "all" with empty terms and dates on page 1 adds only requests[1] and
		// page 1 to the header fields; keys from earlier calls stay, since the map is never
		// cleared here.
		params.put("requests[transactions][page]", String.valueOf(page));
		
		new ApiClient(getActivity())
		.postForm(AppStore.apiUrl("get"), params, new TransactionsResponseHandler(this));
	}

	/**
	 * 重置并重新加载
	 * 清空列表，重置页码，清除错误/空数据状态，重新加载第一页
	 */
	/** Same as resetAndReload. */
	public final void reload() {
		resetAndReload();
	}

	public final void resetAndReload() {
		// Every paging field returns to its start value, and the adapter field is replaced before
		// loadTransactions, so the handler for this request appends into the new adapter.
		page = 1;
		loading = false;
		hasMore = true;
		scrollOffset = 0;
		previousTotal = 0;
		// 隐藏错误/空数据状态
		infoLayout.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
		shimmer.startShimmer();
		// 替换 adapter 实例
		adapter = new TransactionAdapter(api.showImages());
		// 加载第一页
		loadTransactions();
		// 清除旧 adapter 后重新绑定新的 adapter
		recyclerView.setAdapter(null);
		recyclerView.setAdapter(adapter);
	}
}
