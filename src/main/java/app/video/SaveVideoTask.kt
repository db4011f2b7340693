/*
 * Saves the video at one position of a list. It resolves the source path, asks MediaFileSaver for
 * a working file, copies the video off the main thread and then reports to the UI. A successful
 * copy is placed in the gallery through a second saveMediaFile call and announced with
 * ReceiptPrintTask, while a failed copy posts PrintTask. position must be a valid index into both
 * uris and options.folders.
 */
package app.video

import android.app.Activity
import android.content.Context
import android.net.Uri
import app.callback3.ResponseHandler
import app.listeners.ReceiptPrintTask
import app.network.ChromeRequest
import app.network.UploadHandler
import app.options.SaveOptions
import app.state.AppState
import app.ui.PrintTask
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import sample.VideoCopyResult
import sample.VideoSourceResolver

class SaveVideoTask(
   private val context: Context,
   private val folderInfo: ResponseHandler,
   private val options: SaveOptions,
   private val position: Int,
   private val outputRef: Ref.ObjectRef<File>,
   private val uris: ArrayList<Uri>,
   private val uiState: ChromeRequest
) {

   suspend fun invoke(scope: CoroutineScope) {
      // Resolves the path of the source video on the caller's scope
      val fileName = scope.async {
         VideoSourceResolver.resolvePath(context, uris, position)
      }.await()
      val videoFile = MediaFileSaver.saveMediaFile(
         MediaFileSaver,
         context,
         fileName,
         folderInfo,
         false,
         options.folders[position],
         false
      )
      // A null result means the source path could not be resolved, so nothing is copied and the UI
      // is not notified.
      if (videoFile == null) return

      AppState.busy = true
      val uri = uris[position]
      val inputPath = videoFile.path
      val outputPath = outputRef.element?.path

      // The cast throws ClassCastException if copyVideo returns anything other than a
      // VideoCopyResult.
      val copyResult = withContext(Dispatchers.Default) {
         CopyVideoTask(position, context, uri, inputPath, outputPath, options, uiState).invoke()
      } as VideoCopyResult

      if (copyResult.success) {
         // Moves the finished copy to its final location
         val mediaFile = MediaFileSaver.saveMediaFile(
            MediaFileSaver,
            context,
            copyResult.name,
            folderInfo,
            false,
            options.folders[position],
            true
         )
         val path = mediaFile?.path

         // If the gallery save gives no path, the URI already held in the UI state is reported
         // instead.
         val videoUri = if (path != null) {
            Uri.fromFile(File(path))
         } else {
            uiState.uri
         }

         val runOnUiThread: Activity = uiState.host.activity
         val detailListAdapter = uiState.callback
         val alertDialog = uiState.session

         // Result callbacks are posted to the host activity's UI thread rather than run on the
         // caller's dispatcher.
         runOnUiThread.runOnUiThread(
            ReceiptPrintTask(
               UploadHandler(uiState.host),
               detailListAdapter,
               position,
               alertDialog,
               videoUri
            )
         )
      } else {
         val runOnUiThread: Activity = uiState.host.activity
         val alertDialog = uiState.session
         val videoUri = uiState.uri
         runOnUiThread.runOnUiThread(
            PrintTask(uiState, alertDialog, videoUri, 17)
         )
      }
   }
}
