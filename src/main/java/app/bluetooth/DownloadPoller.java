/*
 * Polls DownloadManager about every 200 ms for one download id and reports to a dialog on the UI
 * thread of the holder's Activity. Each pass reads the bytes so far, total size, status and reason
 * from the first cursor row. Success posts an ActionRunnable with the local file Uri, failure
 * posts a DownloadProgressTask with the reason, and every pass posts a progress update. Polling
 * stops on success, failure, when the dialog is no longer showing, or on any exception. run blocks
 * on Thread.sleep, so it belongs on a worker thread.
 */
package app.bluetooth;

import android.app.Activity;
import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import app.listeners.ActionRunnable;
import app.support.MultiPurposeTask;
import app.tasks.DownloadProgressTask;

public final class DownloadPoller implements Runnable {

    public final long downloadId;
    public final DownloadManager downloadManager;
    public final AlertDialog dialog;
    public final String message;
    public final ProgressBar progressBar;
    public final TextView progressText;
    public final MultiPurposeTask holder;

    public DownloadPoller(MultiPurposeTask holder, long downloadId, DownloadManager downloadManager, AlertDialog dialog, String message, ProgressBar progressBar, TextView progressText) {
        this.holder = holder;
        this.downloadId = downloadId;
        this.downloadManager = downloadManager;
        this.dialog = dialog;
        this.message = message;
        this.progressBar = progressBar;
        this.progressText = progressText;
    }

    @Override
    public void run() {
        final DownloadManager downloadManager = this.downloadManager;
        final AlertDialog dialog = this.dialog;
        final String message = this.message;
        final ProgressBar progressBar = this.progressBar;
        final TextView progressText = this.progressText;
        // holder.primary must be an Activity; it is only used to post work to the UI thread.
        final Activity activity = (Activity) holder.primary;
        boolean downloading = true;
        while (downloading) {
            DownloadManager.Query q = new DownloadManager.Query();

            Cursor cursor = null;
            try {
                q.setFilterById(downloadId);
                cursor = downloadManager.query(q);
                // If the query returns no row, the getInt calls below throw and the catch ends
                // polling.
                cursor.moveToFirst();
                final int bytesDownloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                final int bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                final int dlStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                final int dlReason = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON));
                if (dlStatus == DownloadManager.STATUS_SUCCESSFUL) {
                    // The local Uri is handed on only while the dialog is still showing and only
                    // when it has a path.
                    if (dialog.isShowing()) {
                        Uri uri = Uri.parse(
                                cursor.getString(
                                        cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));

                        if (uri.getPath() != null) {
                            activity.runOnUiThread(new ActionRunnable(this.holder, dialog, message, uri));
                        }
                    }
                    // Clearing the flag does not end this pass: progress is still posted, the
                    // cursor closed and the thread sleeps once before the loop exits.
                    downloading = false;
                } else if (dlStatus == DownloadManager.STATUS_FAILED) {
                    if (dialog.isShowing())
                        activity.runOnUiThread(new DownloadProgressTask(holder,dialog, message,dlReason));
                    downloading = false;
                }
                // Multiplying in long keeps large files from overflowing int. For example, 512 of
                // 2048 bytes gives 51200 / 2048 = 25.
                final int dl_progress = (int) ((long) bytesDownloaded * 100L / (long) bytesTotal);
                if (dialog.isShowing()) {
                    // Kind 3 of DownloadProgressTask receives the bar, the percentage and the text
                    // view.
                    activity.runOnUiThread(new DownloadProgressTask(dialog, progressBar, dl_progress, progressText, 3));
                }
                // A new query and cursor are made on each pass, so each cursor is closed before
                // sleeping.
                cursor.close();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }

                // Closing the dialog is how a caller stops the loop early.
                if (!dialog.isShowing()) downloading = false;
            } catch (Exception ignored) {
                // Any failure closes a cursor that is still open and ends the loop without
                // reporting to the dialog.
                if (cursor != null && !cursor.isClosed()) cursor.close();
                break;
            }
        }
    }
}
