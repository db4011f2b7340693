package app.media;

import android.media.MediaPlayer;

/**
 * Error listener of the beep player: the failed player is stopped, reset and released, and the
 * error counts as handled.
 */
public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            mp.stop();
        } catch (IllegalStateException e) {
            // stop() is not valid in the error state; reset() below still recovers the player
        }
        mp.reset();
        mp.release();
        return true;
    }
}
