/*
 * Dialog button handler for a file held by a MultiPurposeTask. Mode 0 asks the task to start the
 * download into that file. Any other mode opens the file with an ACTION_VIEW intent that uses a
 * FileProvider URI.
 */
package app.bluetooth;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.listing.TaskDispatcher;
import app.support.MultiPurposeTask;

import java.io.File;

public final class FileOpenClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final File file;
    public final MultiPurposeTask owner;

    public FileOpenClickListener(MultiPurposeTask owner, File file, int s) {
        this.mode = s;
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0 -> {
                this.owner.startDownload(this.file);
            }
            default -> {
                MultiPurposeTask thiz = (MultiPurposeTask) this.owner;
                File file = this.file;
                // In this branch the task's primary object must be an Activity.
                Activity mActivity = (Activity) thiz.primary;
                // The authority is the package name plus ".provider", which must match a
                // FileProvider in the manifest. The file must also lie inside one of its
                // configured paths, or getUriForFile throws IllegalArgumentException.
                Uri fileUri = FileProvider.getUriForFile(mActivity,
                        mActivity.getPackageName() + ".provider", file);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The content resolver supplies the MIME type for the URI, so a matching viewer
                // app can be chosen.
                intent.setDataAndType(fileUri, mActivity.getContentResolver().getType(fileUri));
                // Lets the receiving app read the content URI without needing storage permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The intent is launched through TaskDispatcher on the UI thread.
                mActivity.runOnUiThread(new TaskDispatcher(thiz, intent, 12));
            }
        }
    }
}
