package app.listing;

import android.graphics.drawable.Drawable;

/**
 * One row of the account menu: title, optional subtitle and value, an icon (resource or
 * drawable) and the action (a fixed key such as "balance" or a server URL).
 */
public final class MenuItem2 {
    public String title;
    public String subtitle;
    public String value;
    public String action;
    public int iconRes;
    public Drawable icon;
}
