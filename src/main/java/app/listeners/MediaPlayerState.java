/*
 * A mutable holder pairing a MediaPlayer with a long position value.
 */
package app.listeners;

import android.media.MediaPlayer;

public final class MediaPlayerState {
    public MediaPlayer player;
    public long position;

    public MediaPlayerState() {
    }
}
