package app.bluetooth;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.BottomDialog;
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

/**
 * Has two uses. Built with an Activity, it creates a BottomDialog from a title, message and image.
 * Built with an Executor, the same fields hold asset-loading state instead.
 */
public final class BottomDialogBuilder {

    public Object callback;
    public final Object context;
    public Object listener;
    public String imageUrl;
    public Object unusedState;
    public Object messageText;
    public Serializable titleText;
    public boolean cancelable;

    /**
     * create() casts context to Activity, so this constructor is the one create() needs.
     */
    public BottomDialogBuilder(Activity context) {
        this.cancelable = false;
        this.context = context;
    }

    /**
     * Here context holds the Executor, callback the listener, imageUrl the asset path and
     * messageText the File. Calling create() on this instance throws ClassCastException.
     */
    public BottomDialogBuilder(AssetManager assetManager, Executor executor, z1.d_2 listener, String path, File file) {
        this.cancelable = false;
        this.context = executor;
        this.callback = listener;
        this.imageUrl = path;
        this.messageText = file;
        // In this mode titleText holds the byte table matching the running SDK level.
        byte[] data = null;
        // data stays null only below N; every level from N upward is covered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                data = z1.e_2.d;
            } else {
                switch (Build.VERSION.SDK_INT) {
                    case Build.VERSION_CODES.N:
                    case Build.VERSION_CODES.N_MR1:
                        data = z1.e_2.h;
                        break;
                    case Build.VERSION_CODES.O:
                        data = z1.e_2.g;
                        break;
                    case Build.VERSION_CODES.O_MR1:
                        data = z1.e_2.f;
                        break;
                    case Build.VERSION_CODES.P:
                    case Build.VERSION_CODES.Q:
                    case Build.VERSION_CODES.R:
                        data = z1.e_2.e;
                        break;
                }
            }
        }
        this.titleText = data;
    }

    /**
     * Requires the Activity constructor. titleText and messageText must be Strings or null, or the
     * casts below throw.
     */
    public BottomDialog create() {
        Activity activity = (Activity) this.context;
        BottomDialog dialog = new BottomDialog(activity, 1);
        View euniform = View.inflate(activity, R.layout.bottom_dialog, null);
        ImageView image = euniform.findViewById(R.id.image);
        TextView title = euniform.findViewById(R.id.title);
        TextView message = euniform.findViewById(R.id.message);

        // A null or empty imageUrl hides the image view.
        if (this.imageUrl != null && !this.imageUrl.isEmpty()) {
            image.setVisibility(View.VISIBLE);
            ja.y_2.d().e(this.imageUrl).d(image, null);
            // Clicking the image is only wired when a listener is set. A non-null listener that is
            // not an ItemCallback throws ClassCastException here.
            if ((ItemCallback) this.listener != null) {
                image.setOnClickListener(new SwitchClickListener(dialog, this, 17));
            }
        } else {
            image.setVisibility(View.GONE);
        }

        // A null or empty title leaves the layout's own text in place.
        if (this.titleText != null) {
            String titleStrings = (String) this.titleText;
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
     * Returns null when the asset is not found. If the exception message mentions "compressed",
     * the callback's i() is called first. Other IOExceptions propagate.
     */
    public FileInputStream openAssetStream(AssetManager assets, String path) throws IOException {
        FileInputStream stream = null;
        try {
            AssetFileDescriptor mAsset = assets.openFd(path);
            stream = mAsset.createInputStream();
        } catch (FileNotFoundException error) {
            String message = error.getMessage();
            if (message != null && message.contains("compressed")) {
                z1.d_2 listener = (z1.d_2) this.callback;
                listener.i();
            }
        }
        return stream;
    }

    /**
     * Requires the Executor constructor; otherwise the cast throws.
     */
    public void postOnExecutor(int value, Serializable srcPos) {
        Executor executor = (Executor) this.context;
        executor.execute(new PostTask(this, value, 7, srcPos));
    }
}
