package app.callback2;

import app.model3.AppStore;

/**
 * Text helpers for server-provided templates: the replace helpers put an amount, written as
 * rupiah ("Rp 12.345"), in place of a placeholder such as {AMOUNT}, {MIN} or {RP}; concat and join
 * glue page parts and log lines together. The first argument of the replace helpers is the
 * caller's store; the formatting itself needs no instance.
 */
public final class HtmlUtils {

    private HtmlUtils() {
    }

    public static String replacePlaceholder(Object store, long amount, String text, String placeholder) {
        return text.replace(placeholder, AppStore.formatRupiah(amount));
    }

    public static String replaceAmount(Object store, long amount, String text, String placeholder) {
        return replacePlaceholder(store, amount, text, placeholder);
    }

    public static String replaceRupiah(Object store, long amount, String text, String placeholder) {
        return replacePlaceholder(store, amount, text, placeholder);
    }

    public static String replaceToken(Object store, long amount, String text, String placeholder) {
        return replacePlaceholder(store, amount, text, placeholder);
    }

    /** Appends the two parts to the builder and returns the whole text. */
    public static String concat(StringBuilder builder, String middle, String end) {
        builder.append(middle);
        builder.append(end);
        return builder.toString();
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
