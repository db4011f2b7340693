package app.listing

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.net.Uri
import android.os.Process
import android.os.StrictMode
import android.provider.OpenableColumns
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.orderkuota.app.R

import app.adapter.DetailListAdapter
import app.adapter.MultiViewAdapter
import app.bluetooth.BaseDialog
import app.bluetooth.BluetoothPrinterManager
import app.bluetooth.MaterialAlertBuilder
import app.bluetooth.PaymentForm
import app.bluetooth.PaymentCallback
import app.callback2.CallbackDispatcher
import app.callback3.ResponseHandler
import app.flow.ActionDispatcher
import app.listeners.BaseActivity
import app.listeners.DialogShowListener
import app.model3.PaymentInfo
import app.network.ApiClient
import app.network.AppToast
import app.network.ChromeRequest
import app.network.JsBridge
import app.network.ResultCallback
import app.sendmoney.SendMoneyFragment
import app.support.MultiPurposeTask
import app.options.SaveOptions as SelectionRequest
import app.transform.TargetSize
import app.ui.DialogDismissListener2
import app.video.MediaFileSaver
import app.video.SaveItemCallable
import app.video.SaveVideoTask
import deposit.DepositFragment

import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.jvm.internal.Ref
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
/* Imports used only by the library copies kept in block comments below:
import app.coroutine.DeferredFactory
import app.coroutine.Dispatchers2
import app.coroutine.ScopeBuilder
import app.error.ApiException
import app.etoll.EtollListener
import app.image2.FrameRequest
import app.image2.ScanSession
import app.lazy.LazyProvider
import app.lazy.PendingValue
import app.lazy.TaskFactory
import app.thread.ThreadConfig
import app.thread.ValueNode
import app.value.ResultValue
*/

/**
 * This Runnable performs one action picked by kind, casting target and payload to the types that
 * action expects. A mismatch throws ClassCastException, and any kind above 16 takes the final
 * branch.
 */
