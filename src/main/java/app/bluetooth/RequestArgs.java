/*
 * Plain mutable holder for an action, key, label, value and enabled flag, passed along with a
 * dispatched message.
 */
package app.bluetooth;

public final class RequestArgs {

    public String action;
    public boolean enabled;
    public String key;
    public String label;
    public String value;
}
