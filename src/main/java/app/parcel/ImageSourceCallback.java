package app.parcel;

/** Receives the photo source chosen in the camera/gallery dialog. */
public interface ImageSourceCallback {
    void invoke(ImageSource source);
}
