// Stand-in for the video compressor library (not served), written from the app's calls in
// app/video/SaveVideoTask.kt and CopyVideoTask.kt: no transcoder, the video is handed back unchanged
// (copied to the path asked for) and the copy reports its progress.
package sample

import android.content.Context
import android.net.Uri
import java.io.File

/** What a conversion ends with: whether it worked and the path of the file it wrote. */
class VideoCopyResult(val success: Boolean, val name: String?)

/** Told the progress, in percent, of the video at index. */
interface CompressionListener {
    fun onProgress(index: Int, percent: Float)
}

object VideoSourceResolver {
    /** The path of the picked video at position. */
    fun resolvePath(context: Context, uris: List<Uri>, position: Int): String? = uris[position].path
}

/** Writes the video of uri unchanged to outputPath, or else inputPath (options are not read). */
fun copyVideo(context: Context, uri: Uri, index: Int, options: Any, inputPath: String, outputPath: String?,
              listener: CompressionListener): VideoCopyResult {
    val target = File(outputPath ?: inputPath)
    val total = context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1L
    var done = 0L
    context.contentResolver.openInputStream(uri)?.use { input ->
        target.outputStream().use { output ->
            val buffer = ByteArray(1 shl 20)
            var read: Int
            while (input.read(buffer).also { read = it } > 0) {
                output.write(buffer, 0, read)
                done += read
                if (total > 0) listener.onProgress(index, done * 100f / total)
            }
        }
    } ?: return VideoCopyResult(false, null)
    return VideoCopyResult(true, target.path)
}
