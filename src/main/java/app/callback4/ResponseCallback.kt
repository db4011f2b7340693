/*
 * Routes network and UI callbacks to one of several screens held in target, picking the screen
 * type from the integer kind fixed at construction. Both result methods share one dispatch: kind 6
 * means a PaymentForm, 7 a BalanceHistoryFragment, 10 a DepositFragment, and any other value a
 * HistoryFragment; target is cast to that type, so a mismatched pair throws ClassCastException.
 * onSuccess2 shows the response text as an error and steps paging and spinners back, while
 * onFailure2 parses the response as JSON and fills lists, dialogs and preferences from it. The
 * text-field hooks use target directly as a JsBridge, and the two web-settings setters use it as a
 * WebSettingsBoundaryInterface.
 */
package app.callback4

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.HandlerThread
import android.os.Looper
import android.os.Parcel
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/* import com.google.android.gms.internal.auth_blockstore.zza */
/* import com.google.android.gms.internal.auth_blockstore.zzc */
/* import com.google.android.gms.internal.firebase_auth_api.zze */
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputEditText
import com.orderkuota.app.R
import com.w38s.DepositActivity
import com.w38s.TransactionDetailsActivity

import app.bluetooth.AmountTextListener
import app.bluetooth.BottomDialogBuilder
import app.bluetooth.DismissClickListener
import app.bluetooth.ErrorDialog
import app.bluetooth.MaterialAlertBuilder
import app.bluetooth.PaymentCallback
import app.bluetooth.PaymentForm
import app.bluetooth.StringPair
import app.common.Builder
import deposit.DepositFragment
/* import app.intercept.ItemListener */
import app.listeners.ButtonCountdownTimer
import app.model3.ProductItem
import app.model3.Session
import app.model3.SyncState
import app.model3.WithdrawalRecord
import app.network.JsBridge
import app.network.ResultCallback
import app.sendmoney.HistoryFragment
import app.transaction.BalanceHistoryFragment

import java.util.ArrayList

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import org.json.JSONException
import org.json.JSONObject

/**
 * Implementing both AmountTextListener and ResultCallback lets one object be handed to a text
 * field and to a request; which interface method is called decides how target is cast.
 */
class ResponseCallback : AmountTextListener, ResultCallback {
    // selects which kind of target this callback serves
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    /**
     * Leaves target null, so the caller must set it before any callback that uses it runs.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Takes the target first and the kind second; kind must match the target's type as mapped in
     * the result callbacks.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /* firebase-auth TokenRefresher setup (library internals, firebase-auth is not a dependency):
    constructor(app: k7.g_2) {
        kind = 1
        app.a()
        val context: Context = app.a
        val refresher = p7.h()
        p7.h.e.e("Initializing TokenRefresher")
        // Priority 10 is Process.THREAD_PRIORITY_BACKGROUND. The thread must be started before its
        // looper is read, because getLooper returns null for a thread that is not alive.
        val thread = HandlerThread("TokenRefresher", 10)
        thread.start()
        val looper: Looper = thread.looper
        refresher.c = zze(looper)
        app.a()
        val name = app.b
        refresher.d = b2.u_2(refresher, name)
        // target is assigned before this is passed to the registration below. Anything reached
        // through it therefore already sees the refresher.
        target = refresher
        com.google.android.gms.common.api.internal.c_2.b(context.applicationContext as Application)
        com.google.android.gms.common.api.internal.c_2.e.a(
            com.google.android.gms.common.api.internal.c0_2(this, 1)
        )
    }
    */

