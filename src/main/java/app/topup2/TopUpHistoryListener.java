/*
 * Routes the history fragment's events: a selected transaction opens the details screen with that
 * transaction under the "trx" extra, and a swipe refresh calls the fragment's reload.
 */
package app.topup2;

import android.content.Intent;

import app.adapter.OnHistoryItemClickListener;
import app.model2.Transaction;
import app.callbacks2.ProfileCallback;

import com.w38s.madera.TopUpOKActivity;
import com.w38s.madera.TopUpOKDetailsActivity;

public final class TopUpHistoryListener
        implements OnHistoryItemClickListener, ProfileCallback {

    public final TopUpHistoryFragment fragment;

    public TopUpHistoryListener(TopUpHistoryFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemSelected(Transaction trx) {
        // The fragment must be attached to a TopUpOKActivity, because that activity's context
        // starts the intent.
        TopUpOKActivity activity = (TopUpOKActivity) this.fragment.getActivity();

        Intent intent = new Intent(activity.context, TopUpOKDetailsActivity.class);
        intent.putExtra("trx", trx);

        activity.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        this.fragment.reload();
    }
}
