package app.flow

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.security.identity.IdentityCredential
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.SparseArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.graphics.drawable.IconCompat
import androidx.gridlayout.widget.GridLayout
import androidx.viewpager2.widget.ViewPager2
import app.bluetooth.DelayedActionRunnable
import app.bluetooth.DialogActionClickListener
import app.bluetooth.EtollRequestData
import app.bluetooth.PaymentForm
import app.bluetooth.PaymentCallback
import app.bluetooth.EtollRequestData as EtollCard
import app.bluetooth.PaymentForm as EtollReader
import app.bluetooth.PaymentCallback as EtollTopUp
import etoll.EtollListener
import app.bluetooth.ErrorDialog as InfoSheet
import app.bluetooth.MaterialAlertBuilder
import app.bluetooth.OptionItem
import app.bluetooth.RequestArgs
import app.listeners.BaseActivity as AppBaseActivity
import app.listeners.DialogActionListener as ClickHandler
import app.listeners.ResultRunnable
import app.listeners.MultiCallback as TaskListener
import app.handler.ErrorRunnable
import app.model2.ItemRecord
import app.model2.MessageStyle
import app.model2.MessageStyle as ViewHolderHost
import app.callbacks3.CallbackHandler
import app.model3.AppStore
import app.network.ApiClient
import app.network.ResultCallback
import app.network.AppToast as Toasts
import app.callbacks2.ChoiceDialog as PurchaseSession
import app.ui.DialogDismissListener2 as DialogClickListener
import app.ui.DialogShowListener
import app.tasks.UiRunnable
import app.progress.ProgressDialog
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.mukesh.OtpView
import com.orderkuota.app.R
import com.w38s.RegisterActivity
import com.w38s.SendMoneyDetailsActivity
import com.w38s.TransactionDetailsActivity
import com.w38s.utils.NativeLib
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.EOFException
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.Signature
import java.util.ArrayDeque
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.Mac
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.collection.SimpleArrayMap
import androidx.collection.ArrayMap
import androidx.collection.ArraySet
import androidx.collection.LongSparseArray
/* Imports used only by the library copies kept in block comments below:
import com.google.android.gms.internal.firebase_auth_api.zzaag
import com.google.android.gms.internal.firebase_auth_api.zzaei
import com.google.android.gms.internal.firebase_auth_api.zzahn
import com.google.android.gms.internal.firebase_auth_api.zzbe
import com.google.android.gms.internal.firebase_auth_api.zzcn
import com.google.android.gms.internal.firebase_auth_api.zzmy
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.auth.FirebaseAuth
*/

/**
 * One class serves many unrelated roles. `kind` is fixed at construction and picks the role. The
 * meaning and type of `first`..`fourth` depend on it. Each method casts the slots to what its own
 * kind stores, so calling a method meant for another kind throws ClassCastException.
 */
