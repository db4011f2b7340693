package b3;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.w38s.HomeActivity;

import app.listeners.ResultRunnable;
import app.listing.ProductAdapter;
import app.network.ResultCallback;

/**
 * Reply to the "vouchers_by_id" request of a home product section (kind 6 list, kind 7
 * horizontal row): ResultRunnable kind 0 fills the section's adapter on the UI thread; on an
 * error the section is removed from view.
 */
public final class VoucherResponseHandler implements ResultCallback {
    public final HomeActivity activity;
    public final RecyclerView recyclerView;
    public final ShimmerFrameLayout shimmer;
    public final ProductAdapter adapter;
    public final View view;
    public final int kind;

    public VoucherResponseHandler(HomeActivity activity, RecyclerView recyclerView, ShimmerFrameLayout shimmer, ProductAdapter adapter, View view, int kind) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.shimmer = shimmer;
        this.adapter = adapter;
        this.view = view;
        this.kind = kind;
    }

    /** The server's reply. */
    @Override
    public void onFailure2(String response) {
        activity.runOnUiThread(new ResultRunnable(this, recyclerView, shimmer, response, adapter, view, 0));
    }

    /** The request failed (message). */
    @Override
    public void onSuccess2(String message) {
        activity.runOnUiThread(() -> {
            shimmer.stopShimmer();
            shimmer.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        });
    }
}
