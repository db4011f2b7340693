/*
 * Applies the reply to a TransactionsFragment request to that fragment's list and views.
 * onSuccess2 takes a plain message and treats it as an error: it stops the refresh indicator,
 * shows the empty/error layout on page 1 or steps page back otherwise, and shows a toast.
 * onFailure2 takes the JSON reply. It first saves and applies the bottom menu while the activity's
 * isLoading flag is false, then removes the trailing loading placeholder and appends one
 * ProductDetail per result. It sets hasMore and adds a new placeholder when more pages may follow.
 * Unsuccessful replies and parse errors end in a toast or a dialog.
 */
package app.transaction;

import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listing.TransactionAdapter;
import app.model3.AppStore;
import app.model3.ProductDetail;
import app.network.AppToast;
import app.network.BottomMenuHelper;
import app.network.ResultCallback;
import app.bluetooth.MaterialAlertBuilder;

import com.orderkuota.app.R;
import com.w38s.TransactionsActivity;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应处理器
 * 处理交易列表加载的成功和失败回调
 */
public final class TransactionsResponseHandler implements ResultCallback {
	public final TransactionsFragment fragment;
	
	public TransactionsResponseHandler(TransactionsFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 请求出错回调
	 * @param response 错误信息
	 */
	@Override
	public final void onSuccess2(String response) {
		TransactionsFragment f = fragment;
		SwipeRefreshLayout swipeRefresh = f.swipeRefresh;
		// The refresh indicator and loading flag are cleared before the detached check, so they
		// are reset even when the fragment has left its activity.
		if (swipeRefresh.isRefreshing()) {
			swipeRefresh.setRefreshing(false);
		}
		f.loading = false;
		if (f.getActivity() == null) {
			return;
		}
		if (f.page == 1 && f.getContext() != null) {
			f.shimmer.stopShimmer();
			f.shimmer.setVisibility(View.GONE);
			f.recyclerView.setVisibility(View.GONE);
			f.infoLayout.setVisibility(View.VISIBLE);
		} else {
			// Later pages keep their rows, and page drops by one, e.g. 3 to 2, undoing the number
			// the failed request was sent with.
			f.page--;
		}
		// 显示错误提示
		AppToast.showError(f.getContext(), response);
	}
	
	/**
	 * 请求完成回调，解析交易列表
	 * @param response 响应内容
	 */
	@Override
	public final void onFailure2(String response) {
		TransactionsFragment f = fragment;
		if (f.getActivity() != null) {
			// 仅处理一次底部菜单数据
			TransactionsActivity activity = (TransactionsActivity) f.getActivity();
			if (!activity.isLoading) {
				activity.isLoading = true;
				try {
					JSONObject root = new JSONObject(response);
					if (root.getBoolean("success")) {
						// When the root reply succeeds, a successful bottom_menu result is kept
						// under custom_bottom_menu in preferences and drawn into the bottom
						// navigation. A missing or failed one removes the saved menu. A
						// JSONException here is swallowed so the list handling below still runs.
						if (root.has("bottom_menu") &&
							root.getJSONObject("bottom_menu").getBoolean("success")) {
							// 更新底部导航栏
							JSONObject results = root.getJSONObject("bottom_menu").getJSONObject("results");
							activity.prefs.sharedPreferences.edit()
						.putString("custom_bottom_menu", results.toString()).apply();
							BottomMenuHelper.setupBottomNav(activity, activity.bottomNav, results);
						} else {
							activity.prefs.sharedPreferences.edit().remove("custom_bottom_menu").apply();
						}
					}
				} catch (JSONException ignored) {
				}
			}
			
			SwipeRefreshLayout swipeRefresh = f.swipeRefresh;
			if (swipeRefresh.isRefreshing()) {
				swipeRefresh.setRefreshing(false);
			}
			f.loading = false;
			TransactionAdapter adapter = f.adapter;
			// A null last entry is the loading placeholder added after an earlier page; it is
			// removed before new rows are appended. The check only runs when the list holds two or
			// more entries.
			if (adapter.items.size() > 1) {
				int last = adapter.items.size() - 1;
				if (adapter.items.get(last) == null) {
					adapter.items.remove(last);
					adapter.notifyItemRemoved(last);
				}
			}
			if (f.getActivity() != null) {
				f.shimmer.stopShimmer();
				f.shimmer.setVisibility(View.GONE);
				
				try {
					JSONObject root = new JSONObject(response);
					if (root.getBoolean("success")) {
					JSONObject transactions = root.getJSONObject("transactions");
					if (transactions.getBoolean("success")) {
						JSONArray results = transactions.getJSONArray("results");
						// A page as long as lpp may have a follower. Example: lpp 20 with 20
						// results sets hasMore true, and a null placeholder is appended below; 7
						// results or none set it false.
						f.hasMore = results.length() >= transactions.getInt("lpp");
						if (results.length() > 0) {
							for (int i = 0; i < results.length(); i++) {
								JSONObject object = results.getJSONObject(i);
								ProductDetail items = new ProductDetail(0);
								// A message_info entry becomes a row carrying only that message.
								// Every other entry needs id, provider, voucher, customer_id,
								// price_str, status and date, and a missing one throws a
								// JSONException into the catch below.
								if (object.has("message_info")) {
									items.message = object.getString("message_info");
								} else {
									items.id = object.getInt("id");
									if (object.has("is_flag_secure")) {
										items.secure = object.getBoolean("is_flag_secure");
									}
									// An empty or missing image falls back to /assets/<product
									// id>.png passed through AppStore.resolveUrl, which then needs
									// the product object.
									if (object.has("image")) {
										String url = object.getString("image");
										if (url.isEmpty()) {
											url = "/assets/" + object.getJSONObject("product").getString("id") + ".png";
											url = AppStore.resolveUrl(url);
										}
										items.image = url;
									} else {
										String url = "/assets/" + object.getJSONObject("product").getString("id") + ".png";
										url = AppStore.resolveUrl(url);
										items.image = url;
									}
									items.providerName = object.getJSONObject("provider").getString("name");
									items.productName = object.getJSONObject("voucher").getString("name");
									// An empty customer_id is replaced by the phone value.
									items.customerId = object.getString("customer_id").isEmpty() ? object.getString("phone") :
									object.getString("customer_id");
									items.priceStr = object.getString("price_str");
									items.status = object.getString("status").toUpperCase();
									items.date = object.getString("date");
									// When is_success is present the five other flags must be
									// present too; without it every flag is false.
									if (object.has("is_success")) {
										items.success = object.getBoolean("is_success");
										items.processing = object.getBoolean("is_in_process");
										items.waitingPayment = object.getBoolean("is_waiting_payment");
										items.refunded = object.getBoolean("is_refund");
										items.expired = object.getBoolean("is_expired");
										items.cancelled = object.getBoolean("is_cancel");
									} else {
										items.success = false;
										items.processing = false;
										items.waitingPayment = false;
										items.refunded = false;
										items.expired = false;
										items.cancelled = false;
									}
								}
								
								TransactionAdapter adapter1 = f.adapter;
								// Each row is appended at the end and announced with its own
								// index, so rows appended before an exception stay in the list.
								adapter1.items.add(items);
								adapter1.notifyItemInserted(adapter1.items.size() - 1);
							}
							// Only page 1 decides between the list and the empty layout; an empty
							// later page changes nothing visible.
							if (f.page == 1) {
								f.infoLayout.setVisibility(View.GONE);
								f.recyclerView.setVisibility(View.VISIBLE);
							}
						} else {
							if (f.page == 1) {
								f.recyclerView.setVisibility(View.GONE);
								f.infoLayout.setVisibility(View.VISIBLE);
							}
						}
						if (f.hasMore) {
							TransactionAdapter adapter1 = f.adapter;
							adapter1.items.add(null);
							adapter1.notifyItemInserted(adapter1.items.size() - 1);
						}
					} else {
						// The static isReloadPending flag lets this dialog open only once, as
						// nothing here sets it back to false.
						if (f.getContext() != null && !TransactionsActivity.isReloadPending) {
							TransactionsActivity.isReloadPending = true;
							View view = View.inflate(f.getContext(), R.layout.dialog_error, null);
							TextView title = view.findViewById(R.id.title);
							title.setText(R.string.info);

							TextView message = view.findViewById(R.id.message);
							// From API 24 the message HTML is read in legacy mode, and older
							// versions use the one-argument form. LinkMovementMethod makes its
							// links tappable.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								message.setText(Html.fromHtml(transactions.getString("message"), Html.FROM_HTML_MODE_LEGACY));
							} else {
								message.setText(Html.fromHtml(transactions.getString("message")));
							}
							message.setMovementMethod(LinkMovementMethod.getInstance());
							view.findViewById(R.id.footer).setVisibility(View.GONE);
							view.findViewById(R.id.header)
							.setBackgroundColor(f.getContext().getResources().getColor(R.color.colorPrimary));
							MaterialAlertBuilder builder = new MaterialAlertBuilder(f.getContext());
							builder.setView(view);
							builder.setCancelable(true);
							builder.setPositiveButtonResource(R.string.close, null);
							builder.show();
						}
					}
				} else {
					// A failed root reply, and likewise a parse error in the catch below, shows
					// the empty/error layout on page 1 and a toast with the server message or the
					// exception text.
					if (f.page == 1 && f.getContext() != null) {
						f.recyclerView.setVisibility(View.GONE);
						f.infoLayout.setVisibility(View.VISIBLE);
					}
					// 显示错误信息
					AppToast.showError(f.getContext(), root.getString("message"));
				}
				} catch (JSONException e) {
					if (f.page == 1 && f.getContext() != null) {
						f.recyclerView.setVisibility(View.GONE);
						f.infoLayout.setVisibility(View.VISIBLE);
					}
					// 显示JSON解析错误
					AppToast.showError(f.getContext(), e.getMessage());
				}
			}
		}
	}
}