    /* Material NavigationView / AppBarLayout window-insets internals, left to the library:
    override fun i(v: View?, insets: r0.i1_2): r0.i1_2? {
        if (kind != 0) {
            val target = target as AppBarLayout
            // With fitsSystemWindows off, the stored insets become null.
            val fitInsets: r0.i1_2? = if (target.getFitsSystemWindows()) insets else null
            // Insets are stored and layout is requested only when they differ from the stored
            // value. Otherwise every dispatch would call requestLayout again.
            if (target.m != fitInsets) {
                target.m = fitInsets
                // Drawing stays enabled only while D is set and getTopInset is above zero.
                target.setWillNotDraw(!(target.D != null && target.getTopInset() > 0))
                target.requestLayout()
            }
            // The same insets object is passed back to the caller.
            return insets
        } else {
            val target = target as NavigationView
            if (target.b == null) target.b = Rect()
            val impl = insets.a
            target.b!!.set(insets.b(), insets.d(), insets.c(), insets.a())
            val internalNavigationMenuView = target.o
            val w: Int
            val h: Int = insets.d()
            // The top padding changes only when the value from insets.d() differs from F. It
            // becomes F only when b has no children and D is set; otherwise it is 0.
            if (internalNavigationMenuView.F != h) {
                internalNavigationMenuView.F = h
                w = if (internalNavigationMenuView.b.getChildCount() <= 0) {
                    if (internalNavigationMenuView.D) internalNavigationMenuView.F else 0
                } else {
                    0
                }
                internalNavigationMenuView.a.setPadding(0, w, 0, internalNavigationMenuView.a.getPaddingBottom())
            }
            // The bottom padding is reapplied on every dispatch, unlike the top, which changes
            // only when F does.
            internalNavigationMenuView.a.setPadding(
                0, internalNavigationMenuView.a.getPaddingTop(), 0, insets.a()
            )
            r0.j0_2.b(internalNavigationMenuView.b, insets)
            target.setWillNotDraw(impl.j().equals(i0.c_2.e) || target.a == null)
            target.postInvalidateOnAnimation()
            // Unlike the other branch, this one returns impl.c() rather than the insets passed in.
            return impl.c()
        }
    }
    */

    /* viewpump WrapperFactoryViewCreator (FallbackViewCreator) internals, left to the library:
    override fun onCreateView(view: View?, name: String, context: Context, attrs: AttributeSet?): View? {
        return (target as LayoutInflater.Factory).onCreateView(name, context, attrs)
    }
    */

    /* play-services-auth blockstore RemoteCall internals, left to the library:
    override fun accept(o1: Any?, o2: Any?) {
        val request = target as w4.c_2
        val client = o1 as x4.f_2
        val source = o2 as TaskCompletionSource<Any?>
        val callback = x4.d_2(source)
        val service: zza = client.getService() as x4.c_2 as x4.a_2
        // The request is written before the callback, in the order the remote side reads them.
        // Reordering breaks unmarshalling on that side. 2 is the transaction code sent with the
        // parcel.
        val parcel: Parcel = service.obtainAndWriteInterfaceToken()
        zzc.zzb(parcel, request)
        zzc.zzc(parcel, callback)
        service.transactAndReadExceptionReturnVoid(2, parcel)
    }
    */

    override fun onTextAttached(text: TextInputEditText) {
        // The given field is stored as the bridge's pinField before pickContact is called, so the
        // field is in place by the time that call runs.
        val bridge = target as JsBridge
        bridge.pinField = text
        bridge.pickContact(null)
    }

    /**
     * Detaching takes the same steps as attaching: it stores the field passed in rather than
     * clearing pinField.
     */
    override fun onTextDetached(text: TextInputEditText) {
        val bridge = target as JsBridge
        bridge.pinField = text
        bridge.pickContact(null)
    }

