package app.state;

/** Process-wide flags: busy is set while a video is being saved and cleared when it ends. */
public final class AppState {
    public static volatile boolean busy;

    private AppState() {
    }
}
