/*
 * Plain mutable data: ValueHolder's value and count plus a public int limit.
 */
package app.model;

public final class SettingsState extends ValueHolder {

    public int limit;

}
