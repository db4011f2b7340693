package app.video

import android.app.Activity
import android.util.Log
import app.network.ChromeRequest
import app.ui.PrintTask
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Error handler of one video conversion job (TaskDispatcher kind 3). A job that throws ends like a
 * failed copy in SaveVideoTask: the original file is handed back on the UI thread (PrintTask 17).
 */
class SaveItemCallable(private val uiState: ChromeRequest, private val index: Int) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("SaveVideoTask", "Video $index could not be converted", exception)
        val activity: Activity = uiState.host.activity
        activity.runOnUiThread(PrintTask(uiState, uiState.session, uiState.uri, 17))
    }
}
