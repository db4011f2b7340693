/*
 * Builds an OkHttpClient whose HTTP responses are cached in a "picasso-cache" folder under the app
 * cache directory, sized from the total capacity of that disk. The constructor does all the work,
 * and the finished client is exposed through the public field.
 */
package app.image;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class DiskCacheClient implements Downloader {
    public final OkHttpClient client;

    public DiskCacheClient(Context context) {
        // reading the field initialises Utils
        StringBuilder sharedBuilder = Utils.sharedBuilder;
        File file = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!file.exists())
            file.mkdirs();
        // Fallback of 5 MB, kept when StatFs rejects the path.
        long size = 5 * 1024 * 1024;
        try {
            StatFs statFs = new StatFs(file.getAbsolutePath());
            // 2% of the disk, clamped to 5-50 MB below
            size = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 50;
        } catch (IllegalArgumentException illegalArgumentException) {
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Example: a 64 GB disk gives about 1.28 GB, which is cut to 50 MB; a 100 MB disk gives 2
        // MB, which is raised to 5 MB.
        builder.cache(new Cache(file, Math.max(Math.min(size, 50 * 1024 * 1024), 5 * 1024 * 1024)));
        this.client = new OkHttpClient(builder);
    }
}
