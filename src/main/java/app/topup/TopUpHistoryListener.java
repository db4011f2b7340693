/*
 * Routes two fragment events: selecting a history row opens TopUpMaderaDetailsActivity from the
 * host TopUpMaderaActivity, with the Transaction under "trx", and a refresh calls the fragment's
 * reload.
 */
package app.topup;

import android.content.Intent;

import app.adapter.OnHistoryItemClickListener;

import com.w38s.madera.TopUpMaderaActivity;
import com.w38s.madera.TopUpMaderaDetailsActivity;

import app.callbacks2.ProfileCallback;

import app.model2.Transaction;

public final class TopUpHistoryListener implements ProfileCallback, OnHistoryItemClickListener
{
    public final TopUpHistoryFragment fragment;


    public TopUpHistoryListener(TopUpHistoryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(Transaction trx)
    {
        // requireActivity throws if the fragment is detached, and the cast requires that
        // particular host.
        TopUpMaderaActivity hostActivity = (TopUpMaderaActivity) fragment.requireActivity();
        Intent intent = new Intent(hostActivity.context, TopUpMaderaDetailsActivity.class);
        intent.putExtra("trx", trx);
        hostActivity.startActivity(intent);
    }

    @Override
    public void onRefresh()
    {
        fragment.reload();
    }
}
