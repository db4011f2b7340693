/*
 * Hosts a two-page pager with a send page and a history page, plus two buttons that move the pager
 * between them, and listens through appReceiver for an in-app notification broadcast while the
 * activity is in the foreground. handleQrisResult takes a Transaction and branches on its status
 * and expiry. A live pending receipt gets a non-cancelable dialog with a countdown and a second
 * receiver tied to that dialog. An expired or non-pending receipt goes to showStatusDialog. Both
 * dialog paths blank the toolbar title, drop the up button, hide the main content and recolor the
 * background before showing the dialog.
 */
package com.w38s;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.bluetooth.MaterialAlertBuilder;
import app.callbacks.ClickHandler;
import app.listeners.ActivityCallback;
import app.listeners.BaseActivity;
import app.listeners.DialogShowListener;
import app.listeners.DialogShowListener2;
import app.listeners.PagerTabClickListener;
import app.listeners.QrisCountdownTimer;
import app.listeners.QrisDismissListener;
import app.listeners.QrisStatusReceiver;
import app.listeners.TabPageListener;
import app.listing.FragmentHost;
import app.model3.AppStore;
import app.model3.EmptyPayload;
import app.model3.Transaction;
import app.network.AppToast;
import app.ui.AppReceiver;
import app.ui.DismissHandler;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.orderkuota.app.R;

import norrotro.QrisHistoryFragment;
import norrotro.QrisSendFragment;

