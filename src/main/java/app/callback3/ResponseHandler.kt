package app.callback3

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.webkit.WebView
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bluetooth.ErrorDialog
import app.bluetooth.RequestCallback
import app.model3.Transaction
import app.network.JsBridge
import app.network.ResultCallback
import app.network.SwipeActionDrawer
import app.sendmoney.SendMoneyFragment
import androidx.recyclerview.widget.RecyclerView
import cashout.CashOutHistoryFragment
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayout
import com.orderkuota.app.R
import com.w38s.SendMoneyActivity
import com.w38s.SendMoneyDetailsActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import norrotro.QrisSendFragment
import app.fragment.WithdrawFragment
/* Imports used only by the library copies kept in block comments below:
import app.credential.CredentialCallbackStub
import app.credential.CredentialClient
import app.credential.CredentialService
import app.credential.CredentialServiceProxy
import app.callbacks2.u_2
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.identitycredentials.GetCredentialRequest
import com.google.android.gms.internal.identity_credentials.zza
import com.google.android.gms.internal.identity_credentials.zzc
import inflater.LayoutInflaterHelper
import di.dispatch.k_2
import app.support.m_2
import app.image2.n_2
import viewfactory.ViewCreator
import x6.i_2
*/

/**
 * One handler for many callback interfaces: f_kind picks the branch in onError and onSuccess, and
 * each callback casts f_target to the type it expects, so a mismatched target throws
 * ClassCastException.
 */
class ResponseHandler : RequestCallback, ResultCallback {
    @JvmField
    val f_kind: Int

    @JvmField
    var f_target: Any? = null

    // Kind 11 (TaskDispatcher's video upload) holds the name of the folder that saved videos go
    // into.
    val folderName: String?
        get() = f_target as String?

    constructor(target: Any?, kind: Int) {
        this.f_kind = kind
        this.f_target = target
    }

    /**
     * Kind 2. The colors and icons start at 0. The icon margin is 16dp in pixels, so at density
     * 2.0 it is 32.
     */
    constructor(context: Context, canvas: Canvas, viewHolder: RecyclerView.ViewHolder, swipeOffset: Float, swipeDirection: Int) : this(2) {
        val drawer = SwipeActionDrawer()
        val style = Typeface.SANS_SERIF
        drawer.rightColor = 0
        drawer.leftColor = 0
        drawer.rightIcon = 0
        drawer.leftIcon = 0
        drawer.context = context
        drawer.canvas = canvas
        drawer.viewHolder = viewHolder
        drawer.swipeOffset = swipeOffset
        drawer.swipeDirection = swipeDirection
        drawer.iconMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f,
            context.resources.displayMetrics
        ).toInt()

