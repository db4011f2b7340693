package callbacks

import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.bluetooth.BluetoothSocket
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ResolveInfo
import android.database.DatabaseUtils
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast

import app.callbacks2.CallbackDispatcher

import com.google.android.gms.common.api.internal.g0_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.textfield.TextInputLayout
import com.orderkuota.app.R
import com.w38s.qris.DetailsActivity
import com.w38s.qris.HistoryActivity
import com.w38s.qris.MainActivity
import com.w38s.qris.VerificationActivity
import com.w38s.qris.WithdrawActivity
import com.w38s.settings.PasswordActivity

import app.adapter.MultiViewAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.model3.Account2
import app.model3.AppStore
import app.model3.MenuCategory
import app.listeners.BaseActivity
import app.listeners.SwitchClickListener
import app.progress.ProgressDialog
import listeners.LongClickListener
import app.callback2.BaseFragment
import app.listing.CategoryAdapter
import app.listing.FragmentHost
import app.listing.ItemActionListener
import app.listing.TaskDispatcher
import app.network.ApiClient
import app.network.AppDatabaseHelper
import app.network.AppToast
import app.network.AppUtils
import app.network.JsBridge
import app.network.ResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.bluetooth.BannerDialog
import app.bluetooth.BottomDialogBuilder
import app.bluetooth.ConnectionCallback
import app.bluetooth.ContactListDialog
import app.bluetooth.ErrorDialog
import app.bluetooth.ItemCallback
import app.bluetooth.PaymentCallback as PendingDialogHolder
import app.bluetooth.StringPair
import com.google.android.material.bottomsheet.BottomSheetDialog as ProgressSheet
import app.ui.ResponseCallback
import app.image.TextBinder
import com.dantsu.escposprinter.EscPosPrinter as ThermalPrinter
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection as BluetoothPrinterConnection
import com.dantsu.escposprinter.exceptions.EscPosConnectionException as ConnectionException
import com.dantsu.escposprinter.exceptions.EscPosBarcodeException as DeviceException
import com.dantsu.escposprinter.exceptions.EscPosEncodingException as EncodingException
import com.dantsu.escposprinter.exceptions.EscPosParserException as PrinterException

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import org.json.JSONException
import org.json.JSONObject

/**
 * A single object answers many callback interfaces. kind selects the behaviour and decides what
 * target and payload hold: 0 is insets over a Frame, 1 is a BitMatrix, 4 is sine and cosine
 * tables, 9 is an animation, 10 is a fragment manager with its callback list, and 11 is a fragment
 * with its container.
 */
@Suppress("UNCHECKED_CAST")
class ActionDispatcher : ResultCallback, TextBinder, ItemActionListener, com.squareup.picasso.Callback, ItemCallback, ConnectionCallback {

    val kind: Int
    var target: Any? = null
    var payload: Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(candidate: Any?, host: Any?, kind: Int) {
        this.kind = kind
        this.target = host
        this.payload = candidate
    }

    constructor(targetValue: Any?, payloadValue: Any?, opcode: Int, flag: Boolean) {
        this.kind = opcode
        this.target = targetValue
        this.payload = payloadValue
    }

    constructor() {
        kind = 4

        val sampleCount = 12
        val cosByRingIndex = DoubleArray(sampleCount)

        val sinByRingIndex = DoubleArray(sampleCount)
        this.target = cosByRingIndex
        this.payload = sinByRingIndex

        // Twelve samples give a 30-degree step. Index 3 is pi/2, with cos 0 and sin 1.
        val stepRadians = (Math.PI * 2.0) / sampleCount.toDouble()

        for (ringIndex in 0 until sampleCount) {
            val angleRadians = ringIndex * stepRadians
            cosByRingIndex[ringIndex] = Math.cos(angleRadians)
            sinByRingIndex[ringIndex] = Math.sin(angleRadians)
        }
    }

    private fun reset() {}

    // Kind 10 (copy of androidx.fragment FragmentLifecycleCallbacksDispatcher, created by no app code) left out: androidx.fragment.

    // Kind 1 (copy of the ZXing QR AlignmentPatternFinder / Detector, created by no app code) left out: zxing core.

    constructor(anim: Animation) {
        kind = 9
        target = anim
        payload = null
    }