public class NorroTroActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public AppReceiver appReceiver;
    public QrisHistoryFragment fragment_history;
    public MaterialCardView mcv;
    public MaterialButton btnBuy;
    public MaterialButton btnHistory;
    /** The same views and the history tab under the names the helper classes use. */
    public MaterialCardView cardView;
    public MaterialButton createButton, historyButton;
    public QrisHistoryFragment historyFragment;

    /**
     * Kept as a field so both dialog methods can blank its title long after onCreate has run.
     */
    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_out_activity);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getOnBackPressedDispatcher().addCallback(new ActivityCallback(this, 3));

        toolbar.setNavigationOnClickListener(new ClickHandler(this, 26));

        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        appReceiver = new AppReceiver(this, 5);
        // RECEIVER_NOT_EXPORTED stops other apps from delivering to this receiver. onPause
        // unregisters it and onResume registers it again, so it only hears broadcasts while the
        // activity is in the foreground.
        ContextCompat.registerReceiver(activity, appReceiver, new IntentFilter("com.orderkuota.app.QRIS_AJAIB_NOTIFICATION"), ContextCompat.RECEIVER_NOT_EXPORTED);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mcv = findViewById(R.id.materialCardView);
        btnBuy = findViewById(R.id.button);
        btnHistory = findViewById(R.id.button2);
        // The alias fields hold the same view objects, so a change made through either name shows
        // on screen.
        cardView = mcv;
        createButton = btnBuy;
        historyButton = btnHistory;
        btnBuy.setText(R.string.create_qris);

        ViewPager2 vp = findViewById(R.id.pager);
        FragmentHost adapter = new FragmentHost(this);

        // The order of the addFragment calls fixes the page order: send comes first and history
        // second.
        Bundle args2 = new Bundle();
        Fragment fragment1 = new QrisSendFragment();
        fragment1.setArguments(args2);
        adapter.addFragment(fragment1, getString(R.string.send));

        EmptyPayload filter = new EmptyPayload();
        Bundle args3 = new Bundle();
        args3.putString("type", "all");
        // putSerializable takes a Serializable, so EmptyPayload has to implement it for this call
        // to compile.
        args3.putSerializable("filter", filter);
        Fragment fragment2 = new QrisHistoryFragment();
        fragment2.setArguments(args3);
        adapter.addFragment(fragment2, getString(R.string.history));

        vp.setAdapter(adapter);

        // Page changes are passed to TabPageListener, which receives the activity itself and so
        // can reach its public view fields.
        vp.registerOnPageChangeCallback(new TabPageListener(this, 1));

        // Both buttons use the same listener type on the same pager and differ only in the
        // selector, 2 or 3.
        btnBuy.setOnClickListener(new PagerTabClickListener(vp, 2));
        btnHistory.setOnClickListener(new PagerTabClickListener(vp, 3));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // onPause has normally unregistered the receiver already. unregisterReceiver then
            // throws IllegalArgumentException, and the empty catch absorbs it.
            unregisterReceiver(appReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            // The catch covers a pause that comes when the receiver is not registered, for example
            // a second pause with no resume between the two.
            unregisterReceiver(appReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Uses the same action and flag as the registration in onCreate, so foreground delivery
        // resumes after each pause.
        ContextCompat.registerReceiver(activity, appReceiver, new IntentFilter("com.orderkuota.app.QRIS_AJAIB_NOTIFICATION"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Requires non-null status and qrcodeUrl, and expired as a decimal string of epoch seconds;
     * otherwise Long.parseLong throws NumberFormatException. type is only passed on to the
     * countdown timer. A pending receipt with an empty qrcodeUrl gets just an error toast and no
     * dialog.
     */
    public final void handleQrisResult(int type, Transaction receipt) {
        if (receipt.status.equals("pending")) {
            if (receipt.qrcodeUrl.isEmpty()) {
                AppToast.showError(activity, "Gagal mengambil QRIS.");
            } else if (Long.parseLong(receipt.expired) < System.currentTimeMillis() / 1000) {
                // Rewriting the status to "expired" makes showStatusDialog pick the expired
                // message. The image URL is replaced with the asset path resolved by
                // AppStore.resolveUrl.
                receipt.status = "expired";
                receipt.qrcodeUrl = AppStore.resolveUrl("assets/edc/expired.png");
                showStatusDialog(receipt);
            } else {
                // The activity content and up button are hidden behind the dialog; its dismiss
                // listener restores them.
                toolbar.setTitle("");
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                }
                findViewById(R.id.content).setVisibility(View.GONE);
                findViewById(R.id.coordinatorLayout).setBackgroundColor(getResources().getColor(R.color.primary2dark));
                // Inflated with no parent because the dialog built below takes ownership of the
                // view.
                View dialogView = View.inflate(activity, R.layout.qrcode_ajaib, null);
                TextView ketText = dialogView.findViewById(R.id.message);
                ImageView pictureImageView = dialogView.findViewById(R.id.image);
                ((TextView) dialogView.findViewById(R.id.amount)).setText(receipt.amount);
                ((TextView) dialogView.findViewById(R.id.name)).setText(receipt.name);
                MaterialAlertBuilder builder = new MaterialAlertBuilder(activity);
                // not cancelable, shows the inflated view as content
                builder.setCancelable(false);
                builder.setView(dialogView);
                AlertDialog alertDialog = builder.create();

                Chip timerView = dialogView.findViewById(R.id.timer);
                // The chip starts hidden and is handed to the countdown timer instead of being
                // shown here.
                timerView.setVisibility(View.GONE);
                // Remaining time in milliseconds is (expired − now in seconds) × 1000. With
                // expired 1600 and now 1000, the timer starts at 600000 ms.
                QrisCountdownTimer countDownTimer = new QrisCountdownTimer(this, (Long.parseLong(receipt.expired) - (System.currentTimeMillis() / 1000)) * 1000, timerView, alertDialog, type, receipt);
                countDownTimer.start();
                // Gets the timer, the dialog and the dialog's views, and listens on a second
                // action that is separate from appReceiver's.
                QrisStatusReceiver receiver = new QrisStatusReceiver(this, receipt, countDownTimer, alertDialog, ketText, ((TextView) dialogView.findViewById(R.id.name)), timerView, pictureImageView);
                Dialog dialog = alertDialog;
                // Registered before the dialog shows and then handed, with the timer, to
                // QrisDismissListener, which is set just below.
                ContextCompat.registerReceiver(activity, receiver, new IntentFilter("com.orderkuota.app.QRIS_AJAIB_NOTIFICATION2"), ContextCompat.RECEIVER_NOT_EXPORTED);
                dialog.setOnShowListener(new DialogShowListener2(this, dialogView, dialog, receipt, pictureImageView, ketText, timerView, 0));
                dialog.setOnDismissListener(new QrisDismissListener(this, countDownTimer, receiver));
                // Both listeners are attached before show(), so the show listener fires for this
                // showing.
                dialog.show();
            }
        } else {
            showStatusDialog(receipt);
        }
    }

    /**
     * The message line picks qr_has_expired only for status "expired"; any other status gets
     * qr_is_already_in_use. The name line shows the success text in green only for "sukses" and
     * the expired text in red otherwise. So a "sukses" receipt gets the in-use message together
     * with the success line.
     */
    public final void showStatusDialog(Transaction receipt) {
        toolbar.setTitle("");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        findViewById(R.id.content).setVisibility(View.GONE);
        findViewById(R.id.coordinatorLayout).setBackgroundColor(getResources().getColor(R.color.primary2dark));
        View dialogView = View.inflate(activity, R.layout.qrcode_ajaib, null);
        TextView ketText = dialogView.findViewById(R.id.message);
        ketText.setText(getString(receipt.status.equals("expired") ? R.string.qr_has_expired : R.string.qr_is_already_in_use));
        ((TextView) dialogView.findViewById(R.id.amount)).setText(receipt.amount);
        TextView nameTextView = dialogView.findViewById(R.id.name);
        if (receipt.status.equals("sukses")) {
            nameTextView.setText(R.string.qris_ajaib_success_msg);
            nameTextView.setTextColor(getResources().getColor(R.color.success));
        } else {
            nameTextView.setText(R.string.qr_has_expired_msg);
            nameTextView.setTextColor(getResources().getColor(R.color.danger));
        }
        // There is no countdown on this path, so the timer chip stays hidden.
        dialogView.findViewById(R.id.timer).setVisibility(View.GONE);
        MaterialAlertBuilder builder = new MaterialAlertBuilder(activity);
        // cancelable, shows the inflated view as content
        builder.setCancelable(true);
        builder.setView(dialogView);
        Dialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(this, dialogView, dialog, receipt, 2));
        // Unlike the live QR dialog, this one can be dismissed by back or an outside tap, and
        // DismissHandler then receives the dismissal.
        dialog.setOnDismissListener(new DismissHandler(this, 1));
        dialog.show();
    }
}
