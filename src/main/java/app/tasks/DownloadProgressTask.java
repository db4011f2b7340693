package app.tasks;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.network.AppToast;
import app.support.MultiPurposeTask;

/**
 * UI-thread steps of a DownloadManager download shown in a dialog: with a reason, the download
 * failed (the dialog closes and the message shows with the reason code); else the progress bar and
 * its text show the percent.
 */
public final class DownloadProgressTask implements Runnable {
    public final MultiPurposeTask holder;
    public final AlertDialog dialog;
    public final String message;
    public final int reason;
    public final ProgressBar progressBar;
    public final int progress;
    public final TextView progressText;

    public DownloadProgressTask(MultiPurposeTask holder, AlertDialog dialog, String message, int reason) {
        this.holder = holder;
        this.dialog = dialog;
        this.message = message;
        this.reason = reason;
        this.progressBar = null;
        this.progress = 0;
        this.progressText = null;
    }

    public DownloadProgressTask(AlertDialog dialog, ProgressBar progressBar, int progress, TextView progressText, int kind) {
        this.holder = null;
        this.dialog = dialog;
        this.message = null;
        this.reason = 0;
        this.progressBar = progressBar;
        this.progress = progress;
        this.progressText = progressText;
    }

    @Override
    public void run() {
        if (progressBar == null) {
            dialog.dismiss();
            AppToast.showError(dialog.getContext(), "Download gagal (" + reason + ")" + (message != null && !message.isEmpty() ? ": " + message : ""));
            return;
        }
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }
}
