package com.w38s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.transaction.TransactionsFragment;
import com.orderkuota.app.R;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The transaction history (job D1) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TransactionsActivityTest {

    private JSONObject login;

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        login = StubServer.signIn();
        StubServer.loadConfig();
    }

    @Test
    public void theHistoryListsTheUsersOrderAndOpensIt() throws Exception {
        int id = StubServer.order(login, 201, "081298765432", "balance");
        TransactionsActivity activity = Robolectric.buildActivity(TransactionsActivity.class).setup().get();
        assertTrue("the order is not listed", StubServer.await(() -> StubServer.shows(
                activity.getListingFragment().recyclerView, "081298765432")));
        TransactionsFragment all = activity.getListingFragment();
        all.recyclerView.getChildAt(0).findViewById(R.id.itemLayout).performClick();
        Intent next = StubServer.awaitNextActivity(activity);
        assertNotNull("the row opened nothing", next);
        assertEquals(TransactionDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra("id", 0));
    }
}
