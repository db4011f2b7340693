package com.w38s;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.model3.AppStore;
import com.orderkuota.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Timed QR for an amount (job H3) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class NorroTroActivityTest {

    @Before
    public void startApp() throws Exception {
        StubServer.startApp();
        StubServer.signInAndStart();
    }

    @Test
    public void anAmountShowsItsTimedQrAndTheHistoryTabListsIt() throws Exception {
        NorroTroActivity activity = Robolectric.buildActivity(NorroTroActivity.class).setup().get();
        assertTrue("the terms did not load", StubServer.await(() -> activity.prefs.prefs.contains("qris_ajaib_terms")));
        View form = activity.getSupportFragmentManager().getFragments().get(0).requireView();
        ((TextView) form.findViewById(R.id.amount)).setText("15000");
        form.findViewById(R.id.button).performClick();
        assertTrue("no QR dialog", StubServer.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.timer) != null
                    && StubServer.shows(dialog.getWindow().getDecorView(), "15.000");
        }));

        Intent route = AppStore.instanceFromContext(RuntimeEnvironment.getApplication()).resolveIntent("/akun/edc", "/akun/edc");
        AppStore.instance = null;
        NorroTroActivity again = Robolectric.buildActivity(NorroTroActivity.class, route).setup().get();
        again.historyButton.performClick();
        View root = again.getWindow().getDecorView();
        assertTrue("the history tab lists nothing", StubServer.await(() -> again.historyFragment != null
                && again.historyFragment.adapter.getItemCount() > 0 && StubServer.shows(root, "15.000")));
        assertFalse(StubServer.shows(root, again.getString(R.string.no_history_qris_ajaib)));
    }
}
