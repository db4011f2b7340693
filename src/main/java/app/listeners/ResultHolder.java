package app.listeners;

/** One option of the order screen's dropdown: its index (code) and its text (message). */
public final class ResultHolder {
    public int code;
    public String message;
}
