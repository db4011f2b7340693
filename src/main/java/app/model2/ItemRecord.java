package app.model2;

/**
 * Four texts of a record. A status template's header (ActionDispatcher.parseTemplate) keeps its icon, title,
 * sub-title and date in title, subtitle, note and footer, and the toolbar title in subtitle.
 */
public final class ItemRecord {
    public String title;
    public String subtitle;
    public String note;
    public String footer;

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
