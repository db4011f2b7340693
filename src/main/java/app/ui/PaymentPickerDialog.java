package app.ui;

import app.network.ChromeRequest;
import app.network.ItemUpdateTask;
import sample.CompressionListener;

/**
 * Listener of a video being converted for a web page's upload (CopyVideoTask, kind 4): each
 * progress step goes to the video's row of the conversion dialog on the UI thread.
 */
public final class PaymentPickerDialog implements CompressionListener {
    public final ChromeRequest request;
    public final int kind;

    public PaymentPickerDialog(ChromeRequest request, int kind) {
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void onProgress(int index, float percent) {
        request.host.activity.runOnUiThread(new ItemUpdateTask(request.callback, index, percent));
    }
}
