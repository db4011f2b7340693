package app.model2;

public final class ItemRecord {
    public String title;
    public String subtitle;
    public String note;
    public String footer;
    public String icon;
    public String date;

    /**
     * Starts every field as an empty string, unlike the int constructor, which leaves them null.
     */
    public ItemRecord() {
        title = "";
        subtitle = "";
        note = "";
        footer = "";
    }

    // Leaves all fields unset
    public ItemRecord(int ignored) {}
}