    /**
     * The Animator is wrapped in an AnimatorSet so it can be driven through the set. target stays
     * null for this form.
     */
    constructor(transition: Animator) {
        kind = 9
        target = null
        val set = AnimatorSet()
        payload = set
        set.play(transition)
    }

    constructor(activity: FragmentHost, fragment: BaseFragment, container: FrameLayout) {
        this.kind = 11
        this.target = fragment
        this.payload = container
    }

    // Kinds 0 and the insets-padding kind (copies of ViewPager's and Material ViewUtils' OnApplyWindowInsetsListener, created by no app code) left out: androidx.viewpager / material.





    override fun onSuccess2(result: String?) {
        when (kind) {
            7 -> {
                val dialog: Dialog = target as ProgressDialog
                if (dialog.isShowing) dialog.dismiss()
                ErrorDialog.show((payload as VerificationActivity).activity, result)
            }
            8 -> {
                (target as ProgressDialog).dismiss()
                ErrorDialog.show((payload as WithdrawActivity).activity, result)
            }
            5 -> {
                val activity = payload as DetailsActivity
                (target as ProgressDialog).dismiss()
                try {
                    activity.receipt = DetailsActivity.buildReceiptJson(activity)
                    activity.printer.print()
                } catch (e: JSONException) {
                    AppToast.showError(activity.activity, e.message)
                }
            }
            16 -> {
                (target as ProgressDialog).dismiss()
                result?.let { ErrorDialog.show((payload as PasswordActivity).activity, it) }
            }
            else -> {
                val dialog = payload as ContactListDialog
                dialog.adapter.removeLoadingItem()
                Toast.makeText(dialog.activity, result, Toast.LENGTH_SHORT).show()
                // On page 1 the progress view is hidden and the list reloads with backup off. On a
                // later page, page is stepped back so the same page is requested again.
                if (dialog.page == 1) {
                    dialog.dialogView.findViewById<View>(R.id.progressLayout)!!.visibility = View.GONE
                    dialog.backupEnabled = false
                    dialog.loadContacts()
                } else {
                    dialog.page--
                }
                dialog.hasMore = false
                dialog.searchField.isEnabled = true
                dialog.confirmButton.isEnabled = true
            }
        }
    }

