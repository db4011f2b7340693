package app.banner;

/** Button of a home banner: its label and the url it opens. */
public final class BannerAction {
    public final int kind;
    public String label;
    public String url;

    public BannerAction(int kind) {
        this.kind = kind;
    }
}
