package etoll;

import app.bluetooth.EtollRequestData;

/**
 * Result of an e-toll card request: the filled request data, or the message of the failure.
 */
public interface EtollListener {
    void onResult(EtollRequestData data);

    void onError(String message);
}
