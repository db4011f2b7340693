/*
 * Plain data holder pairing a content Uri with a label and a float progress value.
 */
package app.listing;

import android.net.Uri;

public final class MediaItem {
   public String label;
   public float progress;
   public Uri uri;
}
