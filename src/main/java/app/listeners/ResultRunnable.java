/*
 * Runs one of two response-handling jobs chosen by kind, with its six fields taking a different
 * meaning for each. Kind 0 fills a home-screen voucher list from a JSON body: it reveals the list,
 * stops the shimmer placeholder, adds each voucher as a Product flagged from the local favorites
 * table, and saves voucher descriptions to the store. Any other kind processes an HTTP response
 * for ApiClient. Unexpected status codes are reported and shown as an error sheet, a new_token
 * replaces the auth token, and an urgent_dialog object becomes a bottom dialog shown shortly after
 * the body is delivered.
 */
package app.listeners;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.orderkuota.app.R;
import com.w38s.HomeActivity;

import b3.VoucherResponseHandler;
import app.network.AppDatabaseHelper;
import app.network.ApiClient;
import app.network.DialogShowRunnable;
import app.network.ResultCallback;
import app.model3.AppStore;
import app.model3.Product;
import app.bluetooth.BottomDialogBuilder;
import app.bluetooth.StringPair;
import app.flow.ActionDispatcher;
import app.listing.ProductAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResultRunnable implements Runnable {
    /**
     * Each Object field holds a different type per kind; the casts at the top of each branch show
     * which.
     */
    public final Object owner;
    public final Object list;
    public final Object loadingView;
    public final String body;
    public final Object callback;
    public final Object emptyView;
    public final int kind;

    public ResultRunnable(Object owner,
                          Object list,
                          Object loadingView,
                          String body,
                          Object callback,
                          Object emptyView,
                          int kind) {
        this.kind = kind;
        this.owner = owner;
        this.list = list;
        this.loadingView = loadingView;
        this.body = body;
        this.callback = callback;
        this.emptyView = emptyView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VoucherResponseHandler handler = (VoucherResponseHandler) this.owner;
                RecyclerView recyclerView = (RecyclerView) this.list;
                ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) this.loadingView;
                String json = this.body;
                ProductAdapter horizontalProductAdapter = (ProductAdapter) this.callback;
                View view = (View) this.emptyView;
                final HomeActivity homeActivity = (HomeActivity) handler.activity;
                // The list is revealed and the shimmer stopped before parsing, so the placeholder
                // goes away whether parsing succeeds or not.
                recyclerView.setVisibility(View.VISIBLE);
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Both the top-level flag and the nested vouchers_by_id success flag must be
                    // true. If either is false, the view is hidden and nothing is added.
                    if (!jsonObject.getBoolean("success")) {
                        view.setVisibility(View.GONE);
                        return;
                    }
                    if (!jsonObject.getJSONObject("vouchers_by_id").getBoolean("success")) {
                        view.setVisibility(View.GONE);
                        return;
                    }
                    JSONArray jsonArrayResults = jsonObject.getJSONObject("vouchers_by_id").getJSONArray("results");
                    // Collect descriptions
                    Map<String, String> voucherDescs = new HashMap<>();
                    AppDatabaseHelper dbHelper = new AppDatabaseHelper(homeActivity.context);
                    try {
                        for (int i = 0; i < jsonArrayResults.length(); i++) {
                            JSONObject voucherJson = jsonArrayResults.getJSONObject(i);

                            if (voucherJson.has("description")) {
                                voucherDescs.put(String.valueOf(voucherJson.getInt("id")), voucherJson.getString("description"));
                            }
                            Product entry = Product.parse(voucherJson);
                            // A voucher is a favorite when the favorites table has at least one
                            // row with its voucher_id. The id is read as an int and built into the
                            // selection string.
                            entry.favorite = DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "favorites", "voucher_id=" + voucherJson.getInt("id"), null) != 0;
                            horizontalProductAdapter.addItem(entry);
                        }
                    } finally {
                        // The helper is closed even if parsing throws partway through. Items
                        // already added stay in the adapter.
                        dbHelper.close();
                    }

                    // Save all descriptions
                    if (!voucherDescs.isEmpty()) {
                        // Called only when at least one voucher had a description, so a result
                        // without descriptions makes no store call.
                        homeActivity.store.setVoucherNames(voucherDescs);
                    }

                    return;
                } catch (JSONException e) {
                    // A malformed body or a missing key lands here, and entries added before the
                    // failure remain.
                    view.setVisibility(View.GONE);
                    return;
                }
            default:
                ActionDispatcher actionDispatcher = (ActionDispatcher) this.owner;
                ResponseBody responseBody = (ResponseBody) this.list;
                Response response = (Response) this.loadingView;
                String endpoint = this.body;
                Map map = (Map) this.callback;
                ResultCallback resultCallback = (ResultCallback) this.emptyView;
                JSONObject responseJson;
                // The ApiClient comes from the dispatcher's fourth slot. Its activity supplies
                // strings and the store.
                ApiClient apiClient = (ApiClient) actionDispatcher.fourth;
                final Activity activity = apiClient.activity;
                try {
                    // The body is read once here, because an OkHttp body can only be consumed
                    // once. Every later step uses stringRaw.
                    String stringRaw = responseBody.string();
                    int statusCode = response.code();
                    // Only 200 and 469 go on to parsing. A 500, for example, is reported with the
                    // endpoint, code, raw body and parameters, then passed to the error sheet
                    // together with the endpoint, parameters and callback.
                    if (statusCode != 200 && statusCode != 469) {
                        // getConfig is given a literal URL and the key report_url.
                        apiClient.sendErrorReport((String) AppStore
                                .instanceFromActivity(apiClient.activity).getConfig("https://log.service.example/report", "report_url"), endpoint, response.code(), stringRaw, map);
                        ApiClient.showErrorBottomSheet(apiClient, endpoint, map, resultCallback, activity.getString(R.string.error_not_200));
                        return;
                    }
                    BottomDialogBuilder dialogBuilder;
                    try {
                        responseJson = new JSONObject(stringRaw);

                        // Check if server sent a new_token in the response
                        if (responseJson.has("new_token")) {
                            String newToken = responseJson.getString("new_token");
                            // The new token is set on this client and then saved in the store.
                            apiClient.authToken = newToken;

                            // Update the token in AppStore
                            AppStore appStore = AppStore
                                    .instanceFromActivity(activity);
                            appStore.saveToken(newToken);
                        }

                        if (!responseJson.has("urgent_dialog")) {
                            // Without urgent_dialog, the raw body is delivered at once through
                            // onFailure2 and no dialog is built.
                            resultCallback.onFailure2(stringRaw);
                            return;
                        }

                        // Handle dialog
                        JSONObject dialogJson = responseJson.getJSONObject("urgent_dialog");

                        // Configure bottom sheet dialog
                        dialogBuilder = new BottomDialogBuilder(activity);
                        if (dialogJson.has("image")) {
                            dialogBuilder.imageUrl = dialogJson.getString("image");
                        }
                        if (dialogJson.has("image_url")) {
                            dialogBuilder.callback = dialogJson.getString("image_url");
                        }
                        dialogBuilder.titleText = dialogJson.getString("title");
                        dialogBuilder.messageText = dialogJson.getString("message");
                        // Cancelable defaults to true when the key is absent.
                        dialogBuilder.cancelable = !dialogJson.has("cancelable") || dialogJson.getBoolean("cancelable");

                        if (dialogJson.has("buttons")) {
                            List<StringPair> buttons = new ArrayList<>();
                            JSONArray buttonsArray = dialogJson.getJSONArray("buttons");
                            // Each button needs both text and url. A missing one throws
                            // JSONException, and the body is then delivered without any dialog.
                            for (int i = 0; i < buttonsArray.length(); i++) {
                                JSONObject button = buttonsArray.getJSONObject(i);
                                StringPair buttonData = new StringPair();
                                buttonData.key = button.getString("text");
                                buttonData.value = button.getString("url");
                                buttons.add(buttonData);
                            }
                            dialogBuilder.unusedState = buttons;
                        }

                        // The dialog's listener is the callbacks package's ActionDispatcher with
                        // kind 22, holding this dispatcher and the builder.
                        dialogBuilder.listener = new callbacks.ActionDispatcher(actionDispatcher, dialogBuilder, 22);
                    } catch (JSONException e) {
                        // A malformed urgent_dialog still delivers the raw body, only without the
                        // dialog.
                        resultCallback.onFailure2(stringRaw);
                        return;
                    }

                    // Deliver the response, then show the dialog after a short delay
                    try {
                        // The client's loading flag is set before delivery. The dialog is posted
                        // to the main looper 600 ms later, after the callback has run.
                        apiClient.loading = true;
                        resultCallback.onFailure2(stringRaw);
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.postDelayed(new DialogShowRunnable(dialogBuilder, 0), 600);
                    } catch (Exception e) {
                        resultCallback.onFailure2(stringRaw);
                    }
                } catch (Exception e) {
                    // Other exceptions, such as a failure reading the body or sending the report,
                    // reach onSuccess2 with the exception message.
                    resultCallback.onSuccess2(e.getMessage());
                }
                return;
        }
    }
}
