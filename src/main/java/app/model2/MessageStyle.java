package app.model2;

/**
 * Plain mutable holder of a message's text, colors, icon, label, value, kind and URL.
 */
public final class MessageStyle {
    public String text;
    public String textColor;
    public String backgroundColor;
    public String borderColor;
    public String icon;
    public String label;
    public String value;
    public String kind;
    public String url;
}
