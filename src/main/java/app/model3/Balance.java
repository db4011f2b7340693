package app.model3;

/**
 * Plain balance holder with an int amount and a label.
 */
public final class Balance {
    public int amount;
    public String label;
}