    /**
     * Treats response as a message to show rather than as data. For each kind it stops refresh
     * indicators, steps paging back where there is paging, and opens an ErrorDialog with the raw
     * response text.
     */
    override fun onSuccess2(response: String?) {
        // kind 6 goes to the final else branch for PaymentForm. 7 and 10 are tested next, and
        // every other value reaches the HistoryFragment branch.
        if (kind.toInt() != 6) {
            if (kind != 7) {
                if (kind != 10) {
                    val target = target as HistoryFragment
                    // A fragment with no activity is detached, so the method returns before
                    // touching views or dialogs that need one.
                    if (target.getActivity() == null) return
                    // refreshLayout is nullable, so the spinner is stopped only when the layout
                    // exists and is currently refreshing.
                    if (target.refreshLayout != null &&
                        (target.refreshLayout as SwipeRefreshLayout).isRefreshing
                    ) {
                        (target.refreshLayout as SwipeRefreshLayout).setRefreshing(false)
                    }
                    // On the first page the full-screen progress layout is hidden; on later pages
                    // page is decremented instead. Example: a response arriving while page is 3
                    // leaves it at 2.
                    if (target.page == 1) {
                        target.requireActivity().findViewById<View>(R.id.progressLayout)
                            .setVisibility(View.GONE)
                    } else {
                        target.page--
                    }
                    ErrorDialog.show(target.getContext(), response)
                    // loading is cleared on this path too, so it does not stay set after a failed
                    // page; the footer progress bar is hidden only if it exists.
                    target.loading = false
                    if (target.progressBar != null) target.progressBar!!.visibility = View.GONE
                } else {
                    // For DepositFragment only the message dialog is shown, using getContext
                    // directly; no paging or view state is touched.
                    val target = target as DepositFragment
                    ErrorDialog.show(target.getContext(), response)
                }
            } else {
                val target = target as BalanceHistoryFragment
                if (target.getActivity() == null) return
                if (target.swipeRefresh.isRefreshing) {
                    target.swipeRefresh.setRefreshing(false)
                }
                target.loading = false
                if (target.getActivity() == null) return
                // For the first page, when a context is available, the shimmer placeholder and the
                // list are hidden and the alert view is shown in their place. Otherwise page steps
                // back by one.
                if (target.page == 1 && target.getContext() != null) {
                    target.shimmer.stopShimmer()
                    target.shimmer.visibility = View.GONE
                    target.rv.setVisibility(View.GONE)
                    target.alert.visibility = View.VISIBLE
                } else {
                    target.page--
                }
                ErrorDialog.show(target.getContext(), response)
                // This check runs after the decrement. While page is still above 1, the bottom
                // navigation bar is animated back into full view (translationY 0, alpha 1) and any
                // animation listener is removed. Example: a failure at page 3 leaves page 2, so
                // the bar is restored; a failure at page 2 leaves page 1, so the bar is left as it
                // is.
                if (target.page > 1) {
                    target.getActivity()!!.findViewById<BottomNavigationView>(R.id.navigation_bottom)
                        .animate().translationY(0f).alpha(1f).setListener(null)
                }
            }
        } else {
            // The payment branch drops the stored pin and closes the progress dialog before
            // showing the text, so neither outlives the request.
            val target = target as PaymentForm
            target.pin = null
            target.progressDialog.dismiss()
            PaymentForm.showMessage(target, response)
        }
    }