class TaskDispatcher(
    val target: Any?,
    val payload: Any?,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val adapter = target as ProductAdapter
                val holder = payload as BaseTransactionHolder
                val width = holder.imageLayout.width
                // The height is set to the image layout's current width, which makes it square. -1
                // is MATCH_PARENT. Width reads 0 before layout, so this must run after the view is
                // measured.
                val lp = android.widget.LinearLayout.LayoutParams(-1, width)
                adapter.itemLayoutParams = lp
                holder.imageLayout.layoutParams = lp
            }
            1 -> { // ResultCallback + exception message
                (target as ResultCallback).onSuccess2((payload as Exception).message)
            }
            2 -> { // ActionDispatcher + ResultCallback: "error connecting" message
                val dispatcher = target as ActionDispatcher
                val cb = payload as ResultCallback
                val client = dispatcher.fourth as ApiClient
                cb.onSuccess2(client.activity.getString(R.string.error_connecting))
            }
            3 -> {
                val bridge = target as JsBridge
                val uri = payload as Uri
                val config = bridge.repository
                val ctx: Context = bridge.activity

                val list = RecyclerView(ctx, null as AttributeSet?)
                list.layoutParams = RecyclerView.LayoutParams(-1, -2)
                list.layoutManager = LinearLayoutManager(ctx)
                list.itemAnimator = DefaultItemAnimator()

                val adapter = DetailListAdapter(3)
                val items = adapter.items
                list.adapter = adapter

                ctx.contentResolver.query(uri, null, null, null, null).use { cursor ->
                    if (cursor != null) {
                        cursor.moveToFirst()
                        val size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE))
                        val thresholdMb = config.getConfig(5, "cs_vid_conv_min") as Int
                        // Sizes are compared in decimal megabytes. With the default threshold of
                        // 5, a file of up to 5,000,000 bytes is passed back unconverted. The Long
                        // factor keeps the product from overflowing Int.
                        if (size <= thresholdMb * 1_000_000L) {
                            bridge.fileCallback!!.onReceiveValue(arrayOf(uri))
                            // fileCallback is cleared after each answer, so one pick is answered
                            // once. Both early returns skip the dialog and conversion.
                            bridge.fileCallback = null
                            return
                        }
                        val maxMb = config.getConfig(50, "cs_vid_max_size") as Int
                        // With the default limit of 50, anything over 50,000,000 bytes is refused
                        // with a toast and a null result.
                        if (size > maxMb * 1_000_000L) {
                            AppToast.showError(ctx, "Video tidak boleh lebih dari ${maxMb}MB")
                            bridge.fileCallback!!.onReceiveValue(null)
                            bridge.fileCallback = null
                            return
                        }
                        val item = MediaItem()
                        item.label = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                        item.uri = uri
                        item.progress = 0.0f
                        items += item
                        adapter.notifyItemInserted(items.size - 1)
                    } else {
                        val item = MediaItem()
                        item.label = "Unknown"
                        item.uri = uri
                        item.progress = 0.0f
                        items += item
                        adapter.notifyItemInserted(items.size - 1)
                    }
                }

                val builder = MaterialAlertBuilder(ctx)
                builder.setView(list)
                builder.setCancelable(false)
                builder.setPositiveButtonResource(R.string.cancel, DialogDismissListener2(15))
                val dialog: AlertDialog = builder.create()
                dialog.show()

                val item = items[0] as MediaItem
                val uriList = arrayListOf<Uri>()
                uriList += item.uri!!
                val nameList = arrayListOf<String?>()
                nameList += item.label

                val creator = ctx.getString(R.string.app_name)
                val callback = ResponseHandler(creator, 11)

                // The conversion target is a square box with sides of cs_vid_conv_res, 640 by
                // default.
                val resolution = (config.getConfig(640, "cs_vid_conv_res") as Int).toDouble()
                val targetSize = TargetSize(resolution, resolution)
                val compressOptions = SelectionRequest(targetSize, nameList)
                val hub = ChromeRequest(bridge, uri, adapter, dialog)

                // One background job per selected video, each with its own error handler.
                val sharedRef = Ref.ObjectRef<File>()
                val count = uriList.size
                for (index in 0 until count) {
                    val errorHandler = SaveItemCallable(hub, index)
                    // currentJob holds only the most recently launched job.
                    MediaFileSaver.job = CoroutineScope(SupervisorJob() + errorHandler).launch(Dispatchers.IO) {
                        SaveVideoTask(ctx, callback, compressOptions, index, sharedRef, uriList, hub).invoke(this)
                    }
                }
            }
            4 -> { // ApiException in a BaseActivity
                val activity = target as BaseActivity
                AppToast.showError(activity, (payload as Exception).message)
            }
            5 -> {} // copy of firebase-components OptionalProvider.provide, created by no app code: left out
            /*
            5 -> {
                val provider = target as LazyProvider
                val value = payload as ResultValue
                // The provider can be given a value only once, and a second call throws. This
                // check runs before the lock is taken.
                if (provider.delegate !== LazyProvider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The waiting handler is taken out and the value is published under the provider's
                // lock, so no caller sees one change without the other.
                val pendingHandler = synchronized(provider) {
                    val handler = provider.handler
                    provider.handler = null
                    provider.delegate = value
                    handler
                }
                pendingHandler!!
            }
            */
            6 -> {} // copy of firebase-components deferred-value delivery, created by no app code: left out
            /*
            6 -> deliverToHolder()
            */
            7 -> {} // copy of firebase-common's thread factory (priority, StrictMode), created by no app code: left out
            /*
            7 -> { // ThreadConfig + Runnable
                val cfg = target as ThreadConfig
                val task = payload as Runnable
                // Priority and StrictMode policy are set on the running thread before the task, so
                // the task runs under them. A null policy leaves the thread's current policy in
                // place.
                Process.setThreadPriority(cfg.priority)
                val policy = cfg.policy
                if (policy != null) StrictMode.setThreadPolicy(policy)
                task.run()
            }
            */
            8 -> {} // copy of androidx concurrent-futures resolution, created by no app code: left out
            /*
            8 -> { // Callable + EtollListener
                @Suppress("UNCHECKED_CAST")
                val callable = target as Callable<Any?>
                val listener = payload as EtollListener
                try {
                    val result = callable.call()
                    val cell = listener.cell as ValueNode
                    // A null result is stored as v.h.m, because null is the state the
                    // compare-and-set expects to replace. The cell is filled only if it is still
                    // null, and v.h.c runs only when this call filled it.
                    val value = result ?: v.h.m
                    if (v.h.f.f(cell, null, value)) {
                        v.h.c(cell)
                    }
                } catch (e: Exception) {
                    // An exception thrown by call() or by the cell update goes to the listener,
                    // not to the thread.
                    listener.onError(e)
                }
            }
            */
            9 -> {} // copy of zxing-android-embedded CaptureManager result return, created by no app code: left out
            /*
            9 -> { // CallbackDispatcher + FrameRequest: finish scanner activity with result
                val dispatcher = target as CallbackDispatcher
                val frame = payload as FrameRequest
                val session = dispatcher.target as ScanSession
                val activity = session.activity
                var imagePath: String? = null
                if (session.saveImage) {
                    val raw = frame.frame
                    val yuv = raw.source
                    // cropLeft is used as the rotation in degrees and cropTop as the YuvImage
                    // format.
                    val exifRotation = raw.cropLeft
                    val image = YuvImage(yuv.bytes, raw.cropTop, yuv.width, yuv.height, null)
                    val jpegOut = ByteArrayOutputStream()
                    image.compressToJpeg(Rect(0, 0, yuv.width, yuv.height), 90, jpegOut)
                    val bytes = jpegOut.toByteArray()
                    // inSampleSize 2 halves each side, so a 1280x720 frame decodes to 640x360
                    // before rotation.
                    var bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size,
                        BitmapFactory.Options().apply { inSampleSize = 2 })
                    if (exifRotation != 0) {
                        val matrix = Matrix().apply { postRotate(exifRotation.toFloat()) }
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
                    }
                    // If the temp file cannot be written, imagePath stays null and the scan result
                    // is still returned.
                    try {
                        val file = File.createTempFile("barcodeimage", ".jpg", activity.cacheDir)
                        val out = FileOutputStream(file)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                        out.close()
                        imagePath = file.absolutePath
                    } catch (e: IOException) {
                        Log.w("i", "Unable to create temporary file and store bitmap! $e")
                    }
                }
                // -1 is Activity.RESULT_OK.
                activity.setResult(-1, ScanSession.buildResult(frame, imagePath))
                session.finishScan()
            }
            */
            10 -> (target as BluetoothPrinterManager).deviceDropdown
                .setText((payload as BluetoothDevice).name, false)
            11 -> AppToast.showError(
                (target as MultiPurposeTask).primary as Activity,
                "Tidak dapat mendownload file ${payload as String}!"
            )
            12 -> {
                val activity = (target as MultiPurposeTask).primary as Activity
                try {
                    activity.startActivity(payload as Intent)
                } catch (e: Exception) {
                    AppToast.showError(activity, activity.getString(R.string.no_app_found))
                }
            }
            13 -> AppToast.showError((target as PaymentForm).activity, (payload as IOException).message)
            14 -> {
                // Show the deposit confirmation sheet and dismiss the current dialog.
                val baseDialog = (target as MultiViewAdapter).callback as BaseDialog
                val payment = payload as PaymentInfo
                val fragment = baseDialog.adapter.fragment as DepositFragment

                val view = View.inflate(fragment.requireContext(), R.layout.deposit_confirm_dialog_v2, null)
                view.findViewById<TextView>(R.id.title)!!.setText(R.string.deposit_details)
                view.findViewById<TextView>(R.id.amount)!!.text =
                    "Rp" + fragment.amountField.text.toString()
                fragment.session.loadImage(payment.name, view.findViewById<ImageView>(R.id.paymentLogo), 0, R.drawable.image_broken)
                view.findViewById<TextView>(R.id.paymentName)!!.text = payment.code
                val desc = view.findViewById<TextView>(R.id.description)!!
                val logo = payment.logo
                // The description shows only for a non-empty logo string. Otherwise GONE removes
                // its space.
                if (logo != null && logo.isNotEmpty()) {
                    desc.text = payment.logo
                    desc.visibility = android.view.View.VISIBLE
                } else {
                    desc.visibility = android.view.View.GONE
                }

                val sheet = BottomSheetDialog(fragment.requireActivity())
                sheet.setContentView(view)
                sheet.setOnShowListener(DialogShowListener(fragment, view, payment, sheet, 7))
                sheet.show()
                // The sheet is shown before the current dialog is dismissed.
                baseDialog.dismiss()
            }
            15 -> { // DepositFragment + scroll: paginate deposit history
                val fragment = target as DepositFragment
                val scroll = payload as NestedScrollView
                scroll.fullScroll(android.view.View.FOCUS_DOWN)
                // The page is incremented before loadDepositHistory runs.
                fragment.page++
                fragment.loadDepositHistory()
            }
            16 -> { // k_2 + scroll: paginate via its fragment field
                val calendarListener = target as com.google.android.material.datepicker.k_2
                val scroll = payload as NestedScrollView
                scroll.fullScroll(android.view.View.FOCUS_DOWN)
                val fragment = calendarListener.c as DepositFragment
                fragment.page++
                fragment.loadDepositHistory()
            }
            else -> { // PaymentCallback + HashMap data: inquire account
                val paymentCallback = target as PaymentCallback
                val data = payload as HashMap<String, String>
                (paymentCallback.data as SendMoneyFragment).inquireAccount(data, true)
            }
        }
    }

    /* Kind 6 helper (copy of firebase-components deferred-value delivery, created by no app code): firebase-components.
    private fun deliverToHolder() {
        val holder = target as PendingValue
        val task = payload as ResultValue
        // Both branches run under the holder's lock. While consumers is null, results queue in
        // pending. Once it is set, the task's value goes straight to it.
        synchronized(holder) {
            val consumers = holder.consumers
            if (consumers == null) {
                holder.pending.add(task)
            } else {
                consumers.add(task.get())
            }
        }
    }
    */
}
