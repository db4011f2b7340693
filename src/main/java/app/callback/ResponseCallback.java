package app.callback;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.ViewCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatDialog;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import app.adapter.DetailListAdapter;
import app.adapter.HistoryListAdapter;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.BlogActivity;
import com.w38s.BlogSinglePostActivity;
import com.w38s.EmailVerificationActivity;
import com.w38s.FavoritesActivity;
import com.w38s.LoginActivity;
import com.w38s.OrderActivity;
import com.w38s.PreRegisterActivity;
import com.w38s.ProductDetailsActivity;
import com.w38s.RekapTransaksiActivity;
import com.w38s.SendMoneyDetailsActivity;
import com.w38s.StartupActivity;
import com.w38s.TransactionDetailsActivity;
import com.w38s.madera.TransferActivity;
import com.w38s.qris.QRISMerchantActivity;
import com.w38s.qris.RegisterActivity;

import db.ActionClickListener;

import app.web2.InformationFragment;


import app.topup.TopUpHistoryFragment;

import app.model2.Transaction;

import java.util.Collections;


import app.image.TextBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import app.model3.AppStore;
import app.model3.DepositRecord;
import app.model3.OrderRecord;
import app.model3.Product;
import app.model3.PromoInfo;
import app.model3.Reward;
import app.model3.WithdrawalRecord;
import app.model3.Settings;

import app.listeners.CategoryClickHandler;
import app.listeners.MultiCallback;
import app.listeners.TransferLongClickListener;


import app.qris.register.MultiTypeAdapter;
import app.qris.register.RegionPickerListener;


import app.listing.OnRowActionListener;
import app.listing.RekapAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.AppDatabaseHelper;
import app.network.AppToast;
import app.network.ResultCallback;


import app.bluetooth.ErrorDialog;
/* Library-internal types of the roles commented out below:
import g.e0_2;
import com.google.android.gms.common.api.internal.r_2;
import j7.h;
import n.h3_2;
import n.r3_2;
import n.s3_2;
*/


/**
 * One type serves many callback interfaces. The meaning of target depends on kind and on which
 * method is called, so each kind must be built with the target type its branch casts to, or a
 * ClassCastException follows.
 */
