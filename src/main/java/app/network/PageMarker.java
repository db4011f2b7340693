/*
 * Mutable holder pairing an int index with a long timestamp.
 */
package app.network;

public final class PageMarker {
    public int index;
    public long timestamp;
}
