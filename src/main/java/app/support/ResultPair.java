/*
 * Immutable pair of an ActionDispatcher payload and an int flags value; WeakAuthCallback reads
 * flags as the authentication type.
 */
package app.support;

import app.flow.ActionDispatcher;

public final class ResultPair {
    public final ActionDispatcher payload;
    public final int flags;

    public ResultPair(ActionDispatcher action, int flags) {
        this.payload = action;
        this.flags=flags;
    }
}
