/*
 * A daemon thread that waits on a reference queue. For each enqueued DialogShowListener, it sends
 * the handler a what-3 message carrying that listener's action. The one-second timeout on remove
 * lets the loop recycle unused messages and keep polling. Interruption ends the loop, and any
 * other exception is posted to the handler wrapped in a PrinterScreen.
 */
package app.image;

import android.os.Handler;
import android.os.Message;

import app.callbacks.PrinterScreen;

import java.lang.ref.ReferenceQueue;

public final class ReferenceCleanupThread extends Thread {
    public final ReferenceQueue referenceQueue;
    public final Handler handler;

    public ReferenceCleanupThread(ReferenceQueue referenceQueue, Handler handler) {
        this.referenceQueue = referenceQueue;
        this.handler = handler;
        setDaemon(true);
        setName("Picasso-refQueue");
    }

    @Override
    public final void run() {
        // background priority
        android.os.Process.setThreadPriority(10);
        try {
            while (true) {
                DialogShowListener dialogShowListener = (DialogShowListener) referenceQueue.remove(1000L);
                Message message = handler.obtainMessage();
                if (dialogShowListener != null) {
                    message.what = 3;
                    message.obj = dialogShowListener.action;
                    handler.sendMessage(message);
                    continue;
                }
                // A timeout yields null, and the message obtained for it is returned to the pool
                // instead of being sent.
                message.recycle();
            }
        } catch (InterruptedException i) {
            // interrupted: stop polling
        } catch (final Exception error) {
            handler.post(new PrinterScreen(error, 13));
        }
    }
}
