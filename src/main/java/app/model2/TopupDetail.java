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

    /** A row as the e-wallet detail templates build it (MessageStyle: kind, border colour) or already a TopupDetail. */
    public static TopupDetail of(Object row) {
        if (!(row instanceof MessageStyle)) {
            return (TopupDetail) row;
        }
        MessageStyle style = (MessageStyle) row;
        TopupDetail detail = new TopupDetail();
        detail.label = style.label == null ? "" : style.label;
        detail.value = style.value == null ? "" : style.value;
        detail.type = style.kind == null ? "" : style.kind;
        detail.textColor = style.textColor == null ? "" : style.textColor;
        detail.backgroundColor = style.backgroundColor == null ? "" : style.backgroundColor;
        detail.strokeColor = style.borderColor == null ? "" : style.borderColor;
        return detail;
    }
}
