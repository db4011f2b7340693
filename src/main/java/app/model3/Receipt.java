package app.model3;

/**
 * Plain receipt holder; total and date are kept as strings.
 */
public final class Receipt {
    public String name;
    public String code;
    public String total;
    public String date;
    // A menu card (transfer_menu / rekap_menu results).
    public String icon;
    public String title;
    public String description;
    public String url;
}
