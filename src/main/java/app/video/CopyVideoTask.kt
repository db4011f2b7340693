/*
 * Runs copyVideo for one item on the Default dispatcher, handing it the task's fields plus a
 * PaymentPickerDialog built from the UI state as its callback.
 */
package app.video

import android.content.Context
import android.net.Uri
import app.network.ChromeRequest
import app.options.SaveOptions
import app.ui.PaymentPickerDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sample.copyVideo

class CopyVideoTask(
   private val index: Int,
   private val context: Context,
   private val uri: Uri,
   private val inputPath: String,
   private val outputPath: String?,
   private val options: SaveOptions,
   private val uiState: ChromeRequest
) {

   /**
    * The result is untyped, and SaveVideoTask casts it to VideoCopyResult.
    */
   suspend fun invoke(): Any {
      val callback = PaymentPickerDialog(uiState, 4)
      return withContext(Dispatchers.Default) {
         copyVideo(context, uri, index, options, inputPath, outputPath, callback)
      }
   }
}
