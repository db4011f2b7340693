package app.bluetooth;

/**
 * Receiver of a value picked for a web form field (voice input, scan); ResponseHandler kind 3
 * writes it into the JsBridge's pending input element.
 */
public interface RequestCallback {
    void fillField(String value);
}
