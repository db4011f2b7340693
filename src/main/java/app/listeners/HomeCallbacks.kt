package app.listeners

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import android.Manifest
import android.content.Intent
import android.webkit.WebView
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import app.bluetooth.MaterialAlertBuilder
import com.google.android.gms.tasks.OnSuccessListener
import com.orderkuota.app.R
import com.w38s.HomeActivity
import com.w38s.madera.ScanQRISActivity
import app.ui.DialogDismissListener2
import app.listing.Dismissible
import app.model3.AppStore
import app.network.WebViewHost
import com.journeyapps.barcodescanner.ScanIntentResult

class HomeCallbacks(
    val activity: HomeActivity,
    val kind: Int
) : ActivityResultCallback<Any?>, WebViewHost, Dismissible, OnSuccessListener<Any> {

    override fun onSuccess(value: Any?) {
        // Kind 4 can also start an update flow. Every other kind only shows the snackbar.
        when (kind) {
            4 -> {
                val update = value as AppUpdateInfo
                if (update.installStatus() == InstallStatus.DOWNLOADED) {
                    activity.showUpdateSnackbar()
                } else if (update.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    // Start the in-app update flow
                    val listener = UpdateStateListener(activity)
                    activity.stateListener = listener
                    val manager = activity.reviewManager
                    manager.registerListener(listener)
                    try {
                        /* Play app-update startUpdateFlowForResult internals, replaced by AppUpdateManager.startUpdateFlowForResult:
                        val launcher = activity.activityLauncher
                        // Both update options are always set, so this check never fails
                        val flags = (1 or 2).toByte()
                        if (flags.toInt() != 3) {
                            val builder = StringBuilder()
                            if ((flags.toInt() and 1) == 0) {
                                builder.append(" appUpdateType")
                            }
                            if ((flags.toInt() and 2) == 0) {
                                builder.append(" allowAssetPackDeletion")
                            }
                            throw IllegalStateException("Missing required properties:" + builder.toString())
                        }
                        // With no launcher or no pending intent, nothing is launched, but the
                        // listener stays registered.
                        */
                        @Suppress("UNCHECKED_CAST")
                        val launcher = activity.activityLauncher as ActivityResultLauncher<IntentSenderRequest>?
                        // With no launcher nothing is launched, but the listener stays registered.
                        // The library launches the update's pending intent only once.
                        if (launcher != null) {
                            /* Play app-update startUpdateFlowForResult internals, replaced by AppUpdateManager.startUpdateFlowForResult:
                            val pendingIntent = update.pendingIntent
                            if (pendingIntent != null && !update.flowStarted) {
                                // Set before launching so a repeated success callback cannot start
                                // the same pending intent twice.
                                update.flowStarted = true
                                val intentSender = pendingIntent.intentSender
                                launcher.launch(IntentSenderRequest(intentSender, null, 0, 0))
                            }
                            */
                            // A downloaded update is announced by the snackbar above, so the flow is
                            // the flexible one.
                            manager.startUpdateFlowForResult(update, launcher, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            else -> {
                val update = value as AppUpdateInfo
                if (update.installStatus() == InstallStatus.DOWNLOADED) {
                    activity.showUpdateSnackbar()
                }
            }
        }
    }

    override fun onActivityResult(value: Any?) {
        when (kind) {
            0 -> {
                val scan = value as ScanIntentResult
                // A scan with no contents opens nothing.
                if (scan.contents != null) {
                    val intent = Intent(activity.activity, ScanQRISActivity::class.java)
                    intent.putExtra("qr_data", scan.contents)
                    activity.startActivity(intent)
                }
            }
            else -> {
                val result = value as Map<*, *>
                // A missing key gives null rather than false, so the dialog shows only for an
                // explicit denial while permissionRequestCode is 0.
                if (activity.permissionRequestCode == 0 && result[Manifest.permission.POST_NOTIFICATIONS] == false) {
                    val builder = MaterialAlertBuilder(activity.activity)
                    builder.setTitle(activity.getString(R.string.info))
                    // Not cancelable, so the user has to pick one of the two buttons.
                    builder.setCancelable(false)
                    val messageText = activity.getString(R.string.notification_alert_message)
                        .replace("{APP_NAME}", activity.getString(R.string.app_name))
                    builder.setMessageWithFont(messageText)
                    builder.setNegativeButtonLabel("Buka Pengaturan", DialogActionListener(activity, 1))
                    builder.setPositiveButtonResource(R.string.close, DialogDismissListener2(2))
                    val dialog = builder.create()
                    dialog.setOnShowListener(DialogWindowOnShowListener(dialog, 1))
                    dialog.show()
                }
            }
        }
    }

    override fun getWebView(): WebView {
        // Returns a new WebView on every call, tied to the activity's context.
        return WebView(activity.activity)
    }

    override fun onDismiss() {
        // Dismissing relaunches the scanner with the same result launcher.
        activity.resultLauncher.launch(AppStore.scannerParams(true))
    }
}
