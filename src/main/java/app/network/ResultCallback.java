package app.network;

/**
 * Callback carrying a String for the success or the failure outcome.
 */
public interface ResultCallback {
    public default void onSuccess2(final String data) {
        onError(data);
    }

    public default void onFailure2(final String data) {
        onResponse(data);
    }

    /** The names some callbacks use: onError gets what onSuccess2 gets, onResponse the reply body. */
    public default void onError(final String data) {
    }

    public default void onResponse(final String data) {
    }
}