    /**
     * Parses response as JSON and applies it to the target chosen by kind, using the same
     * kind-to-type mapping as onSuccess2. Any JSONException, including one from a required key
     * that is missing, stops parsing at that point. The exception message is then shown in an
     * ErrorDialog or, for payments, through PaymentForm.showMessage.
     */
    override fun onFailure2(response: String?) {
        if (kind.toInt() != 6) {
            if (kind != 7) {
                if (kind != 10) {
                    val target = target as HistoryFragment
                    if (target.getActivity() == null) return
                    if (target.refreshLayout != null &&
                        (target.refreshLayout as SwipeRefreshLayout).isRefreshing
                    ) {
                        (target.refreshLayout as SwipeRefreshLayout).setRefreshing(false)
                    }
                    // Only the first page hides the full-screen progress layout; on this path the
                    // layout is looked up through the fragment's own view.
                    if (target.page == 1) target.requireView()
                        .findViewById<View>(R.id.progressLayout).setVisibility(View.GONE)
                    // Two success flags must both be true: the top-level one and the one inside
                    // send_money. Whichever is false has its sibling message shown.
                    try {
                        val json = JSONObject(response)
                        if (json.getBoolean("success")) {
                            val data = json.getJSONObject("send_money")
                            if (data.getBoolean("success")) {
                                // pageCount takes the server's page total before any results are
                                // added.
                                target.pageCount = json.getJSONObject("send_money").getInt("pages")
                                val results = json.getJSONObject("send_money").getJSONArray("results")
                                // Each record is appended and announced on its own with
                                // notifyItemInserted at the new last index. Example: a list
                                // holding 4 items gets its first new record at index 4.
                                for (i in 0 until results.length()) {
                                    val adapter = target.adapter!!
                                    val record = WithdrawalRecord.parse(results.getJSONObject(i))
                                    val items = adapter.items
                                    items.add(record)
                                    adapter.notifyItemInserted(items.size - 1)
                                }
                                // An empty first page reveals layoutInfo; an empty later page
                                // changes nothing visible.
                                if (target.page == 1 && results.length() == 0) target.requireView()
                                    .findViewById<View>(R.id.layoutInfo).setVisibility(View.VISIBLE)
                            } else {
                                ErrorDialog.show(
                                    target.requireContext(),
                                    data.getString("message"),
                                )
                            }
                        } else {
                            ErrorDialog.show(
                                target.requireContext(),
                                json.getString("message"),
                            )
                        }
                    } catch (e: JSONException) {
                        ErrorDialog.show(target.requireContext(), e.message)
                    }
                    // Reached after success, server error and JSON failure alike, so loading and
                    // the footer progress bar are reset on every path that does not return early.
                    target.loading = false
                    if (target.progressBar != null) target.progressBar!!.visibility = View.GONE
                } else {
                    val target = target as DepositFragment
                    if (target.getActivity() == null) return
                    try {
                        val json = JSONObject(response)
                        if (json.getBoolean("success")) {
                            // deposit_terms is optional. When it is present, its results object
                            // replaces paymentResponse with a new SyncState, so no field from an
                            // earlier response carries over.
                            if (json.has("deposit_terms")) {
                                val json2 =
                                    json.getJSONObject("deposit_terms").getJSONObject("results")
                                // allow_deposit, min, max and multiple are copied into active,
                                // lastSyncTime, nextSyncTime and retryCount; getBoolean, getLong
                                // and getInt throw when a key is missing or of the wrong type.
                                target.paymentResponse = SyncState()
                                (target.paymentResponse as SyncState).active =
                                    json2.getBoolean("allow_deposit")
                                (target.paymentResponse as SyncState).lastSyncTime =
                                    json2.getLong("min")
                                (target.paymentResponse as SyncState).nextSyncTime =
                                    json2.getLong("max")
                                (target.paymentResponse as SyncState).retryCount =
                                    json2.getInt("multiple")
                                // getString throws for a missing key, so all seven day keys must
                                // be present. If any is missing, parsing stops here and the error
                                // dialog is shown.
                                val json3 = json2.getJSONObject("days")
                                json3.getString("sun")
                                json3.getString("mon")
                                json3.getString("tue")
                                json3.getString("wed")
                                json3.getString("thu")
                                json3.getString("fri")
                                json3.getString("sat")
                                // Payment ids are collected twice in the same order, as
                                // Session.token in paymentList and in a fresh selectedPaymentIds
                                // list, so index i names the same payment in both.
                                val payments = json2.getJSONArray("payments")
                                val paymentList = ArrayList<Session>()
                                target.selectedPaymentIds = ArrayList<String>()
                                for (i in 0 until payments.length()) {
                                    val payment = payments.getJSONObject(i)
                                    val session = Session()
                                    // id, name, min and max fill token, userId, loginCount and
                                    // expiresIn. rate, round and template must also be present,
                                    // because each get call throws when its key is missing.
                                    session.token = payment.getString("id")
                                    session.userId = payment.getString("name")
                                    payment.getInt("rate")
                                    payment.getInt("round")
                                    session.loginCount = payment.getInt("min")
                                    session.expiresIn = payment.getInt("max")
                                    payment.getString("template")
                                    target.selectedPaymentIds!!.add(session.token)
                                    paymentList.add(session)
                                }
                                (target.paymentResponse as SyncState).pending = paymentList
                                // Grouped payments treat most keys as optional, unlike the flat
                                // list. A missing option_id leaves label null, and a missing min
                                // or max gives -1. Example: an entry with only id, name and icon
                                // yields loginCount -1 and expiresIn -1.
                                if (json2.has("payment_group")) {
                                    val groups = json2.getJSONArray("payment_group")
                                    val groupList = ArrayList<Builder>()
                                    for (i in 0 until groups.length()) {
                                        val group = groups.getJSONObject(i)
                                        val groupBuilder = Builder(15)
                                        // Each group's name, description, icon and payments array
                                        // are required keys.
                                        group.getString("name")
                                        group.getString("description")
                                        group.getString("icon")
                                        val groupPayments =
                                            group.getJSONArray("payments")
                                        val groupSessions = ArrayList<Session>()
                                        for (i2 in 0 until groupPayments.length()) {
                                            val groupPayment =
                                                groupPayments.getJSONObject(i2)
                                            val session2 = Session()
                                            session2.token = groupPayment.getString("id")
                                            session2.userId = groupPayment.getString("name")
                                            groupPayment.getString("icon")
                                            session2.label = if (groupPayment.has("option_id")) groupPayment.getString("option_id") else null
                                            if (groupPayment.has("rate")) groupPayment.getInt("rate")
                                            if (groupPayment.has("round")) groupPayment.getInt("round")
                                            session2.loginCount = if (groupPayment.has("min")) groupPayment.getInt("min") else -1
                                            session2.expiresIn = if (groupPayment.has("max")) groupPayment.getInt("max") else -1
                                            if (groupPayment.has("template")) groupPayment.getString("template")
                                            groupSessions.add(session2)
                                        }
                                        groupList.add(groupBuilder)
                                    }
                                }
                                // The dropdown is set up only after paymentResponse and
                                // selectedPaymentIds have been filled, and only when deposit_terms
                                // was present.
                                DepositFragment.setupPaymentDropdown(target)
                            }
                            // The results of a top-level payment_group object are stored as a JSON
                            // string under the preference key payment_group, replacing any earlier
                            // value; apply writes them asynchronously.
                            if (json.has("payment_group")) {
                                val json6 = json.getJSONObject("payment_group")
                                target.session.prefs.edit().putString(
                                    "payment_group",
                                    json6.getJSONObject("results").toString(),
                                ).apply()
                            }
                            // The numeric balance must be readable as a long or parsing stops, but
                            // only balance_str is displayed. requireActivity is cast to
                            // DepositActivity, so this branch throws if the fragment is hosted by
                            // another activity.
                            if (json.has("balance")) {
                                json.getJSONObject("balance").getJSONObject("results").getLong("balance")
                                val target2 = target.requireActivity() as DepositActivity
                                val string5 = json.getJSONObject("balance").getJSONObject("results")
                                    .getString("balance_str")
                                // The chip text is set and the menu item made visible only when
                                // both the menu item and its action view exist; otherwise the
                                // balance string is not shown.
                                if (target2.balanceMenuItem != null &&
                                    target2.balanceMenuItem!!.getActionView() != null
                                ) {
                                    target2.balanceMenuItem!!.getActionView()
                                        .findViewById<Chip>(R.id.chip).text = string5
                                    target2.balanceMenuItem!!.setVisible(true)
                                }
                            }
                        } else {
                            ErrorDialog.show(
                                target.getContext(),
                                json.getString("message"),
                            )
                        }
                    } catch (e: JSONException) {
                        ErrorDialog.show(target.getContext(), e.message)
                    }
                }
            } else {
                val target = target as BalanceHistoryFragment
                if (target.getActivity() == null) return
                if (target.swipeRefresh.isRefreshing) {
                    target.swipeRefresh.setRefreshing(false)
                }
                target.loading = false
                if (target.getActivity() == null) return
                // Unlike the error path in onSuccess2, the shimmer is stopped here for every page,
                // before the JSON is read.
                target.shimmer.stopShimmer()
                target.shimmer.visibility = View.GONE
                try {
                    val json = JSONObject(response)
                    if (json.getBoolean("success")) {
                        val json4 = json.getJSONObject("balance_history")
                        val json5 = json.getJSONObject("balance").getJSONObject("results")
                        target.accountBalance
                            .setText(json5.getString("balance_str"))
                        // offset takes the total page count from balance_history and is compared
                        // with page further down.
                        target.offset = json4.getInt("pages")
                        val history = json4.getJSONArray("results")
                        // The adapter's list uses a trailing null as a placeholder entry, removed
                        // before new rows are added and appended again after them. Example: items
                        // [a, b, null] lose the null at index 2, gain the new rows, then get a
                        // fresh null at the end.
                        if (history.length() > 0) {
                            val adapter = target.adapter!!
                            val items = adapter.items
                            // drop the trailing null placeholder before appending
                            if (items.size > 1) {
                                // Because of the size check, a list of size 1 skips this removal,
                                // so [null] keeps its entry and holds two nulls after the append
                                // below.
                                val last = items.size - 1
                                if (items[last] == null) {
                                    items.removeAt(last)
                                    adapter.notifyItemRemoved(last)
                                }
                            }
                            for (i in 0 until history.length()) {
                                val entry = history.getJSONObject(i)
                                // Each entry maps debet, kredit, saldo_akhir, keterangan and
                                // tanggal to debit, credit, balance, description and date; id must
                                // also be readable as an int or parsing stops.
                                val product = ProductItem()
                                entry.getInt("id")
                                product.debit = entry.getString("debet")
                                product.credit = entry.getString("kredit")
                                product.balance = entry.getString("saldo_akhir")
                                product.description = entry.getString("keterangan")
                                product.date = entry.getString("tanggal")
                                items.add(product)
                                adapter.notifyItemInserted(items.size - 1)
                            }
                            // On the first page with rows, the list takes the place of the
                            // empty-state alert.
                            if (target.page == 1) {
                                target.alert.visibility = View.GONE
                                target.rv.setVisibility(View.VISIBLE)
                            }
                            // The placeholder is appended only when this response had rows.
                            items.add(null)
                            adapter.notifyItemInserted(items.size - 1)
                        } else if (target.page == 1) {
                            target.rv.setVisibility(View.GONE)
                            target.alert.visibility = View.VISIBLE
                        }
                        // On the last page the trailing placeholder is removed again. Example:
                        // with offset 3 and page 3 the null appended above is removed, while page
                        // 2 keeps it.
                        if (target.page == target.offset) {
                            val adapter = target.adapter!!
                            val items = adapter.items
                            if (items.size > 1) {
                                val last = items.size - 1
                                if (items[last] == null) {
                                    items.removeAt(last)
                                    adapter.notifyItemRemoved(last)
                                }
                            }
                        }
                    } else {
                        // A false success flag shows the empty-state alert only for the first page
                        // when a context exists; the server message is shown in every case.
                        if (target.page == 1 && target.getContext() != null) {
                            target.rv.setVisibility(View.GONE)
                            target.alert.visibility = View.VISIBLE
                        }
                        ErrorDialog.show(
                            target.getContext(),
                            json.getString("message"),
                        )
                    }
                } catch (e: JSONException) {
                    if (target.page == 1 && target.getContext() != null) {
                        target.rv.setVisibility(View.GONE)
                        target.alert.visibility = View.VISIBLE
                    }
                    ErrorDialog.show(target.getContext(), e.message)
                }
            }
        } else {
            val target = target as PaymentForm
            val httpCall = target.activity
            val mainViewModel1 = target.apiClient
            // The promo code preference is overwritten with an empty string before the response is
            // read, so it is cleared whatever the outcome, including a JSON error.
            mainViewModel1.prefs.edit().putString("kode_promo", "").apply()
            try {
                val json = JSONObject(response)
                // success and status must both be true for the transaction path. When status is
                // false, the response is checked for dialog_message, then bottom_message, then
                // falls back to the plain message.
                if (json.getBoolean("success")) {
                    if (json.getBoolean("status")) {
                        val mainViewModel2 = target.apiClient
                        // The phone number is saved only on this path; a null phoneNumber is
                        // stored as an empty string.
                        mainViewModel2.prefs.edit().putString("last_phone", target.phoneNumber ?: "")
                            .apply()
                        val json7 = json.getJSONObject("results")
                        val int = json7.getInt("id")
                        // dismissDialog runs before the inquiry check. The inquiry branch keeps
                        // the pin and the progress dialog, while the other branch clears both.
                        target.dismissDialog()
                        // For an inquiry, the countdown timer is started with this callback and
                        // the inquiry view is cleared before transaction details are fetched;
                        // progress_message is passed when present, otherwise an empty string.
                        if (json7.getBoolean("is_inquiry")) {
                            target.detailsShown = false
                            ButtonCountdownTimer(this).start()
                            target.inquiryView = null
                            PaymentForm.fetchTransactionDetails(
                                target,
                                json7,
                                if (json7.has("progress_message")) json7.getString("progress_message") else "",
                            )
                        } else {
                            target.pin = null
                            target.progressDialog.dismiss()
                            // With no listener, the transaction id is passed as the extra id to
                            // TransactionDetailsActivity and the current activity finishes. With a
                            // listener set, the id goes to onValueChanged and no activity is
                            // started.
                            if (target.listener == null) {
                                val intent = Intent(
                                    httpCall,
                                    TransactionDetailsActivity::class.java,
                                )
                                intent.putExtra("id", int)
                                httpCall.startActivity(intent)
                                httpCall.finish()
                            } else {
                                target.listener!!.onValueChanged(int)
                            }
                        }
                    } else if (json.has("dialog_message")) {
                        target.pin = null
                        target.progressDialog.dismiss()
                        try {
                            val json8 = json.getJSONObject("dialog_message")
                            val alertBuilder = MaterialAlertBuilder(httpCall)
                            // An empty title is left unset, while message is a required key.
                            if (!json8.getString("title").isEmpty()) {
                                alertBuilder.setTitle(json8.getString("title"))
                            }
                            alertBuilder.setMessageWithFont(json8.getString("message"))
                            var cancelable: Boolean
                            // cancelable defaults to true when the key is absent; when it is
                            // present, its boolean value decides.
                            cancelable = !json8.has("cancelable") || json8.getBoolean("cancelable")
                            alertBuilder.setCancelable(cancelable)
                            // Each of the three optional buttons takes its text and a url, which
                            // becomes null when missing or empty. The last argument of
                            // DismissClickListener is 0, 1 or 2 for the positive, negative and
                            // neutral button.
                            if (json8.has("positive_button")) {
                                val json9 = json8.getJSONObject("positive_button")
                                val string6 = if (json9.has("url") && !json9.getString("url").isEmpty()) {
                                    json9.getString("url")
                                } else {
                                    null
                                }
                                val text = json9.getString("text")
                                val clickListener = DismissClickListener(this, string6, 0)
                                alertBuilder.setPositiveButton(text, clickListener)
                            }
                            if (json8.has("negative_button")) {
                                val json10 = json8.getJSONObject("negative_button")
                                val string7 = if (json10.has("url") && !json10.getString("url").isEmpty()) {
                                    json10.getString("url")
                                } else {
                                    null
                                }
                                val text2 = json10.getString("text")
                                val clickListener = DismissClickListener(this, string7, 1)
                                alertBuilder.setNegativeButtonLabel(text2, clickListener)
                            }
                            if (json8.has("neutral_button")) {
                                val json11 = json8.getJSONObject("neutral_button")
                                val string8 = if (json11.has("url") && !json11.getString("url").isEmpty()) {
                                    json11.getString("url")
                                } else {
                                    null
                                }
                                val text3 = json11.getString("text")
                                val clickListener = DismissClickListener(this, string8, 2)
                                alertBuilder.setNeutralButton(text3, clickListener)
                            }
                            alertBuilder.show()
                        } catch (e: JSONException) {
                            // A malformed dialog_message falls back to the top-level message. If
                            // that key is missing too, the exception from getString leaves this
                            // catch and reaches the outer one, which shows the exception text.
                            PaymentForm.showMessage(target, json.getString("message"))
                        }
                    } else if (json.has("bottom_message")) {
                        target.pin = null
                        target.progressDialog.dismiss()
                        val json12 = json.getJSONObject("bottom_message")
                        val bottomDialog = BottomDialogBuilder(httpCall)
                        // image and image_url are optional and go to imageUrl and callback; title
                        // and message are required.
                        if (json12.has("image")) {
                            bottomDialog.imageUrl = json12.getString("image")
                        }
                        if (json12.has("image_url")) {
                            bottomDialog.callback = json12.getString("image_url")
                        }
                        bottomDialog.titleText = json12.getString("title")
                        bottomDialog.messageText = json12.getString("message")
                        var cancelable2: Boolean
                        cancelable2 = !json12.has("cancelable") || json12.getBoolean("cancelable")
                        bottomDialog.cancelable = cancelable2
                        // Unlike the alert-dialog buttons, every bottom button needs both text and
                        // url, stored as the key and value of a StringPair in array order.
                        if (json12.has("buttons")) {
                            val buttonList = ArrayList<StringPair>()
                            val buttons = json12.getJSONArray("buttons")
                            for (i3 in 0 until buttons.length()) {
                                val buttonJson = buttons.getJSONObject(i3)
                                val button = StringPair()
                                button.key = buttonJson.getString("text")
                                button.value =
                                    buttonJson.getString("url")
                                buttonList.add(button)
                            }
                            bottomDialog.unusedState = buttonList
                        }
                        // The listener receives this callback, the dialog itself, 3 and false. The
                        // dialog is created only after every field is set, and then shown.
                        bottomDialog.listener = PaymentCallback(
                            this,
                            bottomDialog,
                            3,
                            false,
                        )
                        bottomDialog.create().show()
                    } else {
                        // With neither structured message present, the plain message is shown
                        // after the pin and the progress dialog are cleared.
                        target.pin = null
                        target.progressDialog.dismiss()
                        PaymentForm.showMessage(target, json.getString("message"))
                    }
                } else {
                    // A false success flag gets the same cleanup as a false status with no
                    // structured message.
                    target.pin = null
                    target.progressDialog.dismiss()
                    PaymentForm.showMessage(target, json.getString("message"))
                }
            } catch (e: JSONException) {
                // Any JSON error on this path, including one thrown from the inner catch, clears
                // the pin and the progress dialog and shows the exception text.
                target.pin = null
                target.progressDialog.dismiss()
                PaymentForm.showMessage(target, e.message)
            }
        }
    }

    /**
     * Forwards to the WebView settings boundary without consulting kind; target must implement
     * WebSettingsBoundaryInterface or the cast throws ClassCastException.
     */
    fun setDarkeningAllowed(allow: Boolean) {
        (target as WebSettingsBoundaryInterface).setAlgorithmicDarkeningAllowed(allow)
    }

    /**
     * Passes mode to setForceDark unchanged, with the same cast requirement as
     * setDarkeningAllowed; no range check is made here.
     */
    fun setForceDarkMode(mode: Int) {
        (target as WebSettingsBoundaryInterface).setForceDark(mode)
    }
}
