/*
 * Callback pair: onNotice receives a Notice, and onDismiss carries no data.
 */
package app.model3;

public interface NoticeListener {
    void onDismiss();

    void onNotice(Notice notice);
}
