/*
 * Plain holder of an alert's texts, tag, priority and cancelable and dismissed flags.
 */
package app.model3;

public final class AlertHelper {
    public String buttonText;
    public boolean cancelable;
    public boolean dismissed;
    public String message;
    public int priority;
    public String tag;
    public String title;
}
