package app.listeners;

public final class ValueHolder {

    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The constructor takes second before first; pass arguments in that order.
     */
    public ValueHolder(Object second, Object first, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
