package app.network;

/**
 * Callback carrying a String for the success or the failure outcome.
 */
public interface ResultCallback {
    public void onSuccess2(final String data);
    public void onFailure2(final String data);
}
