/*
 * A DataBlock subtype that adds nothing: it passes the callback, text and data straight through.
 */
package richtext;

public final class TextRun extends qrcode.DataBlock {
    public TextRun(app.bluetooth.PaymentCallback paymentCallback, String text, byte[] data) {
        super(paymentCallback, text, data);
    }
}
