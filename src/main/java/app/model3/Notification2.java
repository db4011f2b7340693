package app.model3;

/**
 * Only body, title and image have setters; link and timestamp are set through the fields directly.
 */
public final class Notification2 {
    public String title;
    public String body;
    public String image;
    public String link;
    public long timestamp;

    public void setBody(String body) {
        this.body = body;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
