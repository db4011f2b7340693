package app.model3;

/**
 * Plain reward holder; times are raw long values.
 */
public final class Reward {
    public String name;
    public String code;
    public long startTime;
    public long endTime;
    public long expiry;
    public boolean claimed;
}
