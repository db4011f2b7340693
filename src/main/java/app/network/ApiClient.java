package app.network;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orderkuota.app.R;

import org.json.JSONObject;

import java.util.Map;

import app.flow.ActionDispatcher;
import app.ui.DismissHandler;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Posts form bodies to the API with OkHttp. Each reply goes to an ActionDispatcher (the OkHttp
 * callback, which holds the url, the result callback, the params and this client), and from there
 * to ResultRunnable on the UI thread, which ends in the caller's ResultCallback.
 */
public final class ApiClient {
    public static final OkHttpClient httpClient = new OkHttpClient();

    /** The activity the replies are delivered on; null when built from a plain context. */
    public final Activity activity;
    public final Context context;
    /** Countdown of the refresh button of the error sheet, cancelled when the sheet closes. */
    public CountDownTimer sessionToken;
    /** Last token handed out by the server in new_token. */
    public String authToken;
    /** Set when a reply carries an urgent dialog that is about to be shown. */
    public boolean loading;

    public ApiClient(Context context) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
    }

    /**
     * POSTs params as application/x-www-form-urlencoded (one field per entry; null values are
     * sent as ""). The callback gets the body through ResultRunnable.
     */
    public final void postForm(String url, Map<String, String> params, ResultCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            // No usable host (see AppStore.getBaseHost): reported like any other failure, as text.
            callback.onSuccess2(e.getMessage());
            return;
        }
        httpClient.newCall(request).enqueue(new ActionDispatcher(url, callback, params, this, 0, false));
    }

    public final void post(String url, Map<String, String> params, ResultCallback callback) {
        postForm(url, params, callback);
    }

    public final void send(String url, Map<String, String> params, ResultCallback callback) {
        postForm(url, params, callback);
    }

    public final void request(String url, Map<String, String> params, ResultCallback callback) {
        postForm(url, params, callback);
    }

    /**
     * Reports a reply whose HTTP status is not 200/469 to reportUrl (config report_url). The
     * outcome is ignored.
     */
    public final void sendErrorReport(String reportUrl, String endpoint, int code, String body, Map params) {
        FormBody.Builder form = new FormBody.Builder()
                .add("endpoint", String.valueOf(endpoint))
                .add("code", String.valueOf(code))
                .add("response", String.valueOf(body))
                .add("request", params == null ? "{}" : new JSONObject(params).toString());
        try {
            Request request = new Request.Builder().url(reportUrl).post(form.build()).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        } catch (IllegalArgumentException ignored) {
            // not an http(s) url
        }
    }

    /**
     * Shows message in a bottom sheet with close and refresh; refresh sends the same request
     * again (BottomSheetShowListener), closing cancels the refresh countdown (DismissHandler 4).
     */
    public static void showErrorBottomSheet(ApiClient client, String endpoint, Map params, ResultCallback callback, String message) {
        Activity activity = client.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = View.inflate(activity, R.layout.bottom_sheet_error, null);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        ((TextView) view.findViewById(R.id.close)).setText(R.string.close);
        ((TextView) view.findViewById(R.id.buttonRefresh)).setText(R.string.refresh);
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setOnShowListener(new BottomSheetShowListener(client, view, message, callback, endpoint, params));
        dialog.setOnDismissListener(new DismissHandler(client, 4));
        dialog.show();
    }
}
