/*
 * Serializable holder of text pairs whose getters turn null into an empty string.
 */
package app.model3;

import java.io.Serializable;

public final class TextPair implements Serializable {
    public String id;
    public String label;
    public String value;
    public String primary;
    public String secondary;
    /** Date range of a filter (from / to). */
    public String first;
    public String second;

    /**
     * A null first gives ""; from() and to() simply delegate to this pair of getters.
     */
    public final String getFromDate() {
        return first != null ? first : "";
    }

    public final String getToDate() {
        return second != null ? second : "";
    }

    public final String from() {
        return getFromDate();
    }

    public final String to() {
        return getToDate();
    }

    /**
     * Reads primary, not the first field; getSecond likewise reads secondary, and both are
     * null-safe.
     */
    public final String getFirst() {
        String str = this.primary;
        return str != null ? str : "";
    }

    public final String getSecond() {
        String str = this.secondary;
        return str != null ? str : "";
    }
}
