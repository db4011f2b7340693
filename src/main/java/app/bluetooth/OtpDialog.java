package app.bluetooth;

/**
 * Receives the PIN typed into a PIN sheet once it is complete (MultiCallbackHandler.showOtpDialog
 * hands it to the sheet; MultiPurposeTask implements it for send-money).
 */
public interface OtpDialog {
    void onPinEntered(String pin);

    /** The sheet was closed without a complete PIN. */
    default void onCancel() {
    }
}
