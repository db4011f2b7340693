/*
 * Starts a background DownloadPoller when the download dialog is shown. The poller gets the
 * DownloadManager id, the file path, and the progress bar and status text to update. Because the
 * poller starts on show, it only runs once the dialog has been displayed.
 */
package app.bluetooth;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.support.MultiPurposeTask;
import androidx.appcompat.app.AlertDialog;

public final class DownloadStartListener implements DialogInterface.OnShowListener {
    public final DownloadManager downloadManager;
    public final TextView statusText;
    public final MultiPurposeTask owner;
    public final AlertDialog dialog;
    public final ProgressBar progressBar;
    /**
     * DownloadManager id of the download that the poller tracks.
     */
    public final long downloadId;
    public final String filePath;

    public DownloadStartListener(MultiPurposeTask owner, long downloadId,
                                 DownloadManager downloadManager, AlertDialog dialog,
                                 String filePath, ProgressBar progressBar, TextView statusText) {
        this.owner = owner;
        this.downloadId = downloadId;
        this.downloadManager = downloadManager;
        this.dialog = dialog;
        this.filePath = filePath;
        this.progressBar = progressBar;
        this.statusText = statusText;
    }


    /**
     * Each show starts a new thread, so showing the dialog twice starts two pollers.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        // Passes the AlertDialog given to the constructor, not the DialogInterface argument.
        new Thread(new DownloadPoller(owner, downloadId, downloadManager, this.dialog,
                filePath, progressBar, statusText)).start();
    }
}