        this.f_target = drawer
    }

    /**
     * Kind 7 leaves f_target null, so any callback that casts the target will fail.
     */
    constructor() : this(7)

    private constructor(kind: Int) {
        this.f_kind = kind
    }

    /* Biometric prompt text observer, identity-credentials RemoteCall, inflater factory, token-refresh failure, snackbar hide and camera-preview failure (copies of androidx.biometric, play-services identity-credentials, appcompat/viewpump, firebase-auth, material and zxing-android-embedded internals, created by no app code) left out.
    override fun onChanged(value: Any?) {
        val input = value as CharSequence?
        val biometricFragment = f_target as m_2
        // A null value is ignored. For any non-null value d(null) runs, even when d0() is false
        // and i0 is skipped.
        if (input != null) {
            if (biometricFragment.d0()) {
                biometricFragment.i0(input)
            }
            biometricFragment.g0_3.d(null)
        }
    }

    override fun accept(service: Any?, callback: Any?) {
        val request = f_target as GetCredentialRequest
        val credentialService = service as CredentialService
        val callback = callback as TaskCompletionSource<*>
        val callbackStub = CredentialCallbackStub(callback)
        val clientProxy = credentialService.getService() as CredentialServiceProxy
        val client: zza = clientProxy as CredentialClient
        // The callback stub is written before the request, and this order is the parcel layout the
        // service reads under transaction code 1.
        val parcel = client.obtainAndWriteInterfaceToken()
        zzc.zzc(parcel, callbackStub)
        zzc.zzb(parcel, request)
        client.transactAndReadExceptionReturnVoid(1, parcel)
    }

    override fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet?
    ): View? {
        val inflater = f_target as LayoutInflaterHelper
        val prefixes = LayoutInflaterHelper.classPrefixes as Set<String?>
        var view: View? = null
        // Prefixes are tried in the set's iteration order and the first non-null view wins. A
        // missing class just moves on to the next prefix.
        for (prefix in prefixes) {
            try {
                view = inflater.createView(name, prefix, attrs)
            } catch (_: ClassNotFoundException) {
            }
            if (view != null) {
                break
            }
        }
        // Reached only when no prefix produced a view.
        if (view == null) {
            return LayoutInflaterHelper.createFallbackView(inflater, name, attrs)
        }
        return view
    }

    override fun onFailure(exception: Exception) {
        // Failures that are not k_2 are ignored.
        if (exception is k_2) {
            val logger = p7.h.e
            logger.e("Failure to refresh token; scheduling refresh after failure")
            val helper = f_target as u_2

            val refresher = helper.c as p7.h
            // The delay in seconds doubles from 30 up to 960 and then stays there. Any other value
            // resets it to 30. For example, 120 becomes 240, and the next refresh is posted 240000
            // ms later.
            when (refresher.b.toInt()) {
                30, 60, 120, 240, 480 -> refresher.b *= 2
                960 -> {}
                else -> refresher.b = 30L
            }
            val currentTimeMillis = System.currentTimeMillis()
            // a is the absolute time of the next refresh in milliseconds. The postDelayed below
            // uses the relative delay.
            refresher.a = refresher.b * 1000 + currentTimeMillis
            logger.e("Scheduling refresh for " + refresher.a)
            refresher.c.postDelayed(refresher.d, refresher.b * 1000)
        }
    }

    fun hideView(view: View) {
        // The view is hidden only while attached, but b(0) always runs.
        if (view.parent != null) {
            view.visibility = View.GONE
        }
        (f_target as i_2).b(0)
    }

    fun notifyPreviewFailed() {
        val preview = f_target as n_2
        // g is read under the lock on h, so the failure message is only sent while g holds.
        synchronized(preview.h) {
            if (preview.g) {
                preview.c.obtainMessage(R.id.zxing_preview_failed).sendToTarget()
            }
        }
    }
    */

    private fun logDebug(message: String) {
    }

    private fun logError(message: String) {
    }






    override fun onSuccess2(error: String) {
        when (f_kind) {
            12 -> {
                val fragment = f_target as CashOutHistoryFragment
                val refreshLayout: SwipeRefreshLayout = fragment.refreshLayout
                // The refresh spinner and loading flag are reset before the l() check, so they
                // clear even when the fragment has no l().
                if (refreshLayout.isRefreshing) {
                    refreshLayout.setRefreshing(false)
                }
                fragment.loading = false
                if (fragment.activity == null) {
                    return
                }
                // On the first page the empty-state layout replaces the list. On later pages the
                // page counter steps back, so the failed page is requested again.
                if (fragment.page == 1 && fragment.context != null) {
                    fragment.shimmerLayout.stopShimmer()
                    fragment.shimmerLayout.setVisibility(View.GONE)
                    fragment.historyList.setVisibility(View.GONE)
                    fragment.infoLayout.setVisibility(View.VISIBLE)
                } else {
                    fragment.page--
                }
                ErrorDialog.show(fragment.context, error)
            }

            // Kinds 16 and 17 ignore errors.
            16, 17 -> {
            }

            else -> {
                val fragment = f_target as SendMoneyFragment
                if (fragment.activity == null) {
                    return
                }
                // The progress dialog is dismissed before the error dialog is shown.
                fragment.progressDialog.dismiss()
                ErrorDialog.show(fragment.requireContext(), error)
            }
        }
    }

    override fun onFailure2(response: String) {
        when (f_kind) {
            12 -> {
                val fragment = f_target as CashOutHistoryFragment
                if (fragment.activity == null) {
                    return
                }
                val refreshLayout: SwipeRefreshLayout = fragment.refreshLayout
                if (refreshLayout.isRefreshing) {
                    refreshLayout.setRefreshing(false)
                }
                fragment.loading = false
                // This repeats the l() check made above, after the refresh state is reset.
                if (fragment.activity == null) {
                    return
                }
                fragment.shimmerLayout.stopShimmer()
                fragment.shimmerLayout.setVisibility(View.GONE)
                try {
                    val json = JSONObject(response)
                    if (json.getBoolean("success")) {
                        val historyObj = json.getJSONObject("cashout_history")
                        // The template is saved before pages and results are read, so it stays
                        // stored even if a later key is missing.
                        fragment.apiClient.prefs.edit()
                            .putString("cashout_details_template", historyObj.getJSONObject("template").toString())
                            .apply()
                        fragment.itemCount = historyObj.getInt("pages")
                        val results: JSONArray = historyObj.getJSONArray("results")
                        if (results.length() > 0) {
                            // The loading footer is removed before new rows are appended and is
                            // re-added as a trailing null afterwards. Each append notifies with
                            // the new row's position.
                            fragment.historyAdapter.removeTrailingNull()
                            val firstNewPosition = fragment.historyAdapter.items.size
                            for (i in 0 until results.length()) {
                                val adapter = fragment.historyAdapter
                                val item = Transaction.parse(fragment.requireActivity(), results.getJSONObject(i))
                                val items = adapter.items
                                items.add(item)
                                adapter.notifyItemInserted(items.size - 1)
                            }
                            // Scrolls to the first newly added row.
                            fragment.historyList.scrollToPosition(firstNewPosition)
                            // Trailing null entry marks the loading footer
                            val adapter = fragment.historyAdapter
                            val items = adapter.items
                            items.add(null)
                            adapter.notifyItemInserted(items.size - 1)
                            if (fragment.page == 1) {
                                fragment.infoLayout.setVisibility(View.GONE)
                                fragment.historyList.setVisibility(View.VISIBLE)
                            }
                        } else if (fragment.page == 1) {
                            fragment.historyList.setVisibility(View.GONE)
                            fragment.infoLayout.setVisibility(View.VISIBLE)
                        }
                        // On the last page the footer is removed again, so no more loads are
                        // shown.
                        if (fragment.page == fragment.itemCount) {
                            fragment.historyAdapter.removeTrailingNull()
                        }
                    } else {
                        if (fragment.page == 1 && fragment.context != null) {
                            fragment.historyList.setVisibility(View.GONE)
                            fragment.infoLayout.setVisibility(View.VISIBLE)
                        }
                        ErrorDialog.show(fragment.context, json.getString("message"))
                    }
                } catch (e: JSONException) {
                    // Malformed JSON gets the same empty-state handling as a failed response.
                    if (fragment.page == 1 && fragment.context != null) {
                        fragment.historyList.setVisibility(View.GONE)
                        fragment.infoLayout.setVisibility(View.VISIBLE)
                    }
                    ErrorDialog.show(fragment.context, e.message)
                }
            }

            16 -> {
                val fragment = f_target as QrisSendFragment
                if (fragment.activity == null) {
                    return
                }
                try {
                    val json = JSONObject(response)
                    if (json.getBoolean("success")) {
                        val results = json.getJSONObject("qris_ajaib_terms").getJSONObject("results")
                        // The terms are stored before enable, min, max and message are read. A
                        // missing key then leaves the fields partly updated and skips updateView
                        // without any error shown.
                        fragment.sessionManager.prefs.edit()
                            .putString("qris_ajaib_terms", results.toString())
                            .apply()
                        fragment.enabled = results.getBoolean("enable")
                        fragment.minAmount = results.getLong("min")
                        fragment.maxAmount = results.getLong("max")
                        fragment.helpMessage = results.getString("message")
                        fragment.updateView()
                        // Returning skips the empty branch below. Failure or bad JSON ends
                        // silently.
                        return
                    }
                } catch (_: JSONException) {
                }
            }

            17 -> {
                val fragment = f_target as WithdrawFragment
                if (fragment.activity == null) {
                    return
                }
                try {
                    val json = JSONObject(response)
                    if (json.getBoolean("success")) {
                        val results = json.getJSONObject("qris_merchant_terms").getJSONObject("results")
                        // qris_data is read before apply. If it is missing, nothing is stored.
                        fragment.sessionManager.prefs.edit()
                            .putString("qris_merchant_terms", results.toString())
                            .putString("qris_merchant_data", results.getString("qris_data"))
                            .apply()
                        fragment.enabled = results.getBoolean("enable")
                        fragment.minAmount = results.getLong("min")
                        fragment.maxAmount = results.getLong("max")
                        fragment.helpMessage = results.getString("message")
                        fragment.updateView()
                        return
                    }
                } catch (_: JSONException) {
                }
            }

            else -> {
                val fragment = f_target as SendMoneyFragment
                if (fragment.activity == null) {
                    return
                }
                // The dialog is dismissed before parsing, so it closes on every outcome once l()
                // is present.
                fragment.progressDialog.dismiss()
                try {
                    val json = JSONObject(response)
                    if (json.getBoolean("success")) {
                        val balObj = json.getJSONObject("account").getJSONObject("results")
                        // The balance is shown even when the send itself failed.
                        fragment.lastUpdate = balObj.getLong("balance")

                        val activity = fragment.requireActivity() as SendMoneyActivity
                        val balStr = balObj.getString("balance_str")
                        val menuItem: MenuItem? = activity.balanceMenuItem
                        // The chip is updated only when the menu item and its action view exist.
                        if (menuItem != null) {
                            val view = menuItem.actionView
                            if (view != null) {
                                val chip = view.findViewById<Chip>(R.id.chip)
                                chip!!.text = balStr
                            }
                            activity.balanceMenuItem.setVisible(true)
                        }

                        val sendObj = json.getJSONObject("send_money")
                        if (sendObj.getBoolean("success")) {
                            val sendActivity = fragment.requireActivity() as SendMoneyActivity
                            val sendId = sendObj.getJSONObject("results").getInt("id")
                            val tabLayout: TabLayout = sendActivity.tabLayout
                            // Selects the second tab, reloads the history if it exists, and opens
                            // the details for the new send id.
                            tabLayout.selectTab(tabLayout.getTabAt(1), true)
                            val histFrag = sendActivity.historyFragment
                            if (histFrag != null) {
                                histFrag.reload()
                            }
                            val intent = Intent(sendActivity, SendMoneyDetailsActivity::class.java)
                            intent.putExtra("id", sendId)
                            sendActivity.startActivity(intent)
                        } else {
                            ErrorDialog.show(fragment.requireContext(), sendObj.getString("message"))
                        }
                    } else {
                        ErrorDialog.show(fragment.requireContext(), json.getString("message"))
                    }
                } catch (e: JSONException) {
                    ErrorDialog.show(fragment.requireContext(), e.message)
                }
            }
        }
    }

    override fun fillField(value: String) {
        // Does nothing when no WebView is available. The change event lets page listeners see the
        // value.
        val bridge = f_target as JsBridge
        val webView: WebView? = bridge.webViewProvider.getWebView()
        // The value is quoted as a JS string literal so it cannot break out of the script
        webView?.loadUrl("javascript:(function(){var e = document.getElementById('" + bridge.pendingInput + "'); e.value = " + JSONObject.quote(value) + ";e.dispatchEvent(new Event('change'));})()")
    }

    companion object
    {
        @JvmStatic
        fun ofCollection(
            rowCount: Int, columnCount: Int, selectionMode: Int
        ): ResponseHandler {
            // Kind 9. The collection info is built as non-hierarchical.
            return ResponseHandler(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode), 9)
        }
    }
}
