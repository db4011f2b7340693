/*
 * Single-method interface; each implementer decides what refresh does.
 */
package app.bluetooth;

public interface Refreshable {
    void refresh();
}
