package app.dispatch;

import java.io.Serializable;

import app.bluetooth.BottomDialogBuilder;

/**
 * Task that BottomDialogBuilder.postOnExecutor hands to its executor with a value and a position.
 * Nothing in the app posts it, and no step of its own is known, so running it changes nothing.
 */
public final class PostTask implements Runnable {
    public final BottomDialogBuilder builder;
    public final int value;
    public final int kind;
    public final Serializable position;

    public PostTask(BottomDialogBuilder builder, int value, int kind, Serializable position) {
        this.builder = builder;
        this.value = value;
        this.kind = kind;
        this.position = position;
    }

    @Override
    public void run() {
    }
}
