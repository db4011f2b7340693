package app.model3;

import app.banner.BannerAction;

/**
 * A home banner: the popup banner of the "banner" config (key "home") or one card of a home
 * banner carousel (image and url only). The popup state is kept in prefs by
 * AppStore.saveBanner: "showing_banner"[key] = viewed, "closed_banner"[key] = {closed, image}
 * once clicked.
 */
public final class Banner {
    public String key;
    public String image;
    public String url;
    public boolean forceShown;
    public boolean showing;
    public boolean cancelable;
    public boolean showCloseButton;
    public boolean notifyOnClick;
    public long pausedTime;
    public BannerAction button;
    public boolean recentlyClosed;
    public boolean clicked;
    public boolean viewed;
}
