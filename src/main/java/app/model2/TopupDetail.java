package app.model2;

/**
 * Row of a top-up details body: label and value, the row type ("foot", "icon" or plain) and the
 * chip colours of icon rows (empty strings fall back to the defaults).
 */
public final class TopupDetail {
    public String label = "";
    public String value = "";
    public String type = "";
    public String textColor = "";
    public String backgroundColor = "";
    public String strokeColor = "";
}