    /**
     * Here the string is parsed as the server's JSON response. A parse failure shows its message,
     * or falls back as handled in each branch.
     */
    override fun onFailure2(error: String?) {
        when (kind) {
            7 -> {
                val dialog: Dialog = target as ProgressDialog
                if (dialog.isShowing) dialog.dismiss()
                val activity = payload as VerificationActivity
                activity.verificationData = error
                activity.displayVerificationResult()
            }
            8 -> {
                val activity = payload as WithdrawActivity
                val progressDialog = target as ProgressDialog
                progressDialog.dismiss()
                try {
                    val response = JSONObject(error)
                    if (response.getBoolean("success")) {
                        val withdraw = response.getJSONObject("qris_withdraw")
                        if (withdraw.getBoolean("success")) {
                            activity.finish()
                            AppToast.showSuccess(activity.activity, response.getJSONObject("qris_withdraw").getString("message"))
                            activity.startActivity(Intent(activity.activity, HistoryActivity::class.java))
                            activity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)
                        } else {
                            ErrorDialog.show(activity.activity, response.getJSONObject("qris_withdraw").getString("message"))
                        }
                    } else {
                        ErrorDialog.show(activity.activity, response.getString("message"))
                    }
                } catch (e: JSONException) {
                    ErrorDialog.show(activity.activity, e.message)
                }
            }
            16 -> {
                val activity = payload as PasswordActivity
                (target as ProgressDialog).dismiss()
                try {
                    val json = JSONObject(error)
                    // A new_token is saved before the dialog closes, so later requests use the
                    // replaced token.
                    if (json.getBoolean("success")) {
                        if (json.has("new_token")) {
                            activity.prefs.saveToken(json.getString("new_token"))
                        }
                        AppToast.showSuccess(activity.activity, activity.getString(R.string.password_change_ok))
                        activity.finish()
                    } else {
                        ErrorDialog.show(activity.activity, json.getString("message"))
                    }
                } catch (e: JSONException) {
                    ErrorDialog.show(activity.activity, e.message)
                }
            }
            5 -> {
                val activity = payload as DetailsActivity
                (target as ProgressDialog).dismiss()
                try {
                    val json = JSONObject(error)
                    if (json.getBoolean("success")) {
                        // Server receipt details are used only when present and marked successful.
                        // Otherwise the receipt is built locally, and printing is attempted on
                        // every path.
                        if (json.has("qris_print_details") && json.getJSONObject("qris_print_details").getBoolean("success")) {
                            activity.receipt = json.getJSONObject("qris_print_details").getJSONObject("results")
                        } else {
                            activity.receipt = DetailsActivity.buildReceiptJson(activity)
                        }
                    } else {
                        activity.receipt = DetailsActivity.buildReceiptJson(activity)
                    }
                    activity.printer.print()
                } catch (e: JSONException) {
                    // A reply that cannot be parsed still falls back to the local receipt. Only a
                    // failure while building that receipt shows an error.
                    try {
                        activity.receipt = DetailsActivity.buildReceiptJson(activity)
                        activity.printer.print()
                    } catch (ex: JSONException) {
                        AppToast.showError(activity.activity, ex.message)
                    }
                }
            }
            else -> {
                val backedUp = 1
                val dialog = payload as ContactListDialog
                val context: Activity = dialog.activity
                try {
                    val response = JSONObject(error)
                    if (response.getBoolean("success")) {
                        val favoritesResult = response.getJSONObject("favorite_contacts")
                        if (favoritesResult.getBoolean("success")) {
                            // target holds the request parameters. The stored deletion list is
                            // cleared only when this request carried it.
                            if ((target as HashMap<*, *>).containsKey("requests[favorite_contacts][deleted]")) {
                                dialog.api.prefs.edit().remove("favorite_contacts_deleted").apply()
                            }
                            // offset holds the total page count from the server and is compared
                            // with page below.
                            dialog.offset = response.getJSONObject("favorite_contacts").getInt("pages")
                            if (response.getJSONObject("favorite_contacts").has("backup")) {
                                val backupArray = response.getJSONObject("favorite_contacts").getJSONArray("backup")
                                for (i in 0 until backupArray.length()) {
                                    val backupContact = backupArray.getJSONObject(i)
                                    val cv = ContentValues()
                                    // The backup update writes the server id into uid and matches
                                    // rows whose id equals the server uid. A new helper is opened
                                    // and closed for each item.
                                    cv.put("uid", backupContact.getInt("id"))
                                    cv.put("backup", backedUp)
                                    AppDatabaseHelper(context).use { dbHelper ->
                                        dbHelper.getReadableDatabase().update(
                                            "favorite_contacts", cv, "id = ?",
                                            arrayOf(backupContact.getString("uid"))
                                        )
                                    }
                                }
                            }
                            val contactsArray = response.getJSONObject("favorite_contacts").getJSONArray("results")
                            if (contactsArray.length() > 0) {
                                dialog.adapter.removeLoadingItem()
                                // startIndex is read before adding, so notifyInserted starts at
                                // the first new row.
                                val startIndex = dialog.adapter.displayedContacts.size
                                for (i in 0 until contactsArray.length()) {
                                    val contactObj = contactsArray.getJSONObject(i)
                                    dialog.adapter.addContact(
                                        Account2().apply {
                                            uid = contactObj.getInt("uid")
                                            id = contactObj.getString("id")
                                            name = contactObj.getString("name")
                                            number = contactObj.getString("number")
                                            this.note = ""
                                            dateAdded = contactObj.getLong("date_added")
                                            selected = false
                                            enabled = true
                                        }
                                    )
                                    dialog.lastId = contactObj.getLong("id")
                                    AppDatabaseHelper(context).use { dbHelper ->
                                        val db = dbHelper.getReadableDatabase()
                                        // A contact is stored locally only if no row has the same
                                        // number. Duplicates by number are never inserted.
                                        if (DatabaseUtils.queryNumEntries(
                                                db, "favorite_contacts", "number=?",
                                                arrayOf(contactObj.getString("number"))
                                            ) == 0L
                                        ) {
                                            val cv = ContentValues()
                                            cv.put("uid", contactObj.getInt("id"))
                                            cv.put("name", contactObj.getString("name"))
                                            cv.put("number", contactObj.getString("number"))
                                            cv.put("date_added", contactObj.getInt("date_added"))
                                            cv.put("backup", backedUp)
                                            db.insert("favorite_contacts", null, cv)
                                        }
                                    }
                                }
                                dialog.adapter.notifyItemRangeInserted(startIndex, contactsArray.length())
                                // A null entry is appended after each page.
                                // removeTrailingPlaceholder drops it before the next page is
                                // added.
                                dialog.adapter.addContact(null)
                                if (dialog.page == 1) {
                                    dialog.dialogView.findViewById<View>(R.id.progressLayout)!!.visibility = View.GONE
                                }
                            } else if (dialog.page == 1) {
                                dialog.showEmptyState()
                            }
                            // On the last page the trailing entry is removed, so no further load
                            // is offered.
                            if (dialog.page == dialog.offset) {
                                dialog.adapter.removeLoadingItem()
                            }
                        } else {
                            dialog.adapter.removeLoadingItem()
                            Toast.makeText(context, favoritesResult.getString("message"), Toast.LENGTH_SHORT).show()
                            // Only a failure on the first page turns backup off and reloads the
                            // list. Later pages keep what is already shown.
                            if (dialog.page == 1) {
                                dialog.backupEnabled = false
                                dialog.loadContacts()
                            }
                        }
                    } else {
                        dialog.adapter.removeLoadingItem()
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show()
                        if (dialog.page == 1) {
                            dialog.backupEnabled = false
                            dialog.loadContacts()
                        }
                    }
                } catch (e: JSONException) {
                    dialog.adapter.removeLoadingItem()
                    Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                    if (dialog.page == 1) {
                        dialog.backupEnabled = false
                        dialog.loadContacts()
                    }
                }
                // On every path the search field and confirm button are re-enabled and hasMore is
                // cleared.
                dialog.hasMore = false
                dialog.searchField.isEnabled = true
                dialog.confirmButton.isEnabled = true
            }
        }
    }

    override fun onMoreSelected(position: Int) {
        val pendingHolder = (payload as MultiViewAdapter).callback as PendingDialogHolder
        val category = (target as CategoryAdapter).shownItems[position] as MenuCategory
        (pendingHolder.data as ProgressSheet).dismiss()
    }

    override fun onItemSelected(position: Int) {
        val pendingHolder = (payload as MultiViewAdapter).callback as PendingDialogHolder
        val category = (target as CategoryAdapter).shownItems[position] as MenuCategory
        (pendingHolder.data as ProgressSheet).dismiss()
        // The sheet is closed before the category opens.
        val responseCallback = pendingHolder.owner as ResponseCallback
        AppUtils.openCategory(responseCallback.target as Activity, responseCallback.flag, category)
    }

    override fun onSuccess() {
        when(kind) {
            21 -> {
                val menuItem = target as MenuItem
                val drawable  = (payload as ImageView).getDrawable()
                menuItem.setIcon(drawable)
            }
            6 -> {
                val activity = payload as MainActivity

                // The tint is cleared once the QR image loads, so the picture shows in its own
                // colours.
                activity.qrImage.imageTintList = null
                val filePath = target as String
                activity.qrImage.setOnClickListener(SwitchClickListener(this, filePath, 8))
                activity.qrImage.setOnLongClickListener(LongClickListener(this, filePath))
            }
            else -> {
                val activity = payload as BannerDialog
                // The close button is shown only if the banner allows it.
                if (activity.banner.showCloseButton) {
                    (target as ImageButton).visibility = View.VISIBLE
                }
                // A banner that cannot be saved is still shown. The JSON error is ignored.
                try {
                    AppStore.instanceFromContext(activity.context).saveBanner(activity.banner)
                } catch (ignored: JSONException) {}
            }
        }

    }

    /**
     * Kind 21 has nothing to undo. A banner that fails to load is dismissed.
     */
    override fun onError(e: Exception) {
        when (kind) {
            6 -> {
                val activity = payload as MainActivity
                activity.qrLayout.visibility = View.GONE
                AppToast.showError(activity.activity, "Gagal mengambil QRIS.")
            }
            21 -> {
            }
            else -> (payload as BannerDialog).dismiss()
        }
    }

    /**
     * The sheet is dismissed only when a URL is present, and bottomSheet must then be non-null.
     */
    override fun onItemSelected(bottomSheet: BottomSheetDialog?) {
        when (kind) {
            22 -> {
                val builder = target as BottomDialogBuilder
                val url = builder.callback as String?
                if (!url.isNullOrEmpty()) {
                    bottomSheet!!.dismiss()
                    val wrapper = payload as app.flow.ActionDispatcher
                    val apiClient = wrapper.fourth as ApiClient
                    AppStore.instanceFromActivity(apiClient.activity).openUrl(builder.callback as String)
                }
            }
            else -> {
                val builder = target as BottomDialogBuilder
                val url = builder.callback as String?
                if (!url.isNullOrEmpty()) {
                    bottomSheet!!.dismiss()
                    val jsBridge = payload as JsBridge
                    jsBridge.repository.openUrl(builder.callback as String)
                }
            }
        }
    }

    override fun onItemClicked(bottomSheet: BottomSheetDialog?, position: Int) {
        when (kind) {
            22 -> {
                // The sheet is always dismissed first. A URL is opened only when the options exist
                // and the chosen value is non-empty.
                bottomSheet!!.dismiss()
                val builder = target as BottomDialogBuilder
                val options = builder.unusedState as ArrayList<*>?
                if (options != null &&
                    !(options[position] as StringPair).value.isEmpty()) {
                    val wrapper = payload as app.flow.ActionDispatcher
                    val apiClient = wrapper.fourth as ApiClient
                    AppStore.instanceFromActivity(apiClient.activity).openUrl(
                        ((builder.unusedState as ArrayList<*>)[position] as StringPair).value)
                }
            }
            else -> {
                bottomSheet!!.dismiss()
                val builder = target as BottomDialogBuilder
                val options = builder.unusedState as ArrayList<*>?
                if (options != null &&
                    !(options[position] as StringPair).value.isEmpty()) {
                    val jsBridge = payload as JsBridge
                    jsBridge.repository.openUrl(
                        ((builder.unusedState as ArrayList<*>)[position] as StringPair).value)
                }
            }
        }
    }

    /**
     * An "80mm" setting selects the wider ThermalPrinter arguments, 70f and 46. Any other value,
     * including a null d, uses 48f and 32.
     */
    override fun onSocketConnected(socket: BluetoothSocket, cfg: g0_2?) {
        val remoteDevice = socket.remoteDevice

        val myBridge = payload as JsBridge
        myBridge.printer.javaClass
        try {
            val printer: ThermalPrinter
            if ((cfg!!.d as String) == "80mm") {
                printer = ThermalPrinter(BluetoothPrinterConnection(remoteDevice), 203, 70f, 46)
            } else {
                printer = ThermalPrinter(BluetoothPrinterConnection(remoteDevice), 203, 48f, 32)
            }

            printer.printFormattedText(AppUtils.processImageTags(printer, myBridge.printData))
            printer.disconnectPrinter()
            return
        } catch (e: ConnectionException) {
            // Only connection failures reach the user. The report is posted with runOnUiThread so
            // the dialog is shown on the main thread. Other printer errors are dropped.
            val activity: Activity = target as BaseActivity
            activity.runOnUiThread(TaskDispatcher(activity, e, 4))
        } catch (ignored: PrinterException) {
        } catch (ignored: DeviceException) {
        } catch (ignored: EncodingException) {
        }
    }

    // Kind 18 and the reCAPTCHA kinds (copies of firebase-auth GenericIdpActivity / RecaptchaActivity / reCAPTCHA wrapper, created by no app code) left out: firebase-auth.


    override fun toString(): String {
        return when (kind) {
            // Kind 26 prints the pair as lower and upper insets.
            26 -> "Bounds{lower=" + target + " upper=" + payload + "}"
            else -> super.toString()
        }
    }

    // Font-request result (copy of androidx.core FontRequestWorker, created by no app code) left out: androidx.core.
















    override fun wrapView(view: View): View {
        val label = view.findViewById<View>(R.id.paperSize)
        // paperSize sits two levels below its TextInputLayout, so the grandparent is shown. Any
        // other layout makes this cast fail.
        val textIndexed = label!!.parent.parent as TextInputLayout

        textIndexed.visibility = View.VISIBLE
        return view
    }
}
