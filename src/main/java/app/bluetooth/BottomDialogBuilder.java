/*
 * Collects an optional title, message, image URL and click listener in public fields. create then
 * turns them into a BottomSheetDialog built from the bottom_dialog layout. postOnExecutor instead
 * reads context as an Executor and queues a PostTask on it. Each instance therefore works only in
 * the use its context value fits.
 */
package app.bluetooth;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.dispatch.PostTask;
import app.listeners.SwitchClickListener;
import app.ui.DialogShowListener;

import com.orderkuota.app.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;
import com.squareup.picasso.Picasso;

/**
 * Has two uses. Built with an Activity, it creates a BottomSheetDialog from a title, message and image.
 * Built with an Executor, the same fields hold asset-loading state instead.
 */
public final class BottomDialogBuilder {

    public Object callback;
    public final Object context;
    /**
     * Must be an ItemCallback when set. create casts it, and adds the image click handler only
     * when it is non-null.
     */
    public Object listener;
    public String imageUrl;
    public Object unusedState;
    /**
     * Stored as Object, and titleText as Serializable, but create casts both to String, so only
     * Strings or null may be put here.
     */
    public Object messageText;
    public Serializable titleText;
    /**
     * Set to false by the constructor, so the sheet cannot be dismissed by back or an outside tap
     * unless this field is set to true.
     */
    public boolean cancelable;

    public BottomDialogBuilder(Activity context) {
        this.cancelable = false;
        this.context = context;
    }

    // The asset-profile writer mode (AssetManager, Executor, DiagnosticsCallback, path, File) was a
    // copy of androidx.profileinstaller's DeviceProfileWriter, which the profileinstaller library
    // runs itself.

    public BottomSheetDialog create() {
        Activity activity = (Activity) this.context;
        BottomSheetDialog dialog = new BottomSheetDialog(activity, 1);
        View euniform = View.inflate(activity, R.layout.bottom_dialog, null);
        ImageView image = euniform.findViewById(R.id.image);
        TextView title = euniform.findViewById(R.id.title);
        TextView message = euniform.findViewById(R.id.message);

        // A null or empty URL hides the image view completely.
        if (this.imageUrl != null && !this.imageUrl.isEmpty()) {
            image.setVisibility(View.VISIBLE);
            Picasso.get().load(this.imageUrl).into(image, null);
            if ((ItemCallback) this.listener != null) {
                image.setOnClickListener(new SwitchClickListener(dialog, this, 17));
            }
        } else {
            image.setVisibility(View.GONE);
        }

        if (this.titleText != null) {
            String titleStrings = (String) this.titleText;
            // An empty title or message leaves the layout's own text in place rather than clearing
            // it.
            if (!titleStrings.isEmpty()) {
                title.setText((String) this.titleText);
            }
        }

        if (this.messageText != null) {
            String messageString = (String) this.messageText;
            if (!messageString.isEmpty()) {
                message.setText((String) this.messageText);
            }
        }

        dialog.setCancelable(this.cancelable);
        dialog.setContentView(euniform);
        dialog.setOnShowListener(new DialogShowListener(euniform, this, 21));

        return dialog;
    }

    /**
     * Works only when context holds an Executor; with the Activity constructor this cast throws
     * ClassCastException.
     */
    public void postOnExecutor(int value, Serializable srcPos) {
        Executor executor = (Executor) this.context;
        executor.execute(new PostTask(this, value, 7, srcPos));
    }
}