class ActionDispatcher : ResultCallback, com.squareup.picasso.Callback, Callback {
    @JvmField
    val kind: Int

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
    }


    override fun onSuccess2(message: String) {
        when (kind) {
            10 -> {
                (first as ProgressDialog).dismiss()
                Toasts.showError((fourth as RegisterActivity).context, message)
            }
            13 -> {
                val activity: AppBaseActivity = fourth as TransactionDetailsActivity
                try {
                    (second as ProgressDialog).dismiss()
                    if ((third as String) == "set") {
                        InfoSheet.show(activity.context, message)
                    } else {
                        Toasts.showError(activity.context, message)
                    }
                } catch (ignored: Exception) {
                }
            }
            24 -> {
                ((fourth as PaymentCallback).data as ProgressDialog).dismiss()
                (second as EtollListener).onError(message)
            }
            25 -> {
                Toasts.showError((fourth as EtollReader).activity, message)
            }
            // The dismiss listener is removed first, so closing the card dialog here does not fire
            // it. The card connection is closed before the error shows.
            26 -> {
                val reader = fourth as EtollReader
                reader.progressDialog.dismiss()
                val dialog: Dialog? = reader.dialog
                if (dialog != null) {
                    dialog.setOnDismissListener(null)
                    reader.dialog.dismiss()
                }
                (second as NativeLib).closeIsoDep()
                Toasts.showError(reader.activity, message)
            }
            else -> {
                val session = fourth as PurchaseSession
                (session.progressDialog as ProgressDialog).dismiss()
                Toasts.showError(session.activity as Activity, message)
            }
        }
    }

    /**
     * A non-null bundle is stored and the previous one for `key` is returned. A null bundle
     * removes the entry and returns what was removed.
     */
    fun setSavedState(key: String, bundle: Bundle?): Bundle? {
        val states = third as HashMap<String, Bundle>
        if (bundle != null) {
            return states.put(key, bundle)
        }
        return states.remove(key)
    }

    /**
     * `second` must be a kind 28 details object from parseDialogInfo. Its `fourth` is a list, which
     * parseDialogInfo sets only when the response has "buttons".
     */
    fun showDialog() {
        val activity = first as Activity
        val view = View.inflate(activity, R.layout.transaction_success_dialog, null)
        val titleView = view.findViewById<View>(R.id.title) as TextView
        val info = second as ActionDispatcher
        titleView.text = info.first as String?
        (view.findViewById<View>(R.id.message) as TextView).text = info.second as String?
        if (info.third as HashMap<*, *>? != null) {
            val group: ViewGroup = view.findViewById<View>(R.id.details) as LinearLayout
            group.removeAllViews()
            for (key in (info.third as HashMap<String, String?>).keys) {
                val row = View.inflate(activity, R.layout.transaction_success_detail, null)
                (row.findViewById<View>(R.id.text) as TextView).text = key
                var value = (info.third as HashMap<String, String?>)[key]
                if (value != null) {
                    // Tokens in each detail value are replaced from this instance's `third`.
                    // HashMap order decides which token is replaced first when tokens overlap. A
                    // null replacement throws.
                    val replacements = third as HashMap<String, String?>?
                    if (replacements != null) {
                        for (token in replacements.keys) {
                            val replacement = (third as HashMap<String, String?>)[token]
                            value = value!!.replace(token, replacement!!)
                        }
                    }
                }
                (row.findViewById<View>(R.id.text2) as TextView).text = value
                group.addView(row)
            }
            view.findViewById<View>(R.id.info)!!.visibility = View.VISIBLE
        }
        val layout = view.findViewById<View>(R.id.footer) as GridLayout
        val buttons = info.fourth as ArrayList<*>? ?: ArrayList<Any>()
        // One button fills a single column and reports index 0. Two or more use indices 1 and 2,
        // and extra buttons are not shown. No list or an empty one leaves both buttons as in the
        // layout.
        if (buttons.size == 1) {
            layout.columnCount = 1
            val button = view.findViewById<View>(R.id.button) as MaterialButton
            button.text = (buttons[0] as OptionItem).title
            button.setOnClickListener(DialogActionClickListener(this, 0))
            view.findViewById<View>(R.id.button2)!!.visibility = View.GONE
        } else if (buttons.size >= 2) {
            layout.columnCount = 2
            val button = view.findViewById<View>(R.id.button) as MaterialButton
            button.text = (buttons[0] as OptionItem).title
            button.setOnClickListener(DialogActionClickListener(this, 1))
            val button2 = view.findViewById<View>(R.id.button2) as MaterialButton
            button2.text = (buttons[1] as OptionItem).title
            button2.setOnClickListener(DialogActionClickListener(this, 2))
        }
        // The sheet is kept in `fourth` so the click and show listeners can reach it. It cannot be
        // cancelled by back or outside taps.
        val sheet = BottomSheetDialog(activity)
        fourth = sheet
        sheet.setCancelable(false)
        (fourth as BottomSheetDialog).setContentView(view)
        (fourth as BottomSheetDialog).setOnShowListener(DialogShowListener(this, view, 25))
        (fourth as BottomSheetDialog).show()
    }

    override fun onFailure2(response: String) {
        when (kind) {
            // On success the register token is stored, the phone field is locked and marked, and
            // the sheet closes. On failure the OTP field is cleared so the code can be entered
            // again.
            10 -> {
                val activity = fourth as RegisterActivity
                (first as ProgressDialog).dismiss()
                try {
                    val json = JSONObject(response)
                    if (json.getBoolean("success")) {
                        activity.verificationCode = json.getJSONObject("results").getString("token")
                        val parent = activity.phoneEditText.parent.parent as TextInputLayout
                        parent.setEndIconDrawable(R.drawable.ic_baseline_check_circle_outline_24)
                        parent.isEnabled = false
                        activity.findViewById<View>(R.id.buttonBuy)!!.visibility = View.GONE
                        (second as BottomSheetDialog).dismiss()
                    } else {
                        (third as OtpView).setText("")
                        Toasts.showError(activity.context, json.getString("message"))
                    }
                } catch (e: JSONException) {
                    Toasts.showError(activity.context, e.message)
                }
            }
            // `first` holds the new price as a decimal string. Parsing it throws
            // NumberFormatException, which the JSON catch does not handle.
            13 -> {
                val action = third as String
                val activity = fourth as TransactionDetailsActivity
                try {
                    (second as ProgressDialog).dismiss()
                    val json = JSONObject(response)
                    if (json.getBoolean("success")) {
                        activity.voucherData.price = java.lang.Long.parseLong(first as String)
                        // Every ",00" is removed, for example "10.000,00" becomes "10.000".
                        val priceText = AppStore.formatRupiah(activity.voucherData.price).replace(",00", "")
                        activity.sellingPrice = priceText
                        val priceView = activity.sellingPriceView
                        if (priceView != null) {
                            priceView.text = priceText
                        }
                        if (!json.getString("message").isEmpty()) {
                            Toasts.showSuccess(activity.context, json.getString("message"))
                        }
                        // A successful "set", "share" or "print" continues with run action 1, 2 or
                        // 3. Empty messages are never shown.
                        when (action) {
                            "set" -> activity.loadTransaction(activity.transaction.id, TransactionDetailsActivity.DEFAULT_FLAG)
                            "share" -> activity.shareReceiptImage(activity.appStore.prefs.getString("print_header", "")!!, activity.appStore.prefs.getString("print_footer", "")!!)
                            "print" -> activity.printReceipt(false)
                        }
                    } else if (action == "set" && !json.getString("message").isEmpty()) {
                        InfoSheet.show(activity.context, json.getString("message"))
                    } else if (!json.getString("message").isEmpty()) {
                        Toasts.showError(activity.context, json.getString("message"))
                    }
                } catch (e: JSONException) {
                    // "set" reports errors in an info sheet. Other actions use an error toast.
                    if (action == "set") {
                        InfoSheet.show(activity.context, e.message)
                    } else {
                        Toasts.showError(activity.context, e.message)
                    }
                }
            }
            // Needs both the outer and the "etoll" "success". Each failure dismisses the progress
            // dialog and hands the message to the callback.
            24 -> {
                val callback = second as EtollListener
                val topUp = fourth as EtollTopUp
                try {
                    val json = JSONObject(response)
                    if (json.getBoolean("success")) {
                        val result = json.getJSONObject("etoll")
                        if (result.getBoolean("success")) {
                            val results = result.getJSONObject("results")
                            val card = EtollCard()
                            card.cardNumber = first as String?
                            card.amount = third as String?
                            card.transactionId = results.getString("transaction_id")
                            card.atd = results.getString("atd")
                            card.dateTime = results.getString("date_time")
                            card.terminalId = results.getString("terminal_id")
                            card.merchantId = results.getString("merchant_id")
                            PaymentCallback.requestTopupInquiry(topUp, callback, card)
                        } else {
                            (topUp.data as ProgressDialog).dismiss()
                            callback.onError(result.getString("message"))
                        }
                    } else {
                        (topUp.data as ProgressDialog).dismiss()
                        callback.onError(json.getString("message"))
                    }
                } catch (e: JSONException) {
                    (topUp.data as ProgressDialog).dismiss()
                    callback.onError(e.message)
                }
            }
            25 -> {
                val detailView = first as View
                val reader = fourth as EtollReader
                try {
                    val json = JSONObject(response)
                    // Applies only while a request is pending. Clearing `matchedChecker` below
                    // makes any later response for it be ignored.
                    if (json.getString("status") == "success" && reader.matchedChecker != null) {
                        reader.note = json.getString("message")
                        if (json.has("label")) {
                            reader.ticketId = json.getString("label")
                        } else {
                            // Without "label" in the response, the detail label falls back to
                            // R.string.detail.
                            reader.ticketId = reader.activity.getString(R.string.detail)
                        }
                        (detailView.findViewById<View>(R.id.detailLabel) as TextView).text = reader.ticketId
                        (detailView.findViewById<View>(R.id.info) as TextView).text = reader.note
                        detailView.findViewById<View>(R.id.details)!!.visibility = View.VISIBLE
                        (second as ProgressBar).visibility = View.GONE
                        (third as ImageButton).visibility = View.VISIBLE
                        reader.matchedChecker = null
                    }
                } catch (e: JSONException) {
                    Toasts.showError(reader.activity, e.message)
                }
            }
            // Both the outer "success" and the "etoll" result's "success" must be true to
            // continue. Every failure path closes the card connection and closes the dialog
            // without its listener.
            26 -> {
                val nativeLib = second as NativeLib
                val card = first as EtollCard
                val reader = fourth as EtollReader
                val activity = reader.activity
                val dialog = reader.dialog
                try {
                    val json = JSONObject(response)
                    if (json.getBoolean("success")) {
                        val result = json.getJSONObject("etoll")
                        if (result.getBoolean("success")) {
                            val results = result.getJSONObject("results")
                            card.sm = results.getString("sm")
                            card.br = results.getString("br")
                            card.x2 = results.getString("x2")
                            card.x1 = results.getString("x1")
                            card.x0 = results.getString("x0")
                            card.rn = results.getString("rn")
                            ((third as View).findViewById<View>(R.id.title) as TextView).text = "Update Saldo"
                            // From here the dialog can no longer be cancelled while the balance
                            // update continues on the UI thread.
                            dialog?.setCancelable(false)
                            // The value from C_BCATopUp_2 loses its first four characters before
                            // it is stored back in `card.sm`.
                            card.sm = nativeLib.C_BCATopUp_2(card.sm).substring(4)
                            activity.runOnUiThread(UiRunnable(reader, nativeLib, card, 21))
                        } else {
                            nativeLib.closeIsoDep()
                            if (dialog != null) {
                                dialog.setOnDismissListener(null)
                                dialog.dismiss()
                            }
                            Toasts.showError(activity, result.getString("message"))
                        }
                    } else {
                        if (dialog != null) {
                            dialog.setOnDismissListener(null)
                            dialog.dismiss()
                        }
                        nativeLib.closeIsoDep()
                        Toasts.showError(activity, json.getString("message"))
                    }
                } catch (e: JSONException) {
                    if (dialog != null) {
                        dialog.setOnDismissListener(null)
                        dialog.dismiss()
                    }
                    nativeLib.closeIsoDep()
                    Toasts.showError(activity, e.message)
                }
            }
            else -> {
                // Outcomes are tried in order: a non-zero transaction id opens its details, a
                // redirect URL is opened, a message list shows its first entry, and otherwise the
                // same request is retried after 5000 ms. Nothing happens when the progress dialog
                // is null.
                val session = fourth as PurchaseSession
                val activity = session.activity as Activity
                try {
                    val json = JSONObject(response)
                    if (json.getBoolean("success")) {
                        val url: String = if (json.has("redirect_url")) json.getString("redirect_url") else ""
                        // On success "message" must be a JSON array. A string there raises
                        // JSONException and shows that error instead.
                        val messages: JSONArray? = if (json.has("message")) json.getJSONArray("message") else null
                        val transactionId = if (json.has("transaction_id")) json.getInt("transaction_id") else 0
                        val progress = session.progressDialog as ProgressDialog?
                        if (progress != null) {
                            if (transactionId != 0) {
                                progress.dismiss()
                                (session.sheetDialog as BottomSheetDialog).dismiss()
                                val intent = Intent(activity, TransactionDetailsActivity::class.java)
                                intent.putExtra("id", transactionId)
                                val reference = session.reference as String?
                                intent.putExtra("ref", reference ?: "")
                                activity.startActivity(intent)
                            } else if (url.isNotEmpty()) {
                                (session.progressDialog as ProgressDialog).dismiss()
                                (session.sheetDialog as BottomSheetDialog).dismiss()
                                (second as AppStore).openUrl(url)
                            } else if (messages != null) {
                                (session.progressDialog as ProgressDialog).dismiss()
                                (session.sheetDialog as BottomSheetDialog).dismiss()
                                Toasts.showError(activity, messages.getString(0))
                            } else {
                                val handler = Handler(Looper.getMainLooper())
                                val tokenValue = first as String
                                val args = third as RequestArgs
                                // Polls again with the same token and arguments. This continues
                                // until a response carries an id, a URL or messages.
                                handler.postDelayed(DelayedActionRunnable(this, tokenValue, args, 0), 5000L)
                            }
                        }
                    } else {
                        (session.progressDialog as ProgressDialog).dismiss()
                        Toasts.showError(activity, json.getString("message"))
                    }
                } catch (e: JSONException) {
                    (session.progressDialog as ProgressDialog).dismiss()
                    Toasts.showError(activity, e.message)
                }
            }
        }
    }

    /* Kind 17 (copy of ViewPager2's page accessibility actions, created by no app code) left out: ViewPager2 does this itself.
    /**
     * All four page actions are cleared first. Then only the directions that exist are added back:
     * next while pager.d < count - 1, previous while pager.d > 0.
     */
    fun updatePageActions() {
        val previousCommand = second as b2.l0_2
        val nextCommand = first as o2.k_2
        val pager = fourth as ViewPager2
        var previousId = android.R.id.accessibilityActionPageLeft
        r0.j0_2.o(pager, android.R.id.accessibilityActionPageLeft)
        r0.j0_2.j(pager, 0)
        r0.j0_2.o(pager, android.R.id.accessibilityActionPageRight)
        r0.j0_2.j(pager, 0)
        r0.j0_2.o(pager, android.R.id.accessibilityActionPageUp)
        r0.j0_2.j(pager, 0)
        r0.j0_2.o(pager, android.R.id.accessibilityActionPageDown)
        r0.j0_2.j(pager, 0)
        if (pager.adapter != null) {
            val count = pager.adapter!!.a()
            if (count != 0 && pager.x) {
                if (pager.orientation == 0) {
                    // When pager.m.G() returns 1, left and right swap, so "next" becomes
                    // page-left.
                    val rtl = pager.m.G() == 1
                    val nextId = if (rtl) android.R.id.accessibilityActionPageLeft else android.R.id.accessibilityActionPageRight
                    if (rtl) {
                        previousId = android.R.id.accessibilityActionPageRight
                    }
                    if (pager.d < count - 1) {
                        r0.j0_2.p(pager, s0.c_2(nextId, null), nextCommand)
                    }
                    if (pager.d > 0) {
                        r0.j0_2.p(pager, s0.c_2(previousId, null), previousCommand)
                        return
                    }
                } else {
                    if (pager.d < count - 1) {
                        r0.j0_2.p(pager, s0.c_2(android.R.id.accessibilityActionPageDown, null), nextCommand)
                    }
                    if (pager.d > 0) {
                        r0.j0_2.p(pager, s0.c_2(android.R.id.accessibilityActionPageUp, null), previousCommand)
                    }
                }
            }
        }
    }

    constructor(pager: ViewPager2?) {
        kind = 17
        fourth = pager
        first = o2.k_2(this, 0)
        second = b2.l0_2(this, 28)
    }
    */

    /* Encrypted prefs read/write and user-from-JSON parsing (copies of firebase-auth internals) left out: firebase-auth.
    /**
     * Returns null when the key is absent, when the keyset is unavailable, or when decryption
     * fails. Values without the "ENCRYPTED:" prefix are returned exactly as stored.
     */
    fun readString(key: String): String? {
        val stored = (third as SharedPreferences).getString(key, null)
        if (stored != null) {
            if (stored.startsWith("ENCRYPTED:")) {
                val helper = p7.p_2.a(second as Context, first as String)
                // Drops the 10-character "ENCRYPTED:" prefix. The rest is Base64 written by
                // writeString.
                val encoded = stored.substring(10)
                com.google.android.gms.common.internal.d0_2.g(encoded)
                val keysetManager: zzmy? = helper.b
                if (keysetManager == null) {
                    Log.e("FirebearStorageCryptoHelper", "KeysetManager failed to initialize - unable to decrypt data")
                    return null
                }
                val error: Exception = try {
                    // The keyset manager is locked for both decrypt and encrypt, so the two never
                    // use it at the same time.
                    synchronized(keysetManager) {
                        val aead = helper.b.zza().zza(zzcn.zza(), zzbe::class.java)
                        // Flag 2 is Base64.NO_WRAP, matching the encoding in writeString.
                        return String(aead.zza(Base64.decode(encoded, 2), null), StandardCharsets.UTF_8)
                    }
                } catch (e: GeneralSecurityException) {
                    e
                } catch (e: IllegalArgumentException) {
                    e
                }
                Log.e("FirebearStorageCryptoHelper", "Exception encountered while decrypting bytes:\n" + error.message)
                return null
            }
            return stored
        }
        return null
    }

    /**
     * "cachedTokenState", "applicationName", "anonymous", "version" and "userInfos" must all be
     * present. A missing one, or any parse error caught below, is logged and gives null. An empty
     * "userInfos" array also gives null.
     */
    fun parseUser(json: JSONObject): p7.e_2? {
        val error: Throwable = try {
            val cachedTokenState = json.getString("cachedTokenState")
            val applicationName = json.getString("applicationName")
            val anonymous = json.getBoolean("anonymous")
            var version = "2"
            val storedVersion = json.getString("version")
            if (storedVersion != null) {
                version = storedVersion
            }
            val userInfos = json.getJSONArray("userInfos")
            val length = userInfos.length()
            if (length == 0) {
                return null
            }
            val providerData = ArrayList<Any?>(length)
            for (index in 0 until length) {
                providerData.add(p7.c_2.b(userInfos.getString(index)))
            }
            val app = k7.g_2.e(applicationName)
            val user = p7.e_2(app, providerData)
            if (!TextUtils.isEmpty(cachedTokenState)) {
                val tokenState = zzahn.zzb(cachedTokenState)
                com.google.android.gms.common.internal.d0_2.g(tokenState)
                user.a = tokenState
            }
            // Only a false flag is written. A true flag leaves the field at whatever p7.e_2 starts
            // with.
            if (!anonymous) {
                user.n = false
            }
            user.m = version
            if (json.has("userMetadata")) {
                val metadata = p7.f_2.a(json.getJSONObject("userMetadata"))
                if (metadata != null) {
                    user.o = metadata
                }
            }
            if (json.has("userMultiFactorInfo")) {
                val factors = json.getJSONArray("userMultiFactorInfo")
                if (factors != null) {
                    val factorList = ArrayList<Any?>()
                    for (index in 0 until factors.length()) {
                        val factor = JSONObject(factors.getString(index))
                        val factorIdKey = factor.optString("factorIdKey")
                        // A factor whose "factorIdKey" is neither "phone" nor "totp" adds null, so
                        // list positions still line up with the stored array.
                        factorList.add(
                            if ("phone" == factorIdKey) {
                                o7.u_2.d(factor)
                            } else if (factorIdKey == "totp") {
                                o7.x_2.d(factor)
                            } else {
                                null
                            },
                        )
                    }
                    user.e(factorList)
                }
            }
            if (json.has("passkeyInfo")) {
                val passkeys = json.getJSONArray("passkeyInfo")
                if (passkeys != null) {
                    val passkeyList = ArrayList<Any?>()
                    for (index in 0 until passkeys.length()) {
                        passkeyList.add(o7.d0_2.c(JSONObject(passkeys.getString(index))))
                    }
                    user.s = passkeyList
                    return user
                }
            }
            return user
        } catch (e: JSONException) {
            e
        } catch (e: ArrayIndexOutOfBoundsException) {
            e
        } catch (e: IllegalArgumentException) {
            e
        } catch (e: zzaag) {
            e
        }
        Log.wtf((fourth as c5.a_2).a, error)
        return null
    }

    /**
     * On any failure nothing is written, and an earlier value under `key` stays as it was. Success
     * stores "ENCRYPTED:" plus NO_WRAP Base64, the format readString expects.
     */
    fun writeString(key: String, value: String) {
        val helper = p7.p_2.a(second as Context, first as String)
        com.google.android.gms.common.internal.d0_2.g(value)
        val keysetManager: zzmy? = helper.b
        var encrypted: String? = null
        if (keysetManager == null) {
            Log.e("FirebearStorageCryptoHelper", "KeysetManager failed to initialize - unable to encrypt data")
        } else {
            try {
                synchronized(keysetManager) {
                    encrypted = Base64.encodeToString(
                        helper.b.zza().zza(zzcn.zza(), zzbe::class.java)
                            .zzb(value.toByteArray(StandardCharsets.UTF_8), null),
                        2,
                    )
                }
            } catch (e: GeneralSecurityException) {
                Log.e("FirebearStorageCryptoHelper", "Exception encountered while encrypting bytes:\n" + e.message)
            }
        }
        if (encrypted != null) {
            val prefixed = "ENCRYPTED:" + encrypted
            (third as SharedPreferences).edit().putString(key, prefixed).apply()
        }
    }
    */



    /* Kind 23 (copy of firebase-components RestrictedComponentContainer, created by no app code) left out: firebase-components.
    fun getSet(type: Class<*>): Set<*> {
        return e(q7.r_2.a(type))
    }

    /**
     * Only types declared as direct dependencies may be requested. Others throw a5.c_2.
     */
    override fun a(type: Class<*>): Any? {
        if (!(first as Set<*>).contains(q7.r_2.a(type))) {
            val message = "Attempting to request an undeclared dependency $type."
            throw a5.c_2(message)
        }
        val value = (fourth as q7.c_2).a(type)
        // A request for y7.a_2 is still fetched from the container and type-checked by the cast.
        // The caller, however, receives a new q7.s_2 instead of it.
        if (type != y7.a_2::class.java) {
            return value
        }
        value as y7.a_2
        return q7.s_2()
    }

    override fun b(qualified: q7.r_2): b8.a_2 {
        if (!(second as Set<*>).contains(qualified)) {
            throw a5.c_2("Attempting to request an undeclared dependency Provider<$qualified>.")
        }
        return (fourth as q7.c_2).b(qualified)
    }

    override fun e(qualified: q7.r_2): Set<*> {
        if (!(third as Set<*>).contains(qualified)) {
            throw a5.c_2("Attempting to request an undeclared dependency Set<$qualified>.")
        }
        return (fourth as q7.c_2).e(qualified)
    }

    override fun f(type: Class<*>): b8.a_2 {
        return b(q7.r_2.a(type))
    }

    override fun g(qualified: q7.r_2): Any? {
        if (!(first as Set<*>).contains(qualified)) {
            throw a5.c_2("Attempting to request an undeclared dependency $qualified.")
        }
        return (fourth as q7.c_2).g(qualified)
    }

    /**
     * Sorts each declared dependency into an allowed-set. Injection 0 is direct, 2 is deferred,
     * and anything else is a provider. Type 2 marks a set dependency. `first`, `second` and
     * `third` are the sets that a, b/f and e/g check against.
     */
    constructor(component: q7.b_2, container: q7.c_2?) {
        kind = 23
        val directSet = HashSet<Any?>()
        val providerSet = HashSet<Any?>()
        val deferredSet = HashSet<Any?>()
        val directSetOfSet = HashSet<Any?>()
        val providerSetOfSet = HashSet<Any?>()
        val dependencies = component.c as Set<*>
        val published = component.g as Set<*>
        for (item in dependencies) {
            val dependency = item as q7.i_2
            val injection = dependency.c
            val type = dependency.b
            val direct = injection == 0
            val qualified = dependency.a
            if (direct) {
                if (type == 2) {
                    directSetOfSet.add(qualified)
                    continue
                }
                directSet.add(qualified)
                continue
            }
            if (injection == 2) {
                deferredSet.add(qualified)
                continue
            }
            if (type == 2) {
                providerSetOfSet.add(qualified)
                continue
            }
            providerSet.add(qualified)
        }
        // A component that publishes anything may also request y7.a_2 directly, which a() answers
        // specially.
        if (!published.isEmpty()) {
            directSet.add(q7.r_2.a(y7.a_2::class.java))
        }
        first = Collections.unmodifiableSet(directSet)
        second = Collections.unmodifiableSet(providerSet)
        Collections.unmodifiableSet(deferredSet)
        third = Collections.unmodifiableSet(directSetOfSet)
        Collections.unmodifiableSet(providerSetOfSet)
        fourth = container
    }
    */


    /**
     * Runs on the OkHttp callback thread. The body is copied into an in-memory Buffer, so the copy
     * outlives `response.close()` below, even when the UI runnable runs later.
     */
    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        val callback = second as ResultCallback
        val body = response.body!!
        // Read a copy of the body so the original response can be closed
        val source = body.source().peek()
        val buffer = Buffer()
        // Asks the source to buffer the whole body. A larger body costs memory, not a partial
        // read.
        source.request(Long.MAX_VALUE)
        var remaining = minOf(Long.MAX_VALUE, source.buffer.size)
        // Moves everything buffered into `buffer`. A source that ends before `remaining` bytes
        // arrive throws EOFException.
        while (remaining > 0L) {
            val read = source.read(buffer, remaining)
            if (read == -1L) {
                throw EOFException()
            }
            remaining -= read
        }
        val copy = buffer.asResponseBody(body.contentType(), buffer.size)
        val activity = (fourth as ApiClient).activity
        // With an activity, the callback runs on the UI thread through ResponseRunnable. Without
        // one it runs here on the network thread.
        if (activity != null) {
            val url = first as String
            val headers = third as Map<*, *>
            activity.runOnUiThread(ResultRunnable(this, copy, response, url, headers, callback, 1))
        } else {
            callback.onFailure2(copy.string())
        }
        // Closed right after dispatch. `copy` does not depend on the response, so the posted
        // runnable can still read it.
        response.close()
    }

    /**
     * Like onResponse, this posts to the activity when there is one. Without one it runs here on
     * the network thread.
     */
    override fun onFailure(call: Call, e: IOException) {
        val activity = (fourth as ApiClient).activity
        val callback = second as ResultCallback
        val runnable = ErrorRunnable(this, callback, 2)
        if (activity != null) {
            activity.runOnUiThread(runnable)
        } else {
            runnable.run()
        }
    }




    /* Kind 5 provider (copy of datatransport runtime internals, created by no app code) left out: transport-runtime.
    /**
     * Resolves the four providers now and returns a new kind 5 instance built from them.
     */
    override fun get(): Any {
        val executor = (first as tb.a_2).get() as Executor
        val registry = (second as tb.a_2).get() as i4.d_2
        val store = (third as a3.l_2).get() as a3.l_2
        val scheduler = (fourth as tb.a_2).get() as j4.c_2
        return ActionDispatcher(executor, registry, store, scheduler, 5, false)
    }
    */

    override fun onError(e: Exception) {
        (first as ProgressDialog).dismiss()
    }

    /* Kind 15 fragment-store lookups (copies of androidx.fragment FragmentStore internals, created by no app code) left out: androidx.fragment.
    /**
     * Adding the same fragment twice throws. The list is modified and copied only while holding
     * its own monitor.
     */
    fun addFragment(fragment: n1.z_2) {
        if ((first as ArrayList<Any?>).contains(fragment)) {
            throw IllegalStateException("Fragment already added: $fragment")
        }
        synchronized(first as ArrayList<Any?>) {
            (first as ArrayList<Any?>).add(fragment)
        }
        fragment.r = true
    }

    fun findActiveFragment(who: String): n1.z_2? {
        val state = (second as HashMap<String, n1.w0_2?>)[who]
        if (state != null) {
            return state.c
        }
        return null
    }

    /**
     * Searches each active fragment and then, recursively, its child manager. A non-null state
     * must have a fragment, or `!!` throws.
     */
    fun findFragmentByWho(who: String): n1.z_2? {
        for (state in (second as HashMap<String, n1.w0_2?>).values) {
            if (state != null) {
                var fragment: n1.z_2? = state.c
                if (who != fragment!!.f) {
                    fragment = fragment.C.c.findFragmentByWho(who)
                }
                if (fragment != null) {
                    return fragment
                }
            }
        }
        return null
    }

    /**
     * A null state adds null instead of being skipped, so the result has one entry per map key.
     * getActiveStates skips them.
     */
    fun getActiveFragments(): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        for (state in (second as HashMap<String, n1.w0_2?>).values) {
            if (state != null) {
                list.add(state.c)
                continue
            }
            list.add(null)
        }
        return list
    }

    /**
     * Does nothing if the fragment's `who` already maps to a state, so the first registered state
     * wins.
     */
    fun makeActive(state: n1.w0_2) {
        val fragment = state.c
        val who = fragment.f
        val active = second as HashMap<String?, Any?>
        if (active[who] != null) {
            return
        }
        active[fragment.f] = state
        if (n1.r0_2.L(2)) {
            Log.v("FragmentManager", "Added fragment to active set $fragment")
        }
    }

    fun makeInactive(state: n1.w0_2) {
        val active = second as HashMap<String?, Any?>
        val fragment = state.c
        if (fragment.J) {
            (fourth as n1.t0_2).f(fragment)
        }
        // Clears the slot only when it still holds this exact state. The key stays in the map with
        // a null value.
        if (active[fragment.f] === state && active.put(fragment.f, null) != null && n1.r0_2.L(2)) {
            Log.v("FragmentManager", "Removed fragment from active set $fragment")
        }
    }
    */

    /**
     * Depth-first post-order, so a node is appended only after all its dependencies. Example:
     * edges a→b, a→c, b→c with dfs(a) give [c, b, a].
     */
    fun dfs(node: Any?, result: ArrayList<Any?>, visited: HashSet<Any?>) {
        if (result.contains(node)) {
            return
        }
        // `visited` holds only the current path, because each node is removed again on exit. A
        // node reached twice through different branches is therefore skipped by the `result`
        // check, not reported as a cycle.
        if (visited.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visited.add(node)
        val edges = (second as SimpleArrayMap<Any?, Any?>).get(node) as ArrayList<*>?
        if (edges != null) {
            val size = edges.size
            for (index in 0 until size) {
                dfs(edges[index], result, visited)
            }
        }
        visited.remove(node)
        result.add(node)
    }



    /**
     * The ImageView's drawable must be a BitmapDrawable. Its bitmap is shown in the zoomable view
     * inside the receipt dialog.
     */
    override fun onSuccess() {
        (first as ProgressDialog).dismiss()
        val imageView = second as SubsamplingScaleImageView
        imageView.setImage(ImageSource.bitmap(((third as ImageView).drawable as BitmapDrawable).bitmap))
        val activity = fourth as SendMoneyDetailsActivity
        activity.receiptUrl = activity.transaction.receipt
        val builder = MaterialAlertBuilder(activity.context)
        builder.setTitle(R.string.receipt)
        builder.setView(imageView)
        builder.setCancelable(true)
        builder.setPositiveButton(R.string.download, ClickHandler(this, 4))
        builder.setNegativeButton(R.string.close, DialogClickListener(9))
        builder.show()
    }

    /* Kind 14 action-mode callbacks (copy of appcompat SupportActionModeWrapper.CallbackWrapper, created by no app code) left out: appcompat.
    /**
     * Wrappers are reused by identity of `mode`. The list only grows.
     */
    fun getActionModeWrapper(mode: l.a_2?): l.e_2 {
        val wrappers = third as ArrayList<Any?>
        val size = wrappers.size
        for (index in 0 until size) {
            val wrapper = wrappers[index] as l.e_2?
            if (wrapper != null && wrapper.b === mode) {
                return wrapper
            }
        }
        val wrapper = l.e_2(second as Context, mode)
        wrappers.add(wrapper)
        return wrapper
    }

    fun onActionItemClicked(mode: l.a_2?, item: MenuItem): Boolean {
        return (first as ActionMode.Callback).onActionItemClicked(
            getActionModeWrapper(mode),
            m.s_2(second as Context, item as l0.a_2),
        )
    }

    /**
     * Wrapped menus are cached per original menu, so repeated calls pass the same wrapper to the
     * callback.
     */
    fun onCreateActionMode(mode: l.a_2?, menu: Menu): Boolean {
        val callback = first as ActionMode.Callback
        val wrapper = getActionModeWrapper(mode)
        val menus = fourth as t.k_2
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = m.a0_2(second as Context, menu as m.l_2)
            menus.put(menu, wrappedMenu)
        }
        return callback.onCreateActionMode(wrapper, wrappedMenu)
    }
    */

    fun getActiveStates(): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        for (state in (second as HashMap<String, Any?>).values) {
            if (state != null) {
                list.add(state)
            }
        }
        return list
    }


    /**
     * Returns the shared immutable empty list when there are no fragments. Otherwise it returns a
     * snapshot, which later adds do not change.
     */
    fun getFragments(): List<*> {
        if ((first as ArrayList<*>).isEmpty()) {
            return Collections.EMPTY_LIST
        }
        synchronized(first as ArrayList<*>) {
            return ArrayList(first as ArrayList<*>)
        }
    }

    /* Kinds 18 and 19 (copy of firebase-auth's reCAPTCHA call wrapper, created by no app code) left out: firebase-auth.
    /**
     * Kind 18 wraps the first call. Kind 19 is the retry stage it chains.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            18 -> {
                val action = second as RecaptchaAction
                val auth = third as FirebaseAuth
                val tenant = first as String
                val continuation = fourth as o2.k_2
                val result: Task<Any?>
                if (task.isSuccessful) {
                    result = Tasks.forResult(task.result)
                } else {
                    val exception = task.exception
                    com.google.android.gms.common.internal.d0_2.g(exception)
                    // When zzaei.zzd accepts the exception, the flow switches to a token from
                    // `auth.f()` followed by the continuation. Other failures are returned as a
                    // failed task.
                    if (zzaei.zzd(exception)) {
                        if (Log.isLoggable("RecaptchaCallWrapper", Log.INFO)) {
                            Log.i(
                                "RecaptchaCallWrapper",
                                "Falling back to recaptcha enterprise flow for action " + action,
                            )
                        }
                        // The holder is created lazily. It is assigned under the `auth` lock, so
                        // concurrent callers see one published value.
                        if (auth.f() == null) {
                            val app = auth.a
                            val factory = p7.v_2()
                            val holder = b4.h()
                            holder.a = Any()
                            holder.f = HashMap()
                            holder.c = app
                            holder.d = auth
                            holder.e = factory
                            synchronized(auth) {
                                auth.j = holder
                            }
                        }
                        val config = auth.f()
                        val tokenTask = config.k(tenant, false, action) as Task<Any?>
                        // Kind 19 retry stage, holding the same tenant, config, action and
                        // continuation.
                        val retry = ActionDispatcher(tenant, config, action, continuation, 19, false)
                        result = tokenTask
                            .continueWithTask(continuation as Continuation<Any?, Task<Any?>>)
                            .continueWithTask(retry as Continuation<Any?, Task<Any?>>)
                    } else {
                        Log.e(
                            "RecaptchaCallWrapper",
                            "Initial task failed for action " + action + "with exception - " + exception!!.message,
                        )
                        result = Tasks.forException(exception)
                    }
                }
                return result
            }
            else -> {
                val tenant = first as String
                var current = task
                if (!current.isSuccessful) {
                    val exception = current.exception
                    com.google.android.gms.common.internal.d0_2.g(exception)
                    // When zzaei.zzc accepts the exception, the token is fetched again with `true`
                    // and the continuation rerun. The new task is not wrapped again, so this
                    // refreshes at most once.
                    if (zzaei.zzc(exception)) {
                        if (Log.isLoggable("RecaptchaCallWrapper", Log.INFO)) {
                            Log.i(
                                "RecaptchaCallWrapper",
                                "Invalid token - Refreshing Recaptcha Enterprise config and fetching new token for tenant " +
                                    tenant,
                            )
                        }
                        current = ((second as b4.h).k(tenant, true, third as RecaptchaAction) as Task<Any?>)
                            .continueWithTask(fourth as Continuation<Any?, Task<Any?>>)
                    }
                }
                return current
            }
        }
    }
    */

    override fun toString(): String {
        return when (kind) {
            3 -> fourth.toString()
            else -> super.toString()
        }
    }

    /**
     * The permission check runs once and is cached in `third`. A denial is logged again on every
     * call while debug logging is on. 0 is PackageManager.PERMISSION_GRANTED.
     */
    fun hasNetworkStatePermission(context: Context): Boolean {
        if (third as Boolean? == null) {
            third = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0
        }
        if (!(third as Boolean) && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest",
            )
        }
        return third as Boolean
    }

    /**
     * Same caching as above, kept in `second`.
     */
    fun hasWakeLockPermission(context: Context): Boolean {
        if (second as Boolean? == null) {
            second = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0
        }
        if (!(second as Boolean) && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest",
            )
        }
        return second as Boolean
    }





    /**
     * Arguments are ordered fourth, first, second, third, unlike the constructor below.
     */
    constructor(fourthValue: Any?, firstValue: Any?, secondValue: Any?, thirdValue: Any?, kind: Int) {
        this.kind = kind
        fourth = fourthValue
        first = firstValue
        second = secondValue
        third = thirdValue
    }

    /**
     * Arguments are in slot order. The Boolean only tells this overload apart.
     */
    constructor(firstValue: Any?, secondValue: Any?, thirdValue: Any?, fourthValue: Any?, kind: Int, unused: Boolean) {
        this.kind = kind
        first = firstValue
        second = secondValue
        third = thirdValue
        fourth = fourthValue
    }

    /**
     * Arguments are ordered fourth, second, first (text), third.
     */
    constructor(fourthValue: Any?, secondValue: Any?, text: String?, thirdValue: Any?, kind: Int) {
        this.kind = kind
        second = secondValue
        first = text
        third = thirdValue
        fourth = fourthValue
    }

    constructor(activity: Activity?, details: ActionDispatcher?) {
        kind = 29
        first = activity
        second = details
    }


    /* Kind 4 (copy of androidx.core NotificationCompatBuilder, created by no app code) left out: use NotificationCompat.Builder.build().
    /**
     * Copies the builder into a platform Notification.Builder held in `second`. Extras collected
     * on the way go to the Bundle in `fourth`.
     */
    constructor(builder: f0.r_2) {
        kind = 4
        ArrayList<Any?>()
        fourth = Bundle()
        third = builder
        val context = builder.a
        var people: ArrayList<*>? = builder.t
        val personList: ArrayList<*>? = builder.c
        val invisibleActions: ArrayList<*> = builder.d
        first = context
        val sdk = Build.VERSION.SDK_INT
        // From API 26 the builder is created with the channel in `builder.q`.
        if (sdk >= 26) {
            second = f0.t_2.a(context, builder.q)
        } else {
            second = Notification.Builder(context)
        }
        // Flag bits follow Notification: 0x2 ongoing, 0x8 only alert once, 0x10 auto cancel, 0x80
        // high priority for the full-screen flag.
        val notification = builder.s
        (second as Notification.Builder).setWhen(notification.`when`)
            .setSmallIcon(notification.icon, notification.iconLevel)
            .setContent(notification.contentView)
            .setTicker(notification.tickerText, null)
            .setVibrate(notification.vibrate)
            .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
            .setOngoing((notification.flags and 2) != 0)
            .setOnlyAlertOnce((notification.flags and 8) != 0)
            .setAutoCancel((notification.flags and 0x10) != 0)
            .setDefaults(notification.defaults)
            .setContentTitle(builder.e)
            .setContentText(builder.f)
            .setContentInfo(null)
            .setContentIntent(builder.g)
            .setDeleteIntent(notification.deleteIntent)
            .setFullScreenIntent(null, (notification.flags and 0x80) != 0)
            .setNumber(builder.i)
            .setProgress(0, 0, false)
        if (sdk < 23) {
            val platformBuilder = second as Notification.Builder
            val largeIcon = builder.h
            platformBuilder.setLargeIcon(largeIcon?.c())
        } else {
            val platformBuilder = second as Notification.Builder
            val largeIcon = builder.h
            f0.a_2.f(platformBuilder, largeIcon?.g(context))
        }
        (second as Notification.Builder).setSubText(null).setUsesChronometer(false).setPriority(builder.j)
        val actions: ArrayList<*> = builder.b
        val actionCount = actions.size
        var actionIndex = 0
        while (actionIndex < actionCount) {
            val item = actions[actionIndex]
            actionIndex++
            val action = item as f0.l_2
            val actionSdk = Build.VERSION.SDK_INT
            // An action icon is built lazily from its resource id. Id 0 leaves it null, which
            // becomes icon 0 before API 23.
            if (action.b == null) {
                val iconRes = action.e
                if (iconRes != 0) {
                    action.b = IconCompat.b(iconRes)
                }
            }
            val icon = action.b
            val allowGeneratedReplies = action.c
            val actionExtras = action.a
            val intent = action.g
            val title = action.f
            val actionBuilder: Notification.Action.Builder
            if (actionSdk >= 23) {
                actionBuilder = f0.a_2.a(icon?.g(null), title, intent)
            } else {
                val iconId = if (icon != null) icon.d() else 0
                actionBuilder = Notification.Action.Builder(iconId, title, intent)
            }
            // Extras are copied so the action's own Bundle is not changed.
            val extras: Bundle
            if (actionExtras != null) {
                extras = Bundle(actionExtras)
            } else {
                extras = Bundle()
            }
            extras.putBoolean("android.support.allowGeneratedReplies", allowGeneratedReplies)
            if (actionSdk >= 24) {
                f0.s_2.b(actionBuilder, allowGeneratedReplies)
            }
            extras.putInt("android.support.action.semanticAction", 0)
            if (actionSdk >= 28) {
                f0.u_2.a(actionBuilder)
            }
            if (actionSdk >= 29) {
                f0.h.e(actionBuilder)
            }
            if (actionSdk >= 31) {
                f0.v_2.a(actionBuilder)
            }
            extras.putBoolean("android.support.action.showsUserInterface", action.d)
            actionBuilder.addExtras(extras)
            (second as Notification.Builder).addAction(actionBuilder.build())
        }
        val builderExtras = builder.n
        if (builderExtras != null) {
            (fourth as Bundle).putAll(builderExtras)
        }
        val currentSdk = Build.VERSION.SDK_INT
        (second as Notification.Builder).setShowWhen(builder.k)
        (second as Notification.Builder).setLocalOnly(builder.m)
        (second as Notification.Builder).setGroup(null)
        (second as Notification.Builder).setSortKey(null)
        (second as Notification.Builder).setGroupSummary(false)
        (second as Notification.Builder).setCategory(null)
        (second as Notification.Builder).setColor(builder.o)
        (second as Notification.Builder).setVisibility(builder.p)
        (second as Notification.Builder).setPublicVersion(null)
        (second as Notification.Builder).setSound(notification.sound, notification.audioAttributes)
        if (currentSdk < 28) {
            val list: ArrayList<Any?>?
            if (personList == null) {
                list = null
            } else {
                val size = personList.size
                list = ArrayList(size)
                val iterator = personList.iterator()
                if (iterator.hasNext()) {
                    throw a5.b_2.d(iterator)
                }
            }
            if (list != null) {
                if (people == null) {
                    people = list
                } else {
                    val listSize = list.size
                    val capacity = people.size + listSize
                    val merged = t.g_2(capacity)
                    merged.addAll(list)
                    merged.addAll(people)
                    people = ArrayList<Any?>(merged)
                }
            }
        }
        if (people != null && !people.isEmpty()) {
            val personCount = people.size
            var personIndex = 0
            while (personIndex < personCount) {
                val person = people[personIndex]
                personIndex++
                (second as Notification.Builder).addPerson(person as String)
            }
        }
        // Invisible actions are stored under "android.car.EXTENSIONS" as "invisible_actions",
        // keyed "0", "1", and so on. The same entries go into both `builder.n` and the copy in
        // `fourth`.
        if (invisibleActions.size > 0) {
            if (builder.n == null) {
                builder.n = Bundle()
            }
            var carExtensions = builder.n.getBundle("android.car.EXTENSIONS")
            if (carExtensions == null) {
                carExtensions = Bundle()
            }
            val carExtensionsCopy = Bundle(carExtensions)
            val actionsBundle = Bundle()
            for (index in 0 until invisibleActions.size) {
                val key = Integer.toString(index)
                val action = invisibleActions[index] as f0.l_2
                val actionBundle = Bundle()
                if (action.b == null) {
                    val iconRes = action.e
                    if (iconRes != 0) {
                        action.b = IconCompat.b(iconRes)
                    }
                }
                val icon = action.b
                val actionExtras = action.a
                actionBundle.putInt("icon", if (icon != null) icon.d() else 0)
                actionBundle.putCharSequence("title", action.f)
                actionBundle.putParcelable("actionIntent", action.g)
                val extras: Bundle
                if (actionExtras != null) {
                    extras = Bundle(actionExtras)
                } else {
                    extras = Bundle()
                }
                extras.putBoolean("android.support.allowGeneratedReplies", action.c)
                actionBundle.putBundle("extras", extras)
                actionBundle.putParcelableArray("remoteInputs", null)
                actionBundle.putBoolean("showsUserInterface", action.d)
                actionBundle.putInt("semanticAction", 0)
                actionsBundle.putBundle(key, actionBundle)
            }
            carExtensions.putBundle("invisible_actions", actionsBundle)
            carExtensionsCopy.putBundle("invisible_actions", actionsBundle)
            if (builder.n == null) {
                builder.n = Bundle()
            }
            builder.n.putBundle("android.car.EXTENSIONS", carExtensions)
            (fourth as Bundle).putBundle("android.car.EXTENSIONS", carExtensionsCopy)
        }
        val finalSdk = Build.VERSION.SDK_INT
        if (finalSdk >= 24) {
            (second as Notification.Builder).setExtras(builder.n)
            f0.s_2.c(second as Notification.Builder)
        }
        if (finalSdk >= 26) {
            f0.t_2.b(second as Notification.Builder)
            f0.t_2.d(second as Notification.Builder)
            f0.t_2.e(second as Notification.Builder)
            f0.t_2.f(second as Notification.Builder)
            f0.t_2.c(second as Notification.Builder)
            // With a channel id set, sound, defaults, lights and vibration are cleared, because on
            // API 26+ the channel controls them.
            if (!TextUtils.isEmpty(builder.q)) {
                (second as Notification.Builder).setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null)
            }
        }
        if (finalSdk >= 28) {
            val iterator = personList!!.iterator()
            if (iterator.hasNext()) {
                throw a5.b_2.d(iterator)
            }
        }
        if (finalSdk >= 29) {
            f0.h.c(second as Notification.Builder, builder.r)
            f0.h.d(second as Notification.Builder)
        }
    }
    */

    /* Kind 7 (copy of emoji2 MetadataRepo construction, created by no app code) left out: androidx.emoji2.
    /**
     * Counts are read from vector-length ints in `metadata.d`. A zero field offset means a count
     * of 0.
     */
    constructor(typeface: Typeface?, metadata: j1.b_2) {
        kind = 7
        fourth = typeface
        first = metadata
        third = i1.s_2(1024)
        val listOffset = metadata.a(6)
        val count: Int
        if (listOffset != 0) {
            val position = listOffset + metadata.a
            val vector = (metadata.d as ByteBuffer).getInt(position) + position
            count = (metadata.d as ByteBuffer).getInt(vector)
        } else {
            count = 0
        }
        // Two chars per entry, since Character.toChars writes one or two chars at index * 2.
        second = CharArray(count * 2)
        val listOffset2 = metadata.a(6)
        val itemCount: Int
        if (listOffset2 != 0) {
            val position = listOffset2 + metadata.a
            val vector = (metadata.d as ByteBuffer).getInt(position) + position
            itemCount = (metadata.d as ByteBuffer).getInt(vector)
        } else {
            itemCount = 0
        }
        for (index in 0 until itemCount) {
            val emoji = i1.v_2(this, index)
            val item = emoji.b()
            val idOffset = item.a(4)
            Character.toChars(
                if (idOffset != 0) (item.d as ByteBuffer).getInt(idOffset + item.a) else 0,
                second as CharArray,
                index * 2,
            )
            val codepointItem = emoji.b()
            val codepointOffset = codepointItem.a(16)
            val codepointLength: Int
            if (codepointOffset != 0) {
                val position = codepointOffset + codepointItem.a
                val vector = (codepointItem.d as ByteBuffer).getInt(position) + position
                codepointLength = (codepointItem.d as ByteBuffer).getInt(vector)
            } else {
                codepointLength = 0
            }
            fd.a_2.j("invalid metadata codepoint length", codepointLength > 0)
            val root = third as i1.s_2
            val lengthItem = emoji.b()
            val lengthOffset = lengthItem.a(16)
            val length: Int
            if (lengthOffset != 0) {
                val position = lengthOffset + lengthItem.a
                val vector = (lengthItem.d as ByteBuffer).getInt(position) + position
                length = (lengthItem.d as ByteBuffer).getInt(vector)
            } else {
                length = 0
            }
            root.a(emoji, 0, length - 1)
        }
    }
    */

    /**
     * Kinds 1, 8 and 15 start with empty collections, and kind 15 leaves `fourth` null. Every
     * other kind gets null slots and an empty ArrayDeque in `fourth`.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            1 -> {
                first = androidx.core.util.Pools.SimplePool<Any>(10)
                second = SimpleArrayMap<Any?, Any?>(0)
                third = ArrayList<Any?>()
                fourth = HashSet<Any?>()
            }
            8 -> {
                first = ArrayMap<Any?, Any?>(0)
                second = SparseArray<Any?>()
                third = LongSparseArray<Any?>()
                fourth = ArrayMap<Any?, Any?>(0)
            }
            15 -> {
                first = ArrayList<Any?>()
                second = HashMap<Any?, Any?>()
                third = HashMap<Any?, Any?>()
            }
            else -> {
                first = null
                second = null
                third = null
                fourth = ArrayDeque<Any?>()
            }
        }
    }

    /**
     * Work given to `third` runs one task at a time in submission order. `fourth` posts to the
     * main thread.
     */
    constructor(context: Context?, listener: TaskListener?) {
        kind = 16
        third = Executors.newSingleThreadExecutor()
        fourth = Handler(Looper.getMainLooper())
        first = context
        second = listener
    }

    constructor(context: Context?, callback: ActionMode.Callback?) {
        kind = 14
        second = context
        first = callback
        third = ArrayList<Any?>()
        fourth = SimpleArrayMap<Any?, Any?>(0)
    }

    /**
     * Kind 22 holds exactly one primitive. A Signature goes in `first`, a Cipher in `second`, a
     * Mac in `third`, and an IdentityCredential in `fourth`.
     */
    constructor(signature: Signature?) {
        kind = 22
        first = signature
        second = null
        third = null
        fourth = null
    }

    constructor(cipher: Cipher?) {
        kind = 22
        first = null
        second = cipher
        third = null
        fourth = null
    }

    constructor(mac: Mac?) {
        kind = 22
        first = null
        second = null
        third = mac
        fourth = null
    }

    constructor(credential: IdentityCredential?) {
        kind = 22
        first = null
        second = null
        third = null
        fourth = credential
    }

    constructor(
        activity: AppBaseActivity,
        callback: androidx.credentials.playservices.controllers.GetRestoreCredential.b_2?,
    ) {
        kind = 11
        first = activity.applicationContext
        second = callback
        third = Executors.newSingleThreadExecutor()
        fourth = Handler(Looper.getMainLooper())
    }


    companion object {
        @JvmField
        var instance: ActionDispatcher? = null

        /**
         * Missing "title" or "message" becomes an empty string. `third` and `fourth` stay null
         * when "details" or "buttons" are absent.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseDialogInfo(response: JSONObject): ActionDispatcher {
            val details = ActionDispatcher(28, false)
            details.first = if (response.has("title")) response.optString("title") else ""
            details.second = if (response.has("message")) response.optString("message") else ""
            if (response.has("details")) {
                val data = HashMap<String, String>()
                for (j in 0 until response.getJSONArray("details").length()) {
                    val item = response.getJSONArray("details").getJSONArray(j)
                    data[item.getString(0)] = item.getString(1)
                }
                details.third = data
            }
            if (response.has("buttons")) {
                val buttons = ArrayList<OptionItem?>()
                for (j in 0 until response.getJSONArray("buttons").length()) {
                    val item = response.getJSONArray("buttons").getJSONObject(j)
                    val option = OptionItem()
                    option.title = if (item.has("text")) item.optString("text") else ""
                    option.url = if (item.has("url")) item.optString("url") else ""
                    buttons.add(option)
                }
                details.fourth = buttons
            }
            return details
        }

        /**
         * Each key in `info` becomes an upper-cased token, for example "amount" becomes
         * "{AMOUNT}". The token is then replaced in the toolbar, header, rows, foot and buttons.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseTemplate(response: JSONObject, info: JSONObject): ActionDispatcher {
            val data = HashMap<String, String>()
            val it = info.keys()
            while (it.hasNext()) {
                val key = it.next()
                data["{" + key.uppercase(Locale.getDefault()) + "}"] = info.getString(key)
            }
            val details = ActionDispatcher(9, false)
            val options = ItemRecord()
            details.first = options
            val header = ItemRecord()
            details.second = header
            val body = CallbackHandler(8)
            body.target = ArrayList<Any?>()
            body.owner = MessageStyle()
            details.third = body
            details.fourth = ArrayList<Any?>()
            options.subtitle = replaceTokens(data, response.getJSONObject("toolbar").getString("title"), false)
            if (response.getJSONObject("header").has("icon")) {
                header.title = replaceTokens(data, response.getJSONObject("header").getString("icon"), false)
            }
            if (response.getJSONObject("header").has("date")) {
                header.footer = replaceTokens(data, response.getJSONObject("header").getString("date"), false)
            }
            header.subtitle = replaceTokens(data, response.getJSONObject("header").getString("title"), false)
            header.note = replaceTokens(data, response.getJSONObject("header").getString("sub_title"), false)
            val rows = response.getJSONObject("content").getJSONArray("body")
            for (j in 0 until rows.length()) {
                val row = MessageStyle()
                row.label = rows.getJSONArray(j).getString(0)
                row.value = replaceTokens(data, rows.getJSONArray(j).getString(1), false)
                row.kind = if (row.label!!.startsWith("https://")) "icon" else "body"
                // An optional third element is either a text colour string or an object. The
                // object must carry all three colour keys.
                if (rows.getJSONArray(j).length() > 2) {
                    if (rows.getJSONArray(j).get(2) is String) {
                        row.textColor = rows.getJSONArray(j).getString(2)
                    } else if (rows.getJSONArray(j).get(2) is JSONObject) {
                        val child = rows.getJSONArray(j).getJSONObject(2)
                        row.textColor = child.getString("text_color")
                        row.backgroundColor = child.getString("background_color")
                        row.borderColor = child.getString("border_color")
                    }
                }
                ((details.third as CallbackHandler).target as ArrayList<Any?>).add(row)
            }
            if (response.getJSONObject("content").has("foot")) {
                val footer = (details.third as CallbackHandler).owner as MessageStyle
                footer.kind = "foot"
                footer.label = response.getJSONObject("content").getJSONArray("foot").getString(0)
                ((details.third as CallbackHandler).owner as MessageStyle).value =
                    replaceTokens(data, response.getJSONObject("content").getJSONArray("foot").getString(1), false)
            }
            // Footer entries keep their shape: an object becomes a button, an array becomes a list
            // with objects parsed and other values kept, and anything else is added unchanged.
            if (response.has("footer")) {
                val arr = response.getJSONArray("footer")
                for (j in 0 until arr.length()) {
                    val item = arr.get(j)
                    if (item is JSONObject) {
                        (details.fourth as ArrayList<Any?>).add(parseButton(item, data))
                    } else if (item is JSONArray) {
                        val innerItem = ArrayList<Any?>()
                        for (l0 in 0 until item.length()) {
                            val innerItem2 = item.get(l0)
                            if (innerItem2 is JSONObject) {
                                innerItem.add(parseButton(innerItem2, data))
                            } else {
                                innerItem.add(innerItem2)
                            }
                        }
                        (details.fourth as ArrayList<Any?>).add(innerItem)
                    } else {
                        (details.fourth as ArrayList<Any?>).add(item)
                    }
                }
            }
            return details
        }

        /**
         * An empty `content` is returned as is. With `encode`, values are URL-encoded before
         * insertion, for example "{ID}" → "a b" turns "x?id={ID}" into "x?id=a+b". An encoding
         * failure stops further replacements. Without `encode`, a null value throws.
         */
        @JvmStatic
        fun replaceTokens(data: HashMap<String, String>, content: String, encode: Boolean): String {
            var temp = content
            if (temp.isEmpty()) {
                return temp
            }
            for (key in data.keys) {
                if (!encode) {
                    temp = temp.replace(key, data[key]!!)
                } else {
                    try {
                        temp = temp.replace(key, URLEncoder.encode(data[key], StandardCharsets.UTF_8.toString()))
                    } catch (ignored: UnsupportedEncodingException) {
                        break
                    }
                }
            }
            return temp
        }

        /**
         * "text" is required. URL tokens are replaced with URL-encoded values, while text tokens
         * are replaced as is. Missing colours become empty strings.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseButton(button: JSONObject, data: HashMap<String, String>): ViewHolderHost {
            val item = ViewHolderHost()
            item.text = ""
            item.url = ""
            item.backgroundColor = ""
            item.borderColor = ""
            item.textColor = ""
            item.text = replaceTokens(data, button.getString("text"), false)
            item.url = replaceTokens(data, if (button.has("url")) button.getString("url") else "", true)
            item.backgroundColor = if (button.has("background_color")) button.getString("background_color") else ""
            item.borderColor = if (button.has("border_color")) button.getString("border_color") else ""
            item.textColor = if (button.has("text_color")) button.getString("text_color") else ""
            return item
        }

        /**
         * Created lazily under the class lock, so all callers share one kind 0 instance.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): ActionDispatcher {
            if (instance == null) {
                instance = ActionDispatcher(0)
            }
            return instance!!
        }
    }
}
