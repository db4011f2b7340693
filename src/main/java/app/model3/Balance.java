package app.model3;

/**
 * Plain balance holder with an int amount and a label.
 */
public final class Balance {
    public int amount;
    public String label;
    /** Id and name when the entry is a city of a province (AppStore.getRegions). */
    public int id;
    public String name;
}
