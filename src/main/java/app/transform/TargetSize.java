package app.transform;

/**
 * Box a converted video is scaled into (JsBridge video upload, TaskDispatcher kind 3): the
 * config value cs_vid_conv_res, 640 by default, on both sides.
 */
public final class TargetSize {
    public final double width;
    public final double height;

    public TargetSize(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
