/*
 * Plain holder of sync timing, the retry count, an active flag and a pending list.
 */
package app.model3;

import java.util.ArrayList;

public final class SyncState {
    public boolean active;
    public long lastSyncTime;
    public long nextSyncTime;
    public ArrayList pending;
    public int retryCount;
}
