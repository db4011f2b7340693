package app.network;

/** A file upload started by a web page; the finished file goes back through its JsBridge. */
public final class UploadHandler {
    public final JsBridge bridge;

    public UploadHandler(JsBridge bridge) {
        this.bridge = bridge;
    }
}