public final class ResponseCallback implements AccessibilityViewCommand, /* r_2: play-services RemoteCall internals, */ ResultCallback, OnApplyWindowInsetsListener,
		/* h3_2: appcompat internals, */ com.squareup.picasso.Callback, OnRowActionListener, TextBinder,
		MenuBuilder.Callback /* , o0.a_2: core FontProvider internals */
{

	public final int kind;

	public final Object target;

	// Lottie NetworkCache (lottie, not on the class path) internals: out of the build.
	/*
	public static String cacheKey(String url, a_2 fileExtension, boolean temp) {
		String extension;
		if (temp)
			extension = ".temp" + fileExtension.a;
		else extension = fileExtension.a;
		// Every run of non-word characters is removed, so urls differing only in punctuation map
		// to the same key.
		url = url.replaceAll("\\W+", "");
		// "lottie_cache_" adds 13 characters, so the cap keeps the whole name within 13 + 242 =
		// 255. With a 5-character extension, a stripped url longer than 237 characters is replaced
		// by its 32-character hex digest.
		final int maxLength = 242 - extension.length();
		String key, fileName;
		if (url.length() > maxLength) {
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				byte[] digest = md.digest(url.getBytes());
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < digest.length; i++)
					sb.append(String.format("%02x", digest[i]));
				key = sb.toString();
			} catch (NoSuchAlgorithmException e) {
				// If MD5 is unavailable, the stripped url is cut to maxLength, so long urls
				// sharing that prefix collide.
				key = url.substring(0, maxLength);
			}
			fileName = "lottie_cache_" + key + extension;
		} else fileName = "lottie_cache_" + url + extension;
		return fileName;
	}
	*/

	public ResponseCallback(Object obj, int kind) {
		this.kind = kind;
		this.target = obj;
	}

	/**
	 * The client acquired here is held until close() releases it.
	 */
	public ResponseCallback(Context context, Uri uri) {
		this.kind = 28;
		this.target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
	}

	// play-services RemoteCall / core FontProvider internals: out of the build.
	/*
	@Override
	public Object a() {
		return target;
	}
	*/

	// play-services RemoteCall (play-services-base) internals: out of the build.
	/*
	@Override
	public void accept(Object obj, Object completion) {
		com.google.android.gms.common.internal.f_2 client = (b5.d_2) obj;
		TaskCompletionSource source = (TaskCompletionSource) completion;
		zaa service = (b5.a_2) client.getService();
		com.google.android.gms.common.internal.t_2 telemetryData = (com.google.android.gms.common.internal.t_2) target;
		// The telemetry data is written into the parcel and sent with code 1. The task is then
		// completed with a null result.
		Parcel parcel = service.zaa();
		zac.zac(parcel, telemetryData);
		service.zad(1, parcel);
		source.setResult(null);
	}
	*/

	private void discardResponse(String response) {

	}

	private void ignoreResponse(String response) {

	}

	private void skipResponse(String response) {

	}

	// core FontProvider.ContentQueryWrapper (androidx.core) internals: out of the build.
	/*
	@Override
	public Cursor b(Uri uri, String[] projection, String[] selectionArgs) {
		// This is the unstable client acquired by the Uri constructor. It is null when none could
		// be acquired, and then the query returns null.
		ContentProviderClient client = (ContentProviderClient)target;
		if (client == null) {
			return null;
		}
		try {
			// A RemoteException is logged and turned into a null cursor.
			return client.query(uri, projection, "query = ?", selectionArgs, null, null);
		}
		catch (RemoteException e) {
			Log.w("FontsProvider", "Unable to query the content provider", e);
		}
		return null;
	}
	*/

	@Override
	public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
	    // Material SwipeDismissBehavior accessibility action (material internals: swipeDirection, listener): out of the build.
	    /*
		SwipeDismissBehavior behavior = (SwipeDismissBehavior)target;
		if (behavior.w(view)) {
			boolean rtl;
			// Layout direction 1 is right-to-left.
			if (view.getLayoutDirection() == 1)
				rtl = true;
			else rtl = false;
			int direction = behavior.e;
			boolean towardsStart;
			// Direction 0 moves the view left only in RTL and direction 1 only in LTR. Any other
			// direction always moves it right, by the full width.
			if (direction == 0)
				towardsStart = rtl;
			else if (direction == 1)
				towardsStart = !rtl;
			else towardsStart = false;
			int offset;
			if (towardsStart)
				offset = -view.getWidth();
			else offset = view.getWidth();
			ViewCompat.k(view, offset);
			// The view is both moved off by its width and made fully transparent before the
			// listener is told.
			view.setAlpha(0.0f);
			o2.b_2 listener = behavior.b;
			if (listener != null)
				listener.c(view);
			return true;
		}
		return false;
	    */
		return false;
	}

	// core FontProvider.ContentQueryWrapper (androidx.core) internals: out of the build.
	/*
	@Override
	public void close() {
		ContentProviderClient client = (ContentProviderClient)target;
		if (client != null) {
			client.release();
		}
	}
	*/

	/**
	 * Despite the name, this receives an error message and only unwinds loading state before
	 * showing it. Kinds 19, 21 and 24 ignore it.
	 */
	@Override
	public void onSuccess2(String message) {
		switch (kind) {
			case 24:
			case 21:
				break;
			// After clearing the flag, control falls through into case 19 and stops at its break.
			case 20:
				((SendMoneyDetailsActivity)target).requestInFlight = false;
			case 19:
				break;
			case 18: {
				ProductDetailsActivity productDetails = (ProductDetailsActivity)target;
				productDetails.loading = false;
				productDetails.progressBar.setVisibility(View.GONE);
				if (productDetails.page == 1) {
					productDetails.nameLayout.setVisibility(View.GONE);
				}
				AppToast.showError(productDetails.activity, message);
			}
			break;
			case 17: {
					PreRegisterActivity preRegister = (PreRegisterActivity)this.target;
					preRegister.helper.dismiss();
					preRegister.passCodeView.setError(true);
				}
			break;
			case 15: {
					LoginActivity login = (LoginActivity)target;
					login.progressDialog.dismiss();
					ErrorDialog.show(login.activity, message);
				}
			break;
			case 14: {
					FavoritesActivity favorites = (FavoritesActivity)target;
					if (favorites.currentPage == 1) {
						ShimmerFrameLayout shimmer = (ShimmerFrameLayout)favorites.findViewById(R.id.shimmer);
						shimmer.stopShimmer();
						shimmer.setVisibility(View.GONE);
					}
					ErrorDialog.show(favorites.activity, message);
					favorites.isLoading = false;
					favorites.progressBar.setVisibility(View.GONE);
				}
			break;
			case 13: {
					EmailVerificationActivity emailVerification = (EmailVerificationActivity)target;
					emailVerification.progressDialog.dismiss();
					ErrorDialog.show(emailVerification.activity, message);
				}
			break;
			case 12: {
				BlogActivity blog = (BlogActivity)target;
				int page = blog.currentPage;
				if (page == 1) {
					blog.findViewById(R.id.progressLayout).setVisibility(View.GONE);
				} else {
					// A failed later page is stepped back so the same page is requested again.
					blog.currentPage = page - 1;
				}
				ErrorDialog.show(blog.activity, message);
				blog.isLoading = false;
				blog.progressBar.setVisibility(View.GONE);
			}
			break;
			case 10: {
				TopUpHistoryFragment topUpHistory = (TopUpHistoryFragment)target;
				if (topUpHistory.getActivity() != null) {
					SwipeRefreshLayout refreshLayout = topUpHistory.refreshLayout;
					if (refreshLayout.isRefreshing()) {
						refreshLayout.setRefreshing(false);
					}
					topUpHistory.isLoading = false;
					if (topUpHistory.getActivity() != null) {
						if (topUpHistory.currentPage == 1 && topUpHistory.getContext() != null) {
							topUpHistory.loadingShimmer.stopShimmer();
							topUpHistory.loadingShimmer.setVisibility(View.GONE);
							topUpHistory.historyList.setVisibility(View.GONE);
							topUpHistory.infoLayout.setVisibility(View.VISIBLE);
						} else {
							// As with the blog list, a failed later page is undone so the next
							// load retries it.
							topUpHistory.currentPage -= 1;
						}
						ErrorDialog.show(topUpHistory.getContext(), message);
					}
				}
			}
			break;
			case 7: {
					InformationFragment information = (InformationFragment)target;
					if (information.getActivity() != null) {
						information.progressLayout.setVisibility(View.GONE);
						information.errorLayout.setVisibility(View.GONE);
						information.webView.setVisibility(View.VISIBLE);
						InformationFragment.showError(information, null, message);
					}
				}
			break;
			case 6:
				ActionClickListener.showMessage((ActionClickListener)target, message);
				break;
			case 4: {
				TransferActivity transfer = (TransferActivity)target;
				transfer.progressDialog.dismiss();
				transfer.showMessageDialog(message);
			}
			break;
			// Every kind not listed above lands here, so its target must be a RegisterActivity.
			default: {
					RegisterActivity register = (RegisterActivity)target;
					register.progressDialog.dismiss();
					register.resetCity(false);
					ErrorDialog.show(register.activity, message);
				}
		}
	}

	/**
	 * Despite the name, this receives the raw response body and parses it. A missing key or
	 * malformed JSON is routed to the JSONException branch of each case.
	 */
	@Override
	public void onFailure2(String response) {
		switch (kind) {
			case 24:
				onQrisMerchantTerms(response);
				break;
			case 21:
				onTransactionDetails(response);
				break;
			case 20:
				onSendMoneyResult(response);
				break;
			case 19:
				onRekapSummary(response);
				break;
			case 18:
				onVoucherTransactions(response);
				break;
			case 17: {
					PreRegisterActivity preRegister = (PreRegisterActivity)this.target;
					preRegister.helper.dismiss();
					try {
						JSONObject json = new JSONObject(response);
						if (!json.getBoolean("success")) {
							AppToast.showError(preRegister.activity, json.getString("message"));
							preRegister.passCodeView.setError(true);
						} else {
							preRegister.passCodeView.cancel();
							// The pass-code view is released before the OTP dialog closes and
							// registration opens.
							preRegister.passCodeView = null;
							preRegister.otpDialog.dismiss();
							preRegister.startActivity(
									new Intent(preRegister, com.w38s.RegisterActivity.class)
											.putExtra("email", json.getJSONObject("results").getString("email"))
											.putExtra("token", json.getJSONObject("results").getString("token"))
							);
						}
					} catch (JSONException e) {
						if (preRegister.passCodeView != null)
							preRegister.passCodeView.setError(true);
					}
				}
			break;
			case 15: {
					LoginActivity login = (LoginActivity)target;
					login.progressDialog.dismiss();
					try {
						JSONObject json = new JSONObject(response);
						if (!json.getBoolean("success")) {
							String message = json.getString("message");
							ErrorDialog.show(login.activity, message);
						} else {
							JSONObject results = json.getJSONObject("results");
							// An empty username sends the user to registration with the returned
							// email and token instead of signing in.
							if (results.getString("username").isEmpty()) {
								Intent intent = new Intent(login, com.w38s.RegisterActivity.class);
								intent.putExtra("email", results.getString("email"));
								intent.putExtra("token", results.getString("token"));
								login.startActivity(intent);
							} else {
								AppStore prefs = login.prefs;
								// The username is set on the object and in preferences before the
								// token is saved and the pin cleared.
								String username = prefs.username = results.getString("username");
								prefs.prefs.edit().putString("username", username).apply();
								login.prefs.saveToken(results.getString("token"));
								login.prefs.clearPin();
								login.prefs.prefs.edit().remove("tos_content").remove("privacy_content").remove("qrcode_url").putBoolean("print_show_form", true).apply();
								login.prefs.prefs.edit().remove("tos_content").remove("privacy_content").apply();
								// This screen finishes before StartupActivity opens, so back does
								// not return to login.
								login.finish();
								login.startActivity(new Intent(login.activity, StartupActivity.class));
							}
						}
					} catch (JSONException e) {
						String message = e.getMessage();
						ErrorDialog.show(login.activity, message);
					}
				}
			break;
			case 14: {
					FavoritesActivity favorites = (FavoritesActivity)target;
					if (favorites.currentPage == 1) {
						ShimmerFrameLayout shimmer = (ShimmerFrameLayout)favorites.findViewById(R.id.shimmer);
						shimmer.stopShimmer();
						shimmer.setVisibility(View.GONE);
					}
					try {
						JSONObject json = new JSONObject(response);
						if (json.getBoolean("success")) {
							if (json.getJSONObject("vouchers_by_id").getBoolean("success")) {
								JSONArray results = json.getJSONObject("vouchers_by_id").getJSONArray("results");
								HashMap descriptions = new HashMap();
								for (int j = 0; j < results.length(); j += 1) {
									JSONObject object = results.getJSONObject(j);
									// vouchers no longer loaded are dropped from the stored favorites
									if (!favorites.loadedVoucherIds.contains(object.getInt("id"))) {
										try (AppDatabaseHelper dbHelper = new AppDatabaseHelper(favorites.activity)) {
											SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
											sqLiteDatabase.delete("favorites", "voucher_id=" + object.getInt("id"), null);
										}
									}
									if (object.has("description"))
										descriptions.put(String.valueOf(object.getInt("id")), object.getString("description"));
									Product product = Product.parse(object);
									product.favorite = true;
									favorites.adapter.addItem(product);
								}
								// Stored descriptions are left untouched when no result carried
								// one.
								if (!descriptions.isEmpty()) {
									favorites.prefs.saveVoucherDescriptions(descriptions);
								}
							} else {
								ErrorDialog.show(favorites.activity, json.getJSONObject("vouchers_by_id").getString("message"));
							}
						} else {
							ErrorDialog.show(favorites.activity, json.getString("message"));
						}
					} catch (JSONException e) {
						ErrorDialog.show(favorites.activity, e.getMessage());
					}
					// The loading state is reset after any outcome, including parse errors.
					favorites.isLoading = false;
					favorites.progressBar.setVisibility(View.GONE);
				}
			break;
			case 13: {
					EmailVerificationActivity emailVerification = (EmailVerificationActivity)target;
					emailVerification.progressDialog.dismiss();
					try {
						JSONObject json = new JSONObject(response);
						if (json.getBoolean("success")) {
							AppToast.showSuccess(emailVerification.activity, json.getString("message"));
							emailVerification.passCodeView.cancel();
						} else {
							AppToast.showError(emailVerification.activity, json.getString("message"));
							emailVerification.passCodeView.setError(true);
						}
					} catch (JSONException e) {
						ErrorDialog.show(emailVerification.activity, e.getMessage());
					}
				}
			break;
			case 12: {
					BlogActivity blog = (BlogActivity)target;
					if (blog.currentPage == 1)
						blog.findViewById(R.id.progressLayout).setVisibility(View.GONE);
					try {
						JSONObject json = new JSONObject(response);
						if (json.getBoolean("success")) {
							if (json.has("blog_category")) {
								ArrayList categories = new ArrayList();
								JSONArray categoryResults = json.getJSONObject("blog_category").getJSONArray("results");
								for (int l = 0; l < categoryResults.length(); l += 1) {
									JSONObject categoryJson = categoryResults.getJSONObject(l);
									DepositRecord categoryRecord = new DepositRecord();
									categoryRecord.id = categoryJson.getInt("id");
									categoryRecord.name = categoryJson.getString("name");
									categoryRecord.slug = categoryJson.getString("slug");
									// The value is discarded, but getInt still throws when
									// "total_posts" is missing, so the whole response is rejected.
									categoryJson.getInt("total_posts");
									categories.add(categoryRecord);
								}
								MultiTypeAdapter categoryAdapter = blog.postAdapter;
								// secondary holds the category ids as strings, in the same order
								// as the records in tertiary.
								categoryAdapter.data = new ArrayList();
								for (int m = 0; m < categories.size(); m += 1)
									((ArrayList)categoryAdapter.data).add(String.valueOf(((DepositRecord)categories.get(m)).id));
								categoryAdapter.extra = categories;
							}
							JSONObject blogJson = json.getJSONObject("blog");
							blog.loadedCount = blogJson.getInt("pages");
							JSONArray postResults = blogJson.getJSONArray("results");
							for (int n = 0; n < postResults.length(); n += 1) {
								JSONObject postJson = postResults.getJSONObject(n);
								OrderRecord post = new OrderRecord();
								post.id = postJson.getInt("id");
								post.title = postJson.getString("title");
								post.content = postJson.getString("content");
								// Read only so that a post lacking "slug" fails parsing.
								postJson.getString("slug");
								post.author = postJson.getString("author");
								post.thumbnail = postJson.getString("thumbnail");
								JSONArray categoryJsonArray = postJson.getJSONArray("category");
								ArrayList postCategories = new ArrayList();
								for (int n2 = 0; n2 < categoryJsonArray.length(); n2 += 1)
									postCategories.add(categoryJsonArray.getString(n2));
								post.categoryIds = postCategories;
								post.totalComments = postJson.getInt("total_comments");
								post.date = postJson.getString("date");
								MultiTypeAdapter postAdapter = blog.postAdapter;
								ArrayList posts = (ArrayList)postAdapter.source;
								posts.add(post);
								postAdapter.notifyItemInserted(posts.size() - 1);
							}
							// A successful "blog_post" opens that post and finishes this list.
							if (json.has("blog_post") && json.getJSONObject("blog_post").getBoolean("success")) {
								JSONObject postJson = json.getJSONObject("blog_post").getJSONObject("results");
								Intent intent = new Intent(blog.activity, BlogSinglePostActivity.class);
								intent.putExtra("id", postJson.getInt("id"));
								intent.putExtra("title", postJson.getString("title"));
								intent.putExtra("author", postJson.getString("author"));
								intent.putExtra("date", postJson.getString("date"));
								blog.finish();
								blog.activity.startActivity(intent);
							}
						} else {
							ErrorDialog.show(blog.activity, json.getString("message"));
						}
					} catch (JSONException e) {
						ErrorDialog.show(blog.activity, e.getMessage());
					}
					blog.isLoading = false;
					blog.progressBar.setVisibility(View.GONE);
				}
			break;
			case 10: {
					TopUpHistoryFragment topUpHistory = (TopUpHistoryFragment)target;
					if (topUpHistory.getActivity() != null) {
						SwipeRefreshLayout refreshLayout = topUpHistory.refreshLayout;
						if (refreshLayout.isRefreshing()) {
							refreshLayout.setRefreshing(false);
						}
						topUpHistory.isLoading = false;
						// The old footer is removed first. A new null footer is appended after the
						// results only while hasMore is set, so at most one footer exists.
						topUpHistory.historyAdapter.removeLoadingFooter();
						if (topUpHistory.getActivity() != null) {
							topUpHistory.loadingShimmer.stopShimmer();
							topUpHistory.loadingShimmer.setVisibility(View.GONE);
							try {
								JSONObject json = new JSONObject(response);
								if (json.getBoolean("success")) {
									JSONObject history = json.getJSONObject("madera_topup_history");
									if (history.has("templates"))
										topUpHistory.repository.prefs.edit().putString("madera_topup_details_templates", history.getJSONObject("templates").toString()).apply();
									JSONArray results = history.getJSONArray("results");
									// A full page means another may follow. With lpp 20, 20
									// results set hasMore and 19 clear it.
									topUpHistory.historyAdapter.hasMore = results.length() >= history.getInt("lpp");
									if (results.length() > 0) {
										for (int i = 0; i < results.length(); i += 1) {
											HistoryListAdapter historyAdapter = topUpHistory.historyAdapter;
											Transaction transaction = Transaction.fromJson(results.getJSONObject(i));
											ArrayList items = historyAdapter.items;
											items.add(transaction);
											historyAdapter.notifyItemInserted(items.size() - 1);
										}
										if (topUpHistory.currentPage == 1) {
											topUpHistory.infoLayout.setVisibility(View.GONE);
											topUpHistory.historyList.setVisibility(View.VISIBLE);
										}
									} else if (topUpHistory.currentPage == 1) {
										topUpHistory.historyList.setVisibility(View.GONE);
										topUpHistory.infoLayout.setVisibility(View.VISIBLE);
									}
									HistoryListAdapter historyAdapter = topUpHistory.historyAdapter;
									if (historyAdapter.hasMore) {
										// null entry serves as the loading footer
										ArrayList items = historyAdapter.items;
										items.add(null);
										historyAdapter.notifyItemInserted(items.size() - 1);
									}
								} else {
									if (topUpHistory.currentPage == 1 && topUpHistory.getContext() != null) {
										topUpHistory.historyList.setVisibility(View.GONE);
										topUpHistory.infoLayout.setVisibility(View.VISIBLE);
									}
									ErrorDialog.show(topUpHistory.getContext(), json.getString("message"));
								}
							} catch (JSONException e) {
								if (topUpHistory.currentPage == 1 && topUpHistory.getContext() != null) {
									topUpHistory.historyList.setVisibility(View.GONE);
									topUpHistory.infoLayout.setVisibility(View.VISIBLE);
								}
								ErrorDialog.show(topUpHistory.getContext(), e.getMessage());
							}
						}
					}
				}
			break;
			case 6: {
					ActionClickListener cashoutDialog = (ActionClickListener)target;
					try {
						JSONObject json = new JSONObject(response);
						if (json.getBoolean("success")) {
							if (json.getJSONObject("madera_cashout_details").getBoolean("success")) {
								// The details are dropped when the dialog is no longer showing.
								if (cashoutDialog.isShowing()) {
									JSONObject results = json.getJSONObject("madera_cashout_details").getJSONObject("results");
									// guide is passed only when it is a JSON object. Any other
									// value becomes null.
									cashoutDialog.showCashoutDetails(Transaction.fromJson(results), results.get("guide") instanceof JSONObject ? results.getJSONObject("guide") : null);
								}
							} else {
								ActionClickListener.showMessage(
										cashoutDialog,
										json.getJSONObject("madera_cashout_details").getString("message")
								);
							}
						} else {
							ActionClickListener.showMessage(cashoutDialog, json.getString("message"));
						}
					} catch (JSONException e) {
						ActionClickListener.showMessage(cashoutDialog, e.getMessage());
					}
				}
			break;
			case 7: {
					InformationFragment information = (InformationFragment)target;
					if (information.getActivity() != null) {
						information.progressLayout.setVisibility(View.GONE);
						information.errorLayout.setVisibility(View.GONE);
						// The web view is shown before either a page load or an error message.
						information.webView.setVisibility(View.VISIBLE);
						try {
							JSONObject json = new JSONObject(response);
							if (json.getBoolean("success")) {
								JSONObject redirect = json.getJSONObject("madera_redirect");
								if (redirect.getBoolean("success")) {
									InformationFragment.loadPage(information, redirect.getString("redirect_url"));
								} else {
									InformationFragment.showError(
											information,
											redirect.getString("title"),
											redirect.getString("message")
									);
								}
							} else {
								InformationFragment.showError(
										information,
										json.getString("title"),
										json.getString("message")
								);
							}
						} catch (JSONException e) {
							InformationFragment.showError(information, null, e.getMessage());
						}
					}
				}
			break;
			case 4: {
					TransferActivity transfer = (TransferActivity)target;
					transfer.progressDialog.dismiss();
					try {
						JSONObject json = new JSONObject(response);
						if (json.getBoolean("success")) {
							JSONObject transferJson = json.getJSONObject("madera_transfer");
							if (transferJson.getBoolean("success")) {
								AppCompatDialog bottomSheetDialog = transfer.bottomSheetDialog;
								// The bottom sheet may not exist, and the redirect url opens
								// either way.
								if (bottomSheetDialog != null)
									bottomSheetDialog.dismiss();
								transfer.prefs.openUrl(transferJson.getJSONObject("results").getString("redirect_url"));
							} else {
								transfer.showMessageDialog(transferJson.getString("message"));
							}
						} else {
							transfer.showMessageDialog(json.getString("message"));
						}
					} catch (JSONException e) {
						transfer.showMessageDialog(e.getMessage());
					}
				}
			break;
			default: {
					RegisterActivity register = (RegisterActivity)target;
					register.progressDialog.dismiss();
					try {
						JSONObject json = new JSONObject(response);
						if (json.getBoolean("success")) {
							if (json.getJSONObject("regional").getBoolean("success")) {
								JSONArray regions = json.getJSONObject("regional").getJSONArray("results");
								// Both the field click and the end icon open the same region list,
								// with 3 and 4 passed respectively.
								register.districtInput.setOnClickListener(new RegionPickerListener(register, regions, 3));
								((TextInputLayout)register.districtInput.getParent().getParent()).setEndIconOnClickListener(new RegionPickerListener(register, regions, 4));
							} else {
								// Every failure path here calls resetCity(false).
								register.resetCity(false);
								ErrorDialog.show(register.activity, json.getJSONObject("regional").getString("message"));
							}
						} else {
							register.resetCity(false);
							ErrorDialog.show(register.activity, json.getString("message"));
						}
					} catch (JSONException e) {
						register.resetCity(false);
						ErrorDialog.show(register.activity, e.getMessage());
					}
				}
		}
	}

	private void onVoucherTransactions(String response) {
		ProductDetailsActivity productDetails = (ProductDetailsActivity)target;
		if (productDetails.page == 1) {
			productDetails.nameLayout.setVisibility(View.GONE);
		}
		try {
			JSONObject json = new JSONObject(response);
			if (json.getBoolean("success")) {
				JSONArray results = json.getJSONObject("voucher_transactions").getJSONArray("results");
				productDetails.totalPages = json.getJSONObject("voucher_transactions").getInt("pages");
				for (int i = 0; i < results.length(); i += 1) {
					JSONObject item = results.getJSONObject(i);
					Settings transaction = new Settings(0);
					transaction.registered = item.getBoolean("is_user");
					transaction.name = item.getString("name");
					transaction.phoneNumber = item.getString("phone");
					transaction.customerId = item.getString("customer_id");
					transaction.date = item.getString("date");
					DetailListAdapter adapter = productDetails.reviewAdapter;
					ArrayList items = adapter.items;
					items.add(transaction);
					adapter.notifyItemInserted(items.size() - 1);
				}
			} else {
				AppToast.showError(productDetails.activity, json.getString("message"));
			}
		} catch (JSONException e) {
			AppToast.showError(productDetails.activity, e.getMessage());
		}
		// These two are reset after success, server error or parse error alike.
		productDetails.loading = false;
		productDetails.progressBar.setVisibility(View.GONE);
	}

	private void onRekapSummary(String response) {
		RekapTransaksiActivity rekap = (RekapTransaksiActivity)target;
		try {
			JSONObject json = new JSONObject(response);
			if (json.getBoolean("success")) {
				JSONObject summaryJson = json.getJSONObject("rekap_trx").getJSONObject("summary");
				// Item 0 must be the RekapItem carrying the summary; it is edited in place and
				// rebound. Errors are ignored and leave the old totals.
				PromoInfo item = (PromoInfo)rekap.adapter.items.get(0);
				Reward summary = item.reward;
				summary.totalBalanceUsage = summaryJson.getLong("total_balance_usage");
				summary.totalPrice = summaryJson.getLong("total_price");
				summary.totalIncome = summaryJson.getLong("total_income");
				item.reward = summary;
				RekapAdapter adapter = rekap.adapter;
				adapter.items.set(0, item);
				adapter.notifyItemChanged(0);
			}
		} catch (JSONException e) {
		}
	}

	private void onSendMoneyResult(String response) {
		SendMoneyDetailsActivity sendMoney = (SendMoneyDetailsActivity)target;
		// The flag is cleared first, so a malformed reply still allows the next request.
		sendMoney.requestInFlight = false;
		try {
			JSONObject json = new JSONObject(response);
			if (json.getBoolean("success")) {
				JSONObject sendMoneyJson = json.getJSONObject("send_money");
				if (sendMoneyJson.getBoolean("success")) {
					JSONArray results = sendMoneyJson.getJSONArray("results");
					// Only a reply with exactly one result is considered.
					if (results.length() == 1) {
						WithdrawalRecord transaction = WithdrawalRecord.parse(results.getJSONObject(0));
						String status = transaction.status;
						// a changed status reopens the screen with the fresh transaction
						if (status != null && !status.equalsIgnoreCase(sendMoney.transaction.status) && sendMoney.pollTimer != null) {
							sendMoney.prefs.prefs.edit().putBoolean("reload_send_money_history", true).apply();
							sendMoney.pollTimer.cancel();
							sendMoney.pollTimer = null;
							Intent intent = sendMoney.getIntent();
							// "id" is removed so the reopened screen uses the passed transaction.
							intent.removeExtra("id");
							intent.putExtra("trx", transaction);
							sendMoney.startActivity(intent);
							sendMoney.finish();
						}
					}
				}
			}
		} catch (JSONException e) {
		}
	}

	private void onTransactionDetails(String response) {
		TransactionDetailsActivity details = (TransactionDetailsActivity)target;
		try {
			JSONObject json = new JSONObject(response);
			if (json.getBoolean("success")) {
				// The price is discarded, but a missing "price" still fails the parse.
				json.getJSONObject("results").getLong("price");
				details.voucherData.price = json.getJSONObject("results").getLong("selling_price");
				if (json.getJSONObject("results").has("status")) {
					details.voucherData.status = json.getJSONObject("results").getString("status");
				}
				details.voucherData.helperText = json.getJSONObject("results").getString("helper_message");
				long sellingPrice = details.voucherData.price;
				// Every ",00" is removed from the formatted text, so "10.000,00" becomes "10.000".
				String price = details.sellingPrice = AppStore.formatRupiah(sellingPrice).replace(",00", "");
				TextView priceView = details.sellingPriceView;
				// Without a price view, only priceText is updated.
				if (priceView != null) {
					priceView.setText(price);
				}
			}
		} catch (JSONException e) {
			AppToast.showError(details.activity, e.getMessage());
		}
	}

	private void onQrisMerchantTerms(String response) {
		QRISMerchantActivity merchant = (QRISMerchantActivity)target;
		try {
			JSONObject json = new JSONObject(response);
			if (json.getBoolean("success")) {
				JSONObject results = json.getJSONObject("qris_merchant_terms").getJSONObject("results");
				// The full terms object and its "qris_data" are both saved, even when the info
				// block is not shown.
				merchant.prefs.prefs.edit().putString("qris_merchant_terms", results.toString())
						.putString("qris_merchant_data", results.getString("qris_data")).apply();
				// The info block is shown only for a present, non-empty "info".
				if (results.has("info") && !results.getString("info").isEmpty()) {
					((TextView)merchant.findViewById(R.id.help)).setText(results.getString("info"));
					merchant.findViewById(R.id.layoutInfo).setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
		return false;
	}

	@Override
	public void onError(Exception e) {
		com.w38s.TransferActivity qrTransfer = (com.w38s.TransferActivity)this.target;
		qrTransfer.qrLayout.setVisibility(View.GONE);
		AppToast.showError(qrTransfer.activity, "Gagal mengambil QRCode.");
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
	    // AppCompatDelegateImpl status-guard insets listener (appcompat internals): out of the build.
	    /*
		int originalTop = insets.d();
		e0_2 delegate = (e0_2)this.target;
		Context context = delegate.q;
		int newTop = insets.d();
		boolean showStatusGuard;
		View actionModeView = delegate.B;
		if (actionModeView != null && (actionModeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)delegate.B.getLayoutParams();
			boolean marginsChanged;
			if (delegate.B.isShown()) {
				// Both rects are created once and reused on every pass.
				if (delegate.i0 == null) {
					delegate.i0 = new Rect();
					delegate.j0 = new Rect();
				}
				Rect systemInsets = delegate.i0;
				Rect localInsets = delegate.j0;
				systemInsets.set(insets.b(), insets.d(), insets.c(), insets.a());
				ViewGroup subDecor = delegate.G;
				// systemInsets is resolved against delegate.G into localInsets. From API 29 r3_2.a
				// does this; earlier releases call the hidden method reflectively.
				if (Build.VERSION.SDK_INT >= 29) {
					r3_2.a(subDecor, systemInsets, localInsets);
				} else {
					// s3_2.a marks the lookup as tried, so a missing method is searched for only
					// once per process.
					if (!s3_2.a) {
						s3_2.a = true;
						try {
							s3_2.b = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
							if (!s3_2.b.isAccessible())
								s3_2.b.setAccessible(true);
						} catch (NoSuchMethodException e) {
							Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
						}
					}
					Method computeFitSystemWindows = s3_2.b;
					if (computeFitSystemWindows != null) {
						try {
							computeFitSystemWindows.invoke(subDecor, systemInsets, localInsets);
						} catch (Exception e) {
							Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
						}
					}
				}
				int top = systemInsets.top;
				int left = systemInsets.left;
				int right = systemInsets.right;
				WindowInsetsCompat rootInsets = ViewCompat.i(delegate.G);
				int rootLeft = rootInsets == null ? 0 : rootInsets.b();
				int rootRight = rootInsets == null ? 0 : rootInsets.c();
				// Layout params are reapplied below only when a margin actually changed.
				if (layoutParams.topMargin == top && layoutParams.leftMargin == left && layoutParams.rightMargin == right) {
					marginsChanged = false;
				} else {
					layoutParams.topMargin = top;
					layoutParams.leftMargin = left;
					layoutParams.rightMargin = right;
					marginsChanged = true;
				}
				// A guard view is added only when there is a top inset. Its width is MATCH_PARENT,
				// its height is the top margin, and gravity 51 is TOP | LEFT.
				if (top > 0 && delegate.I == null) {
					delegate.I = new View(context);
					delegate.I.setVisibility(8);
					FrameLayout.LayoutParams guardParams = new FrameLayout.LayoutParams(-1, layoutParams.topMargin, 51);
					guardParams.leftMargin = rootLeft;
					guardParams.rightMargin = rootRight;
					delegate.G.addView(delegate.I, -1, guardParams);
				} else if (delegate.I != null) {
					ViewGroup.MarginLayoutParams guardParams = (ViewGroup.MarginLayoutParams)delegate.I.getLayoutParams();
					if (guardParams.height != layoutParams.topMargin || guardParams.leftMargin != rootLeft || guardParams.rightMargin != rootRight) {
						guardParams.height = layoutParams.topMargin;
						guardParams.leftMargin = rootLeft;
						guardParams.rightMargin = rootRight;
						delegate.I.setLayoutParams(guardParams);
					}
				}
				showStatusGuard = delegate.I != null;
				if (showStatusGuard && delegate.I.getVisibility() != 0) {
					// 0x2000 is the light status bar flag, which picks the light guard colour.
					delegate.I.setBackgroundColor((delegate.I.getWindowSystemUiVisibility() & 0x2000) != 0
							? ContextCompat.getColor(context, R.color.abc_decor_view_status_guard_light)
							: ContextCompat.getColor(context, R.color.abc_decor_view_status_guard));
				}
				// Unless delegate.N is set, the top inset is consumed (set to 0) while the guard
				// is shown.
				if (!delegate.N && showStatusGuard) {
					newTop = 0;
				}
			} else if (layoutParams.topMargin != 0) {
				layoutParams.topMargin = 0;
				showStatusGuard = false;
				marginsChanged = true;
			} else {
				showStatusGuard = false;
				marginsChanged = false;
			}
			if (marginsChanged) {
				delegate.B.setLayoutParams(layoutParams);
			}
		} else {
			showStatusGuard = false;
		}
		View statusGuard = delegate.I;
		if (statusGuard != null) {
			statusGuard.setVisibility(showStatusGuard ? 0 : 8);
		}
		// New insets are built only when the top value changed.
		return ViewCompat.m(view, originalTop != newTop ? insets.f(insets.b(), newTop, insets.c(), insets.a()) : insets);
	    */
		return insets;
	}

	@Override
	public void onMenuModeChange(MenuBuilder menu) {

	}

	@Override
	public void onCancel(int position) {
		OrderActivity.showOrderDialog((OrderActivity)this.target, position);
	}

	@Override
	public void onDetail(int position) {
		OrderActivity.showOrderDialog((OrderActivity)this.target, position);
	}

	@Override
	public void onRemove(int position) {
		OrderActivity order = (OrderActivity)this.target;
		// Despite the name, this toggles the favorite. Every product whose id equals the item at
		// position is flipped, stored and rebound.
		for (int i=0; i<order.products.size(); i++) {
			if (order.products.get(i).id == order.productAdapter.getItem(position).id) {
				try (AppDatabaseHelper dbHelper = new AppDatabaseHelper(order.activity)) {
					SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
					// A favorite is deleted by voucher id; a new one stores product, provider and
					// voucher ids.
					if (order.products.get(i).favorite) {
						order.products.get(i).favorite = false;
						sqLiteDatabase.delete("favorites", "voucher_id=" + order.products.get(i).id, null);
						AppToast.showInfo(order.activity, order.getString(R.string.deleted_from_favorites));
					} else {
						order.products.get(i).favorite = true;
						ContentValues contentValues = new ContentValues();
						contentValues.put("product_id", order.products.get(i).productId);
						contentValues.put("provider_id", order.products.get(i).providerId);
						contentValues.put("voucher_id", order.products.get(i).id);
						sqLiteDatabase.insert("favorites", null, contentValues);
						AppToast.showInfo(order.activity, order.getString(R.string.added_to_favorites));
					}
				}
				order.productAdapter.updateItem(position, order.products.get(i));
			}
		}
	}

	@Override
	public void onSuccess() {
		com.w38s.TransferActivity qrTransfer = (com.w38s.TransferActivity) target;
		qrTransfer.qrImage.setImageTintList(null);
		// The tint is removed before the listeners are attached to the loaded QR image.
		qrTransfer.qrImage.setOnClickListener(new CategoryClickHandler(this, 5));
		qrTransfer.qrImage.setOnLongClickListener(new TransferLongClickListener(this));
	}

	/**
	 * This method owns the stream and closes it even when writing fails. The output closes first,
	 * then the input.
	 */
	// Lottie NetworkCache (lottie, not on the class path) internals: out of the build.
	/*
	public File writeTempCacheFile(String url, InputStream stream, a_2 extension) throws IOException {
		String fileName = cacheKey(url, extension, true);
		File file = new File(getNetworkCacheDir(), fileName);
		try {
			OutputStream output = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[1024];
				while (true) {
					int read = stream.read(buffer);
					if (read == -1) {
						break;
					}
					output.write(buffer, 0, read);
				}
				output.flush();
			} finally {
				output.close();
			}
		} finally {
			stream.close();
		}
		return file;
	}
	*/

	// Lottie NetworkCache (lottie, not on the class path) internals: out of the build.
	/*
	public File findCachedFile(String url) {
		// Only final names are checked, in the order JSON, ZIP, GZIP, and the first existing file
		// wins. Temp files are never returned.
		File newFile = new File(getNetworkCacheDir(), cacheKey(url, a_2.JSON, false));
		if (newFile.exists()) {
			return newFile;
		}
		newFile = new File(getNetworkCacheDir(), cacheKey(url, a_2.ZIP, false));
		if (newFile.exists()) {
			return newFile;
		}
		newFile = new File(getNetworkCacheDir(), cacheKey(url, a_2.GZIP, false));
		if (newFile.exists()) {
			return newFile;
		}
		return null;
	}
	*/

	public File getNetworkCacheDir() {
		// target must be a MultiCallback whose own target is a Context.
		Context context = (Context)((MultiCallback)target).target;
		File parent = new File(context.getCacheDir(), "lottie_network_cache");
		// A plain file at the directory path is deleted so the directory can be created.
		if (parent.isFile()) {
			parent.delete();
		}
		if (!parent.exists()) {
			parent.mkdirs();
		}
		return parent;
	}

	// FragmentActivity host callbacks (androidx.fragment) internals: out of the build.
	/*
	public void notifyOwner() {
		((n1.b0_2) target).d.S();
	}
	*/

	// RecyclerView AdapterHelper.Callback (recyclerview) internals: out of the build.
	/*
	public void dispatchUpdate(b2.a_2 op) {
		RecyclerView recyclerView = (RecyclerView)this.target;
		// Any op.a value other than 1, 2, 4 or 8 is ignored.
		switch (op.a) {
			case 1:
				recyclerView.s.c0(op.b, op.d);
				break;
			case 2:
				recyclerView.s.f0(op.b, op.d);
				break;
			case 4:
				recyclerView.s.g0(op.b, op.d);
				break;
			case 8:
				recyclerView.s.e0(op.b, op.d);
				break;
		}
	}
	*/

	// RecyclerView AdapterHelper.Callback (recyclerview) internals: out of the build.
	/*
	public void notifyItemRangeChanged(Object payload, int positionStart, int itemCount) {
		RecyclerView recyclerView = (RecyclerView)this.target;
		int childCount = recyclerView.e.A();
		// The range is half-open: start 3 with count 2 touches positions 3 and 4 only.
		int positionEnd = itemCount + positionStart;
		for (int i = 0; i < childCount; i++) {
			View child = recyclerView.e.z(i);
			RecyclerView.ViewHolder viewHolder = RecyclerView.J(child);
			if (viewHolder != null && !viewHolder.q()) {
				int position = viewHolder.c;
				if (position >= positionStart && position < positionEnd) {
					viewHolder.a(2);
					// A null payload sets flag 1024. Later payloads are only collected while that
					// flag is clear.
					if (payload == null) {
						viewHolder.a(1024);
					} else if ((viewHolder.j & 1024) == 0) {
						if (viewHolder.k == null) {
							// The payload list is created on first use, and l is kept as an
							// unmodifiable view of it.
							viewHolder.k = new ArrayList();
							viewHolder.l = Collections.unmodifiableList(viewHolder.k);
						}
						viewHolder.k.add(payload);
					}
					((RecyclerView.LayoutParams)child.getLayoutParams()).c = true;
				}
			}
		}
		RecyclerView.Recycler recycler = recyclerView.b;
		ArrayList cachedViews = recycler.c;
		for (int i = cachedViews.size() - 1; i >= 0; i--) {
			RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder)cachedViews.get(i);
			if (viewHolder != null) {
				int position = viewHolder.c;
				if (position >= positionStart && position < positionEnd) {
					viewHolder.a(2);
					recycler.f(i);
				}
			}
		}
		// Set after both visible and cached holders are marked.
		recyclerView.q0 = true;
	}
	*/

	// RecyclerView AdapterHelper.Callback (recyclerview) internals: out of the build.
	/*
	public RecyclerView.ViewHolder findViewHolder(int position) {
		RecyclerView recyclerView = (RecyclerView)this.target;
		int childCount = recyclerView.e.A();
		RecyclerView.ViewHolder found = null;
		for (int i = 0; i < childCount; i++) {
			RecyclerView.ViewHolder viewHolder = RecyclerView.J(recyclerView.e.z(i));
			if (viewHolder != null && !viewHolder.j() && viewHolder.c == position) {
				// a visible holder wins over a hidden one
				if (!((ArrayList)recyclerView.e.b).contains(viewHolder.a)) {
					found = viewHolder;
					break;
				}
				found = viewHolder;
			}
		}
		// A match that is in recyclerView.e.b is never returned, so finding only such holders
		// gives null.
		if (found != null && !((ArrayList)recyclerView.e.b).contains(found.a)) {
			return found;
		}
		return null;
	}
	*/

	// RecyclerView AdapterHelper.Callback (recyclerview) internals: out of the build.
	/*
	public void offsetPositionsForInsert(int positionStart, int itemCount) {
		RecyclerView recyclerView = (RecyclerView)this.target;
		int childCount = recyclerView.e.A();
		for (int i = 0; i < childCount; i++) {
			RecyclerView.ViewHolder viewHolder = RecyclerView.J(recyclerView.e.z(i));
			if (viewHolder != null && !viewHolder.q() && viewHolder.c >= positionStart) {
				// Holders at or after positionStart shift by itemCount. Inserting 2 at position 5
				// turns 5 into 7 and leaves 4 in place.
				viewHolder.n(itemCount, false);
				recyclerView.m0.f = true;
			}
		}
		ArrayList cachedViews = recyclerView.b.c;
		int size = cachedViews.size();
		for (int i = 0; i < size; i++) {
			RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder)cachedViews.get(i);
			if (viewHolder != null && viewHolder.c >= positionStart) {
				viewHolder.n(itemCount, false);
			}
		}
		recyclerView.requestLayout();
		// Layout is requested after both the visible and the cached positions are shifted.
		recyclerView.p0 = true;
	}
	*/

	// RecyclerView AdapterHelper.Callback (recyclerview) internals: out of the build.
	/*
	public void offsetPositionsForMove(int from, int to) {
		RecyclerView recyclerView = (RecyclerView)this.target;
		int childCount = recyclerView.e.A();
		int start;
		int end;
		int offset;
		if (from < to) {
			start = from;
			end = to;
			offset = -1;
		} else {
			start = to;
			end = from;
			offset = 1;
		}
		for (int i = 0; i < childCount; i++) {
			RecyclerView.ViewHolder viewHolder = RecyclerView.J(recyclerView.e.z(i));
			if (viewHolder != null) {
				int position = viewHolder.c;
				if (position >= start && position <= end) {
					if (position == from) {
						// The moved holder jumps straight to its target. Moving 2 to 5 sends 2 to
						// 5 and shifts 3..5 down to 2..4; moving 5 to 2 sends 5 to 2 and shifts
						// 2..4 up to 3..5.
						viewHolder.n(to - from, false);
					} else {
						viewHolder.n(offset, false);
					}
					recyclerView.m0.f = true;
				}
			}
		}
		ArrayList cachedViews = recyclerView.b.c;
		int cachedStart;
		int cachedEnd;
		int cachedOffset;
		if (from < to) {
			cachedStart = from;
			cachedEnd = to;
			cachedOffset = -1;
		} else {
			cachedStart = to;
			cachedEnd = from;
			cachedOffset = 1;
		}
		int size = cachedViews.size();
		for (int i = 0; i < size; i++) {
			RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder)cachedViews.get(i);
			if (viewHolder != null) {
				int position = viewHolder.c;
				if (position >= cachedStart && position <= cachedEnd) {
					if (position == from) {
						viewHolder.n(to - from, false);
					} else {
						viewHolder.n(cachedOffset, false);
					}
				}
			}
		}
		recyclerView.requestLayout();
		recyclerView.p0 = true;
	}
	*/

}
