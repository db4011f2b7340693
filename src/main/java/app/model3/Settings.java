/*
 * Setting entry of key, value, label, unit, limit and enabled flag, also reused for voucher review
 * rows. Setters exist only for key, value, label, unit and limit, and the int constructor sets
 * nothing, like the empty one.
 */
package app.model3;

public final class Settings {
    public String key;
    public String value;
    public String label;
    public String unit;
    public int limit;
    public boolean enabled;
    // A voucher review row (ProductDetailsActivity reviews, DetailListAdapter shortcuts list).
    public boolean registered;
    public String name;
    public String phoneNumber;
    public String message;
    public String date;
    public String customerId;

    public Settings() {
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public Settings(int ignored) {
    }
}
