/*
 * Frees a MediaPlayer when its playback completes: modes 0 and 1 stop then release it, and any
 * other mode also resets it between the two; after release the player cannot be used again.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.w38s.services.W38sMessagingService;

public final class MediaPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int mode;

    public MediaPlayerCompletionListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        switch (mode) {
            case 0:
                mp.stop();
                mp.release();
                return;
            case 1:
                int defaultValue = W38sMessagingService.DEFAULT_VALUE;
                mp.stop();
                mp.release();
                return;
            default:
                mp.stop();
                mp.reset();
                mp.release();
                return;
        }
    }
}
