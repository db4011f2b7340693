package app.listeners;

/**
 * Callback that delivers a text value and an extra string to its implementer.
 */
public interface TextCallback {
   void onTextReceived(String text, String extra);
}
