package app.callback3

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.google.android.material.navigation.NavigationView
import com.leinardi.android.speeddial.SpeedDialView
import com.orderkuota.app.R
import com.w38s.CashOutActivity
import com.w38s.InfoActivity
import com.w38s.passcodeview.PassCodeView
import app.flow.ActionDispatcher
import app.listeners.DialogShowListener3
import app.network.BottomMenuHelper
import app.network.ResultCallback
import app.bluetooth.ErrorDialog
import app.bluetooth.OtpDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.util.ViewUtils
import app.model3.Stock
import org.json.JSONException
import org.json.JSONObject
import cashout.CashOutSendFragment
import app.notify.NotificationsFragment
/* Imports used only by the library copies kept in block comments below:
import com.google.android.gms.common.api.internal.b0_2
import com.google.android.gms.common.internal.d0_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import app.support.BiometricFragment
import app.support.BiometricPrompt
import app.support.FingerprintFragment
import app.support.FingerprintHelper
import app.support.FingerprintRunnable
import app.navigation.NavigationListener
import app.accessibility.ActionListener
import app.view.ViewHierarchyListener
import app.speeddial.SpeedDialActionItem
import app.speeddial.SpeedDialListener
import app.menu.MenuBuilderItem
import app.menu.MenuPresenter
import app.inflate.LayoutInflaterHelper
import app.callback4.FontHolder
import app.font.TypefaceCallback
import app.profile.ProfileDiagnostics
import app.permission.PermissionCompat
import di.dispatch.FeatureFlags
*/

/**
 * One object serves many callback interfaces; `kind` picks the branch in onResult, onSuccess2 and
 * onChanged, and `target` must be the type the called method casts it to, or the cast throws
 * ClassCastException.
 */
