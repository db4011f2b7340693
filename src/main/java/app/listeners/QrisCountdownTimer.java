/*
 * Adds no behaviour of its own: every argument goes unchanged to CountdownTimer, which ticks each
 * second for millis and then expires the transaction.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.chip.Chip;
import com.w38s.NorroTroActivity;

import app.model3.Transaction;

/** The QRIS countdown as NorroTroActivity names it (see CountdownTimer). */
public final class QrisCountdownTimer extends CountdownTimer {
    public QrisCountdownTimer(NorroTroActivity activity, long millis, Chip chip, AlertDialog dialog, int type, Transaction transaction) {
        super(activity, millis, chip, dialog, type, transaction);
    }
}
