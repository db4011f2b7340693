package app.listeners;

import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.chip.Chip;
import com.w38s.NorroTroActivity;

import java.util.Locale;

import app.model3.AppStore;
import app.model3.Transaction;

/**
 * Countdown of a live QRIS dialog on NorroTroActivity: shows the time left (mm:ss) on the chip;
 * when it runs out the QR is treated as expired, the dialog closes and the status dialog shows.
 */
public class CountdownTimer extends CountDownTimer {
    public final NorroTroActivity activity;
    public final Chip chip;
    public final AlertDialog dialog;
    public final int type;
    public final Transaction transaction;

    public CountdownTimer(NorroTroActivity activity, long millis, Chip chip, AlertDialog dialog, int type, Transaction transaction) {
        super(millis, 1000L);
        this.activity = activity;
        this.chip = chip;
        this.dialog = dialog;
        this.type = type;
        this.transaction = transaction;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000L;
        chip.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        chip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        transaction.status = "expired";
        transaction.qrcodeUrl = AppStore.resolveUrl("assets/edc/expired.png");
        dialog.dismiss();
        activity.showStatusDialog(transaction);
    }
}
