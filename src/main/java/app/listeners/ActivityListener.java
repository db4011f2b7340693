/*
 * Works with TransactionDetailsActivity through its swipeRefresh, loadTransaction and
 * showSharePdfDialog members. The activity registers one instance per kind. kind 1 is the only
 * kind that onActivityResult treats as an ActivityResult; any other kind there reads the result as
 * a map of permission grants.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orderkuota.app.R;
import com.w38s.TransactionDetailsActivity;

import java.util.Map;

/**
 * Listeners of TransactionDetailsActivity. Kind 0 is the swipe refresh, which loads the
 * transaction again; kind 1 gets the ShareActivity result (the saved receipt image in
 * "image_uri") and shares it; kind 2 gets the storage permission result and then opens the share
 * dialog.
 */
public final class ActivityListener implements SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback {
    public final TransactionDetailsActivity activity;
    public final int kind;

    public ActivityListener(TransactionDetailsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        // The spinner stops right away instead of waiting for the reload to end.
        activity.swipeRefresh.setRefreshing(false);
        // The transaction id comes from the "id" extra of the intent that started the screen, with
        // 0 when it is missing.
        activity.loadTransaction(activity.getIntent().getIntExtra("id", 0), TransactionDetailsActivity.DEFAULT_FLAG);
    }

    @Override
    public void onActivityResult(Object result) {
        if (kind == 1) {
            ActivityResult activityResult = (ActivityResult) result;
            Intent data = activityResult.getData();
            // A cancelled result, missing data or no "image_uri" ends here without sharing.
            if (activityResult.getResultCode() != Activity.RESULT_OK || data == null || data.getStringExtra("image_uri") == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            // On API 24 and up, the read grant lets the receiving app open the content URI.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(data.getStringExtra("image_uri")));
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
        } else {
            Map<String, Boolean> grants = (Map<String, Boolean>) result;
            // One denied permission is enough to stop. An empty map has no FALSE value, so the
            // dialog still opens.
            if (!grants.containsValue(Boolean.FALSE)) {
                activity.showSharePdfDialog();
            }
        }
    }
}
