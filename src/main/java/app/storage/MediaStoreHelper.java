/*
 * Creates a MediaStore video entry with the given display name, MP4 type and relative path, then
 * streams the source file into it. The result is the entry's Uri, or null when the insert or the
 * copy fails. A failed copy also removes the entry it created.
 */
package app.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Publishes a finished video through MediaStore (API 29+): a new entry under relativePath (for
 * example "Movies/<folder>") gets the bytes of the source file.
 */
public final class MediaStoreHelper {

    private MediaStoreHelper() {
    }

    public static Uri insert(Context context, String fileName, String relativePath, File source) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, relativePath);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // The resolver refused the entry, so there is nothing to fill or remove.
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = resolver.openOutputStream(uri)) {
            if (out != null) {
                byte[] buffer = new byte[4096];
                int read;
                // read returns -1 at end of file, which ends the loop. A 10000-byte file is copied
                // in chunks of 4096, 4096 and 1808 bytes.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A missing source file also lands here, as FileNotFoundException. Deleting keeps an
            // empty or partial video out of the collection.
            resolver.delete(uri, null, null);
            return null;
        }
        return uri;
    }
}
