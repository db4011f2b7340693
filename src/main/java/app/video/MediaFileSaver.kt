/*
 * Works out where a saved video file lives and, when asked, places it in shared storage.
 * saveMediaFile builds an .mp4 name from the subfolder, then goes through MediaStoreHelper with a
 * relative path on API 29 and up, or through the public external directory below that. The object
 * is also a CoroutineScope that borrows the context of a main-thread supervisor scope.
 */
package app.video

import android.content.Context
import android.os.Build
import android.os.Environment
import app.callback3.ResponseHandler
import app.options.MediaDirectory
import app.storage.MediaStoreHelper
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

object MediaFileSaver : CoroutineScope {

   val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
   var job: Job? = null

   override val coroutineContext: CoroutineContext
      get() = scope.coroutineContext

   fun saveMediaFile(
      saver: MediaFileSaver,
      context: Context,
      path: String?,
      folder: ResponseHandler,
      temp: Boolean?,
      subFolder: String,
      copyToGallery: Boolean
   ): File? {
      // A null path yields null, which SaveVideoTask treats as a reason to stop.
      if (path == null) return null

      val source = File(path)
      var base = subFolder
      if (temp == true) {
         base = base + "_temp"
      }

      // For example, subFolder clip with temp true gives clip_temp.mp4, and a name that already
      // ends in mp4 is kept as is.
      val fileName = if (!base.endsWith("mp4")) "$base.mp4" else base
      val folderName: String? = folder.folderName

      val dirType = when (MediaDirectory.MOVIES) {
         MediaDirectory.DOWNLOADS -> Environment.DIRECTORY_DOWNLOADS
         MediaDirectory.PICTURES -> Environment.DIRECTORY_PICTURES
         else -> Environment.DIRECTORY_MOVIES
      }

      if (Build.VERSION.SDK_INT >= 29) {
         var relPath = dirType
         if (folderName != null) {
            relPath = "$relPath/$folderName"
         }

         if (copyToGallery) {
            MediaStoreHelper.insert(context, fileName, relPath, source)
            // The private copy is deleted only after the insert, so the insert still finds it when
            // source points at that file.
            File(context.filesDir, fileName).delete()
            val finalPath = "/storage/emulated/0/".plus(relPath)
            return File(finalPath, fileName)
         }
         // Without copyToGallery nothing is written here; only the private path is returned.
         return File(context.filesDir, fileName)
      }

      val pubDir = Environment.getExternalStoragePublicDirectory(dirType)
      val outputDirPath = if (folderName != null) {
         "${pubDir}/$folderName"
      } else {
         pubDir.path
      }

      val outputFile = File(outputDirPath, fileName)
      if (!outputFile.exists()) {
         try {
            outputFile.parentFile?.mkdirs()
         } catch (e: IOException) {
            e.printStackTrace()
         }
      }

      if (copyToGallery) {
         // Mode 0 opens the app-private file for overwrite, and the loop stops when read returns
         // -1 at the end of the stream.
         context.openFileOutput(fileName, 0).use { out ->
            FileInputStream(source).use { input ->
               val buffer = ByteArray(4096)
               var read: Int
               while (input.read(buffer).also { read = it } > 0) {
                  out.write(buffer, 0, read)
               }
            }
         }
      }

      return outputFile
   }
}
