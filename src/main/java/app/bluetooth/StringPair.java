/*
 * Mutable holder for one key string and one value string, both null until set.
 */
package app.bluetooth;

public final class StringPair {
    public String key;
    public String value;
}
