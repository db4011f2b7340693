/*
 * One option's title and url; DialogActionClickListener opens the url only when it is non-empty.
 */
package app.bluetooth;

public final class OptionItem {
    public String title;
    public String url;
}
