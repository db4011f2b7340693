package app.image;

/**
 * Common type of the shared response callbacks (CallbackHandler, ResponseCallback); it declares
 * nothing of its own, their row actions come from OnRowActionListener.
 */
public interface TextBinder {
}
