package app.listeners;

import app.model3.TransactionDetail;

/**
 * Receives the parsed qris_details reply (callbacks5.CallbackDispatcher kind 25); null when the
 * reply failed or could not be parsed.
 */
public interface QrisDetailsLoader {
    void showDetails(TransactionDetail detail);
}
