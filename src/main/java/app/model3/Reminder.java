/*
 * Plain holder of a reminder's id, title, body and long time value.
 */
package app.model3;

public final class Reminder {
    public String body;
    public String id;
    public long time;
    public String title;
}
