package app.parcel;

/** Where a photo is taken from: the camera or the gallery. */
public enum ImageSource {
    CAMERA,
    GALLERY
}
