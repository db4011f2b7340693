package app.adapter;

/**
 * A selectable amount of an amount picker: its label, its value and whether it is chosen.
 */
public final class AmountOption {
    public String label;
    public long value;
    public boolean selected;
}
