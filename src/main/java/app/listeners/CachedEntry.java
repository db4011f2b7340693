/*
 * Holds a status code, a serializable payload and a timestamp in public mutable fields; the full
 * constructor accepts only a URL as payload.
 */
package app.listeners;

import java.io.Serializable;
import java.net.URL;

public final class CachedEntry {
   public int status;
   public Serializable payload;
   public long timestamp;

   public CachedEntry(int status, URL payload, long timestamp) {
      this.status = status;
      this.payload = payload;
      this.timestamp = timestamp;
   }

   public CachedEntry() {
   }
}