@Suppress("unused")
class MultiCallbackHandler(
    // 事件转发 ,多合一
    @JvmField val kind: Int
) : ResultCallback {

    @JvmField var target: Any? = null
    constructor(target: Any?, kind: Int) : this(kind) {
        this.target = target
    }
    /**
     * Gesture-detector form always uses kind 5 and wraps the listener in a new GestureDetector
     * held as the target.
     */
    constructor(context: Context, listener: GestureDetector.OnGestureListener) : this(5) {
        this.target = GestureDetector(context, listener, null)
    }

    /* ViewPager2 page-advance accessibility command (copy of ViewPager2 internals, created by no app code) left out: viewpager2.
    override fun advancePage(view: View): Boolean {

        // The current index comes from the view passed in, but the move is made on the pager held
        // by the target's quaternary field.
        val vpager2 = view as ViewPager2
        val viewPagerFragmentPin = target as ActionDispatcher
        val currentItem = vpager2.currentItem


        val i = currentItem + 1
        val vpager2tradeAuth = viewPagerFragmentPin.quaternary as ViewPager2
        // The page only advances while that pager's x flag is set; either way the call reports the
        // event as handled.
        if (vpager2tradeAuth.x) {
            vpager2tradeAuth.b(i)
        }

        return true
    }
    */

    fun showOtpDialog(typeface: OtpDialog) {
        val activity = target as Activity
        val dialogView = View.inflate(activity, R.layout.otp_dialog, null)
        // 8 and 0 are View.GONE and View.VISIBLE, hiding the layout block and showing the grid.
        ViewUtils.setVisibilities(dialogView, R.id.layout, 8, R.id.grid, 0)
        val otpDialogTextView = dialogView.findViewById<TextView>(R.id.title)!!
        val res = R.string.pin_trx
        otpDialogTextView.setText(res)
        val messageDialog = dialogView.findViewById<TextView>(R.id.message)!!
        val txt444 = R.string.pin_trx_message
        messageDialog.setText(txt444)
        val passCodeView = dialogView.findViewById<PassCodeView>(R.id.pass_code_view)

        val configDetail = BottomSheetDialog(activity)
        // Not cancelable, so back or an outside touch cannot close the PIN sheet; only the show
        // listener's handling can.
        configDetail.setCancelable(false)
        configDetail.setContentView(dialogView)
        passCodeView!!.setDigitLength(4)
        configDetail.setOnShowListener(

            DialogShowListener3(
                this, dialogView, configDetail,
                typeface, passCodeView,
                2
            )
        )
        configDetail.show()
    }

    /** The PIN sheet of showOtpDialog; the complete PIN goes to the handler's fillField. */
    fun setOnResult(handler: app.bluetooth.RequestCallback) {
        showOtpDialog(object : OtpDialog {
            override fun onPinEntered(pin: String) {
                handler.fillField(pin)
            }
        })
    }

    override fun onFailure2(s1: String) {
        if (kind == 10) {
            val cashoutTerm = target as CashOutSendFragment
            // A detached fragment drops the response, since requireActivity below would throw.
            if (cashoutTerm.getActivity() == null) return

            try {
                val jsonObject2 = JSONObject(s1)
                if (jsonObject2.getBoolean("success")) {

                    val account = jsonObject2.getJSONObject("account")
                    val result0 = account.getJSONObject("results")


                    cashoutTerm.lastValue = result0.getLong("balance")
                    val session = cashoutTerm.requireActivity() as CashOutActivity

                    val string444 = result0.getString("balance_str")

                    // The balance chip is filled only when the menu item and its action view both
                    // exist.
                    val itemmarkNotificationsAsRead = session.badgeItem
                    if (itemmarkNotificationsAsRead != null && itemmarkNotificationsAsRead.actionView != null) {
                        val viewback = itemmarkNotificationsAsRead.actionView
                        viewback!!.findViewById<Chip>(R.id.chip)!!.setText(string444)
                        session.badgeItem.setVisible(true)
                    }

                    val cashoutTerms = jsonObject2.getJSONObject("cashout_terms").getJSONObject("results")


                    val prefs = cashoutTerm.apiClient.preferences!!

                    // Terms are saved before the fields are set, so a missing key below leaves the
                    // new terms stored while the fields are only partly updated; the JSONException
                    // is swallowed.
                    prefs.edit().putString("cashout_terms", cashoutTerms.toString()).apply()



                    cashoutTerm.apply {
                        this.feeEnabled = cashoutTerms.getBoolean("enable")
                        this.minAmount = cashoutTerms.getLong("min")
                        this.maxAmount = cashoutTerms.getLong("max")
                        this.feeAmount = cashoutTerms.getLong("fee")
                        this.amountMultiples = cashoutTerms.getLong("multiples")
                        this.termsMessage = cashoutTerms.getString("message")
                        this.showTerms()
                    }
                }
            } catch (unused: JSONException) {
            }
        } else {
            val notification_read = target as NotificationsFragment
            if (notification_read.activity == null) return
            // The same response is parsed twice: this pass handles only the bottom menu, the next
            // one the notification list.
            val notificationsActivity = notification_read.requireActivity() as InfoActivity

            try {
                val jsonObject2 = JSONObject(s1)

                if (jsonObject2.getBoolean("success")) {
                    if (jsonObject2.has("bottom_menu") && jsonObject2.getJSONObject("bottom_menu")
                            .getBoolean("success")
                    ) {
                        val menuData =
                            jsonObject2.getJSONObject("bottom_menu").getJSONObject("results")
                        notificationsActivity.prefs.preferences!!.edit()
                            .putString("custom_bottom_menu", menuData.toString())
                            .apply()
                        BottomMenuHelper.setupBottomNav(
                            notificationsActivity,
                            notificationsActivity.bottomNavigation,
                            menuData
                        )
                    } else {
                        // Without a successful bottom_menu block the stored custom menu is
                        // removed, but the current navigation is left as it is.
                        notificationsActivity.prefs.preferences!!.edit()
                            .remove("custom_bottom_menu").apply()
                    }
                }
            } catch (unused: JSONException) {
            }

            val mSwipeRefreshLayout = notification_read.refreshLayout
            if (mSwipeRefreshLayout.isRefreshing) mSwipeRefreshLayout.isRefreshing = false
            // The full-screen loader belongs to the first page only; later pages use the inline
            // progress bar.
            if (notification_read.page == 1) notification_read.requireView()
                .findViewById<View>(R.id.progressLayout)!!.visibility =
                View.GONE

            try {
                val jsonObject2 = JSONObject(s1)

                if (jsonObject2.getBoolean("success")) {
                    notification_read.pageCount =
                        jsonObject2.getJSONObject("notifications").getInt("pages")
                    val notifications = jsonObject2.getJSONObject("notifications")
                    val jSONArray = notifications.getJSONArray("results")
                    var i = 0
                    while (i < jSONArray.length()) {
                        val notificationsData = jSONArray.getJSONObject(i)
                        val newItem = Stock()
                        newItem.quantity = notificationsData.getInt("id")
                        newItem.sku = notificationsData.getString("title")
                        newItem.name = notificationsData.getString("message")
                        newItem.location = notificationsData.getString("link")
                        newItem.available = notificationsData.getBoolean("is_already_read")
                        notificationsData.getBoolean("is_feedback")
                        newItem.tracked = notificationsData.getBoolean("is_for_admin")
                        newItem.notes = notificationsData.getString("date")
                        // Items are appended one by one and the adapter is told the new item's
                        // position after each add; e.g. 3 results on a list of 10 report 10, 11,
                        // 12. If an element fails to parse, the items added before it stay.
                        val notificationsAdapter = notification_read.adapter
                        val items = notificationsAdapter!!.items
                        items.add(newItem)
                        val itemCount = items.size
                        notificationsAdapter.notifyItemInserted(itemCount - 1)
                        i++
                    }
                    // The empty-state view appears only for an empty first page, never for an
                    // empty later page.
                    if (notification_read.page == 1 && jSONArray.length() == 0) notification_read.requireView()
                        .findViewById<View>(R.id.layoutInfo)!!.visibility =
                        View.VISIBLE
                } else {
                    ErrorDialog.show(notification_read.requireContext(), jsonObject2.getString("message"))
                }
            } catch (unused: JSONException) {
                ErrorDialog.show(notification_read.requireContext(), unused.message)
            }

            // Loading is cleared on every path so the next page can be requested.
            notification_read.loading = false
            notification_read.progressBar.setVisibility(View.GONE)
            if (notification_read.page > 1) {
                notification_read.requireActivity().findViewById<BottomNavigationView>(R.id.navigation_bottom)!!
                    .animate().translationY(0.0f)
                    .alpha(1.0f).setListener(null)
                notification_read.requireActivity().findViewById<SpeedDialView>(R.id.speedDial)!!
                    .setVisibility(View.VISIBLE)
                notification_read.requireActivity().findViewById<View>(R.id.progressBar)!!
                    .setVisibility(View.GONE)

                val linearLayout = notification_read.container
                // On later pages paddingBottom must be set, or the !! throws.
                linearLayout?.setPadding(0, 0, 0, notification_read.paddingBottom!!)
            }
        }
    }

    /* Speed-dial action relay, font-load result, inflater factory, reCAPTCHA token continuation, menu presenter, profile-installer diagnostics and biometric/fingerprint state observers (copies of speed-dial, androidx.core, appcompat, firebase-auth, profileinstaller and androidx.biometric internals, created by no app code) left out.
    /**
     * Without a select listener the action is reported as not handled.
     */
    override fun onActionSelected(speedDialActionItem: SpeedDialActionItem): Boolean {
        val speedDialView = target as SpeedDialView
        val speedDialActionSelectListener = speedDialView.n
        if (speedDialActionSelectListener != null) {
            val paramInt = speedDialActionSelectListener.onActionSelected(speedDialActionItem)
            if (!paramInt) {
                speedDialView.f(false, false)
            }

            return paramInt
        } else return false
    }

    override fun onFontLoaded(typefaceReceiver: Typeface?) {
        val fontHolder = target as FontHolder
        val paramInt = fontHolder.updateTypeface(typefaceReceiver)
        // The loading flag is cleared only when updateTypeface reports true; a null typeface is
        // passed on as is.
        if (paramInt) {
            fontHolder.setLoading(false)
        }
     }

    private fun onFailure2(s1: String) {}

    override fun onCreateView(view: View?, name: String, context: Context, attrs: AttributeSet?): View? {
        return LayoutInflaterHelper.inflate(target as LayoutInflaterHelper, view, name, attrs)
    }

    override fun then(task: Task<Any?>): Any? {
        val featureFlags = target as FeatureFlags
        // A failed token task still yields a token: the literal "NO_RECAPTCHA" is issued instead,
        // so the caller carries on rather than seeing the error.
        if (!task.isSuccessful) {
            val exception = task.exception
            d0_2.g(exception)
            val errorMessage = exception!!.message
            Log.e(
                "RecaptchaCallWrapper",
                "Failed to get Recaptcha token, error - $errorMessage\n\n Failing open with a fake token."
            )
            return featureFlags.issueToken("NO_RECAPTCHA")
        } else {
            // On success the task result is taken as a String, which may be null, and passed on
            // unchanged.
            val tokenResult = task.result as String?
            return featureFlags.issueToken(tokenResult)
        }
    }

    override fun onMenuModeChange(menu: MenuBuilderItem) {
    }

    override fun onNavigationItemSelected(menu: MenuBuilderItem, item: MenuItem): Boolean {
        // Without a navigation listener the item is not marked as selected.
        var navigationListener: NavigationListener? = (target as NavigationView).p
        if (null != navigationListener) {
            val ret = navigationListener!!.onNavigationItemSelected(item)
            return ret
        }
        return false
    }

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun onChanged(o: Any?) {
        if (kind == 3) {
            // In kind 3 the value is a Boolean and only true starts the failure handling; false
            // does nothing.
            val paramBoolean = (o as Boolean)
            val biometricFragment = target as BiometricFragment
            if (paramBoolean) {
                // The error text needs an attached fragment, since getString reads resources.
                if (biometricFragment.isAttached()) {
                    var text = biometricFragment.getString(R.string.fingerprint_not_recognized)
                    biometricFragment.showError(text)
                }

                var startRecordingCancellationCallback = biometricFragment.prompt
                // The client is told of the failure only while it waits for a result; otherwise it
                // is logged and dropped.
                if (!startRecordingCancellationCallback.awaitingClient) {
                    Log.w(
                        "BiometricFragment",
                        "Failure not sent to client. Client is not awaiting a result."
                    )
                } else {
                    var executor = startRecordingCancellationCallback.executor
                    if (executor == null) {
                        executor = b0_2(4)
                    }

                    executor.execute(FingerprintRunnable(biometricFragment, 1))
                }

                var promptInfo = biometricFragment.prompt
                if (promptInfo.statusLiveData == null) {
                    // The status LiveData is created on first use so it can be reset to false
                    // below.
                    promptInfo.statusLiveData = androidx.lifecycle.b0_2()
                }

                BiometricPrompt.setValue(promptInfo.statusLiveData, false)
            }
        } else {
            val newState = o as Int
            var fingerprintView  = target as FingerprintFragment

            // resets the error view after a delay
            val handler = fingerprintView.handler
            var countdownRunnable = fingerprintView.runnable
            // Any pending reset is cancelled and posted again at the end, so every state change
            // restarts the 2-second timer.
            handler.removeCallbacks(countdownRunnable)

            var prev_state = newState.toInt()
            val iconView = fingerprintView.iconView
            // Icon changes run only on API 23 and above.
            if (iconView != null && Build.VERSION.SDK_INT >= 23) {
                var animation: Drawable? = null
                val newAnimatorInfo = fingerprintView.state.lastState
                val context = fingerprintView.context
                if (context == null) {
                    Log.w("FingerprintFragment", "Unable to get asset. Context is null.")
                } else {
                    val iconRes: Int
                    // Transitions from lastState to the new state: 0→1 and 1→3 show the
                    // fingerprint icon without animation, 1→2 shows the error icon animated, 2→1
                    // shows the fingerprint icon animated. Any other pair leaves the icon alone.
                    if (newAnimatorInfo == 0 && prev_state == 1) {
                        iconRes = R.drawable.fingerprint_dialog_fp_icon
                        animation = PermissionCompat.getDrawable(context, iconRes)
                    } else if (newAnimatorInfo == 1 && prev_state == 2) {
                        iconRes = R.drawable.fingerprint_dialog_error
                        animation = PermissionCompat.getDrawable(context, iconRes)
                    } else if (newAnimatorInfo == 2 && prev_state == 1 || newAnimatorInfo == 1 && prev_state == 3) {
                        iconRes = R.drawable.fingerprint_dialog_fp_icon
                        animation = PermissionCompat.getDrawable(context!!, iconRes)
                    }
                }

                if (animation != null) {
                    iconView.setImageDrawable(animation)
                    if (newAnimatorInfo != 0 || prev_state != 1) {
                        if (!(newAnimatorInfo == 1 && prev_state == 2) && !(newAnimatorInfo == 2 && prev_state == 1)) {

                        } else {
                            FingerprintHelper.animateIcon(animation)
                        }
                    }

                    // lastState advances only when an icon was chosen, so an unmatched state
                    // leaves the previous one as the base for the next transition.
                    fingerprintView.state.lastState = prev_state
                }
            }

            var prev_state_1 = newState.toInt()
            if (fingerprintView.statusView != null) {
                val textColor: Int
                // Only state 2 uses the error colour; all other states use the normal colour.
                if (prev_state_1.toInt() == 2) {
                    textColor = fingerprintView.errorColor
                } else {
                    textColor = fingerprintView.normalColor
                }

                fingerprintView.statusView!!.setTextColor(textColor)
            }

            handler.postDelayed(countdownRunnable, 2000L)
        }
    }

    override fun onInstallResult(resultCode: Int, resultDiagnostics: Any?) {
        // Codes without a name, such as 0 or 9, are logged as an empty string.
        var resultName: String = ""
        when (resultCode

        ) {
            1 -> resultName = "RESULT_INSTALL_SUCCESS"
            2 -> resultName = "RESULT_ALREADY_INSTALLED"
            3 -> resultName = "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> resultName = "RESULT_NOT_WRITABLE"
            5 -> resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> resultName = "RESULT_IO_EXCEPTION"
            8 -> resultName = "RESULT_PARSE_EXCEPTION"
            10 -> resultName =
                "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> resultName =
                "RESULT_DELETE_SKIP_FILE_SUCCESS"
        }
        // Codes 6, 7 and 8 are failures and are logged as errors with the diagnostics, which must
        // then be a Throwable or null.
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", resultName)
        } else {
            Log.e("ProfileInstaller", resultName, (resultDiagnostics as Throwable?))
        }

        val p = target as ProfileInstallReceiver
        // The code is stored on the receiver whatever it is, unknown codes included.
        p.resultCode = resultCode
    }
    */



    override fun onSuccess2(s1: String) {
        if (kind == 10) {
            // nothing to do for the cash-out screen
        } else {
            val targetFragment = target as NotificationsFragment
            if (targetFragment.activity != null) {
                val refreshLayout = targetFragment.refreshLayout
                if (refreshLayout.isRefreshing) {
                    refreshLayout.isRefreshing = false
                }

                val failedPage = targetFragment.page
                if (targetFragment.page == 1) {
                    targetFragment.requireView().findViewById<View>(R.id.progressLayout)!!
                        .setVisibility(View.GONE)
                } else {
                    val fragment: NotificationsFragment = targetFragment
                    // A failed later page steps the counter back, e.g. a failed page 3 leaves page
                    // 2, and a failed page 2 leaves page 1; the check below uses the page that
                    // failed, so the bottom bar is still restored.
                    --fragment.page
                }

                ErrorDialog.show(targetFragment.requireContext(), s1)
                targetFragment.loading = false
                targetFragment.progressBar.setVisibility(View.GONE)
                if (failedPage > 1) {
                    targetFragment.requireActivity().findViewById<BottomNavigationView>(R.id.navigation_bottom)!!
                        .animate().translationY(0.0f).alpha(1.0f).setListener(null)
                    targetFragment.requireActivity().findViewById<View>(R.id.progressBar)!!
                        .setVisibility(View.GONE)
                }
            }

        }
    }








}
