/*
 * Wraps a string that toString returns as is; HEX_DIGITS lists the uppercase hex characters.
 */
package app.network;

public final class HexText {

    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public final String value;

    public HexText(final String text) {
        value = text;
    }

    @Override
    public final String toString() {
        return value;
    }

}
