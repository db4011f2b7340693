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
/* Imports used only by the library copies kept in block comments below:
import fontrequest.FontRunnable
import fonts.FontLoadResult
import com.google.android.gms.internal.firebase_auth_api.zzae
import com.google.android.gms.internal.firebase_auth_api.zzaem
import com.google.android.gms.internal.firebase_auth_api.zzahk
import com.google.android.gms.internal.firebase_auth_api.zzv
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.firebase.auth.internal.GenericIdpActivity
import com.google.firebase.auth.internal.RecaptchaActivity
import padding.Padding
import fragments.CallbackEntry
import fragments.FragmentManagerState
import insets.InsetsListener
import common.BitMatrix
import qrdetector.AlignmentCandidate
import qrdetector.AlignmentFinder
import qrdetector.PatternPoint
import scanning.GeometryException
import scanning.PointCallback
import geometry.GeometryMath
import authrecaptcha.RecaptchaClientFactory
import authrecaptcha.RecaptchaException
import firebaseapp.AppProvider
import recaptcha.RecaptchaHolder
import textutil.ViewUtils
import graphicscompat.Insets
import contentcompat.ContextCompat
*/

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

    /* Kind 10 (copy of androidx.fragment FragmentLifecycleCallbacksDispatcher, created by no app code) left out: androidx.fragment.
    constructor(fragmentManager: FragmentManagerState) {
        this.kind = 10
        this.target = fragmentManager
        // CopyOnWriteArrayList lets the dispatch loops iterate a snapshot while entries are added
        // or removed.
        this.payload = CopyOnWriteArrayList<CallbackEntry>()
    }

    /**
     * Each lifecycle dispatch first forwards the event to the parent fragment's child dispatcher
     * with select=true. Only then does it walk this manager's own entries.
     */
    fun dispatchOnActivityCreated(fm: BaseFragment, select: Boolean) {
        val parent = (target as FragmentManagerState).primaryFragment
        if (parent != null) {
            parent.childFragmentManager.dispatcher.dispatchOnActivityCreated(fm, true)
        }

        for (holder in (payload as CopyOnWriteArrayList<CallbackEntry>)) {
            if (select) {
                holder.javaClass

            } else {
                val entry = holder.dispatcher
            }
        }
    }

    fun dispatchOnPreAttach(fm: BaseFragment, select: Boolean) {
        val manager = target as FragmentManagerState
        val hostBinding = manager.host.binding
        val parent = manager.primaryFragment
        if (parent != null) {
            parent.childFragmentManager.dispatcher.dispatchOnPreAttach(fm, true)
        }

        for (holder in (payload as CopyOnWriteArrayList<CallbackEntry>)) {
            if (select) {
                holder.javaClass

            } else {
                val entry = holder.dispatcher
            }
        }
    }

    fun dispatchOnCreate(fm: BaseFragment, select: Boolean) {
        val parent = (target as FragmentManagerState).primaryFragment
        if (parent != null) {
            parent.childFragmentManager.dispatcher.dispatchOnCreate(fm, true)
        }

        for (holder in (payload as CopyOnWriteArrayList<CallbackEntry>)) {
            if (select) {
                holder.javaClass

            } else {
                val entry = holder.dispatcher
            }
        }
    }

    fun dispatchOnPreCreate(fm: BaseFragment, select: Boolean) {
        val parent = (target as FragmentManagerState).primaryFragment
        if (parent != null) {
            parent.childFragmentManager.dispatcher.dispatchOnPreCreate(fm, true)
        }

        for (holder in (payload as CopyOnWriteArrayList<CallbackEntry>)) {
            if (select) {
                holder.javaClass

            } else {
                val entry = holder.dispatcher
            }
        }
    }

    fun dispatchOnStart(fm: BaseFragment, select: Boolean) {
        val parent = (target as FragmentManagerState).primaryFragment
        if (parent != null) {
            parent.childFragmentManager.dispatcher.dispatchOnStart(fm, true)
        }

        for (holder in (payload as CopyOnWriteArrayList<CallbackEntry>)) {
            if (select) {
                holder.javaClass

            } else {
                val entry = holder.dispatcher
            }
        }
    }

    fun dispatchOnResume(fm: BaseFragment, select: Boolean) {
        val parent = (target as FragmentManagerState).primaryFragment
        if (parent != null) {
            parent.childFragmentManager.dispatcher.dispatchOnResume(fm, true)
        }

        for (holder in (payload as CopyOnWriteArrayList<CallbackEntry>)) {
            if (select) {
                holder.javaClass

            } else {
                val entry = holder.dispatcher
            }
        }
    }

    fun dispatchOnAttach(fm: BaseFragment, select: Boolean) {
        val manager = target as FragmentManagerState
        val hostBinding = manager.host.binding
        val parent = manager.primaryFragment
        if (parent != null) {
            parent.childFragmentManager.dispatcher.dispatchOnAttach(fm, true)
        }

        for (holder in (payload as CopyOnWriteArrayList<CallbackEntry>)) {
            if (select) {
                holder.javaClass

            } else {
                val entry = holder.dispatcher
            }
        }
    }

    fun dispatchOnPause(fm: BaseFragment, select: Boolean) {
        val parent = (target as FragmentManagerState).primaryFragment
        if (parent != null) {
            parent.childFragmentManager.dispatcher.dispatchOnPause(fm, true)
        }

        for (holder in (payload as CopyOnWriteArrayList<CallbackEntry>)) {
            if (select) {
                holder.javaClass

            } else {
                val entry = holder.dispatcher
            }
        }
    }

    fun dispatchOnStop(fm: BaseFragment, select: Boolean) {
        val parent = (target as FragmentManagerState).primaryFragment
        if (parent != null) {
            parent.childFragmentManager.dispatcher.dispatchOnStop(fm, true)
        }

        for (holder in (payload as CopyOnWriteArrayList<CallbackEntry>)) {
            if (select) {
                holder.javaClass

            } else {
                val entry = holder.dispatcher
            }
        }
    }

    fun dispatchOnSaveInstanceState(fm: BaseFragment, outState: Bundle?, select: Boolean) {
        val parent = (target as FragmentManagerState).primaryFragment
        if (parent != null) {
            parent.childFragmentManager.dispatcher.dispatchOnSaveInstanceState(fm, outState, true)
        }

        for (holder in (payload as CopyOnWriteArrayList<CallbackEntry>)) {
            if (select) {
                holder.javaClass

            } else {
                val entry = holder.dispatcher
            }
        }
    }

    fun dispatchOnDestroyView(fm: BaseFragment, select: Boolean) {
        val parent = (target as FragmentManagerState).primaryFragment
        if (parent != null) {
            parent.childFragmentManager.dispatcher.dispatchOnDestroyView(fm, true)
        }

        for (holder in (payload as CopyOnWriteArrayList<CallbackEntry>)) {
            if (select) {
                holder.javaClass

            } else {
                val entry = holder.dispatcher
            }
        }
    }

    fun dispatchOnDestroy(fm: BaseFragment, select: Boolean) {
        val parent = (target as FragmentManagerState).primaryFragment
        if (parent != null) {
            parent.childFragmentManager.dispatcher.dispatchOnDestroy(fm, true)
        }

        for (holder in (payload as CopyOnWriteArrayList<CallbackEntry>)) {
            if (select) {
                holder.javaClass

            } else {
                val entry = holder.dispatcher
            }
        }
    }

    /**
     * An entry is unregistered only when select is false and the entry belongs to the same
     * fragment instance.
     */
    fun removeViewCallback(fm: BaseFragment, v: View, select: Boolean) {
        val parent = (target as FragmentManagerState).primaryFragment
        if (parent != null) {
            parent.childFragmentManager.dispatcher.removeViewCallback(fm, v, true)
        }

        for (holder in (payload as CopyOnWriteArrayList<CallbackEntry>)) {
            if (select) {
                holder.javaClass

            } else {
                val entry = holder.dispatcher
                val manager = target as FragmentManagerState

                // The fragment is compared by reference, not equals, so only the registering
                // instance matches.
                if (fm === (entry.target as BaseFragment?)) {
                    // Lepaskan callback ini dari daftar dispatcher lalu pindahkan view ke container
                    val registered = manager.dispatcher
                    registered.javaClass
                    // Finding the index and removing it happen under one lock on the list, so no
                    // other writer that locks the same list can shift indexes in between. Only the
                    // first match by identity is removed.
                    val objectList = registered.payload as CopyOnWriteArrayList<CallbackEntry>
                    synchronized(objectList) {
                        val j = objectList.size
                        for (k in 0 until j) {
                            if (objectList.get(k).dispatcher === entry) {
                                objectList.removeAt(k)
                                break
                            }
                        }
                    }

                    // The view is detached into the container saved in the entry after the entry
                    // is unregistered.
                    FragmentHost.detachView(v, (entry.payload as FrameLayout?))
                }

            }
        }
    }

    fun dispatchOnDetach(fm: BaseFragment, select: Boolean) {
        val parent = (target as FragmentManagerState).primaryFragment
        if (parent != null) {
            parent.childFragmentManager.dispatcher.dispatchOnDetach(fm, true)
        }

        for (holder in (payload as CopyOnWriteArrayList<CallbackEntry>)) {
            if (select) {
                holder.javaClass

            } else {
                val entry = holder.dispatcher
            }
        }
    }
    */

    /* Kind 1 (copy of the ZXing QR AlignmentPatternFinder / Detector, created by no app code) left out: zxing core.
    constructor(info: BitMatrix) {
        kind = 1
        target = info
    }

    /**
     * Mendeteksi panjang segmen yang dibatasi oleh dua sisi hitam
     */
    fun measureLineSpan(fromX: Int, fromY: Int, toX: Int, toY: Int): Float {
        // Walks the line with an integer Bresenham step. When the line is steeper than 45 degrees,
        // x and y are swapped so the loop always advances along the longer axis and each pixel is
        // visited once. From (10,5) to (12,20), y is the major axis and runs 5..20.
        val N = abs(toY - fromY) > abs(toX - fromX)

        val n1: Int
        val n2: Int
        val m1: Int
        val m2: Int
        if (N) {
            n1 = fromY
            n2 = toY
            m1 = fromX
            m2 = toX
        } else {
            n1 = fromX
            m1 = fromY
            n2 = toX
            m2 = toY
        }

        val steep = abs(n2 - n1)
        val shallop = abs(m2 - m1)
        // The error term starts at minus half the major span, so the minor coordinate changes
        // halfway between pixel centres rather than at the first step.
        var move_d = -(steep shr 1)

        val signdy = if (n1 < n2) +1 else -1
        val signdx = if (m1 < m2) +1 else -1
        var find_step = 0

        var y = n1
        var x = m1
        // The loop stops one step past n2, so the end pixel itself is tested.
        while (y != n2 + signdy) {
            val real_X = if (N) x else y
            val real_Y = if (N) y else x
            // find_step counts colour changes. In state 0 or 2 it fires on a white pixel, and in
            // state 1 it fires on a black one. The result is a black run, a white run, and the
            // start of another black run. A third change returns the distance covered so far.
            if ((find_step != 1) != (target as BitMatrix).get(real_X, real_Y)) {
                if (find_step == 2) {
                    return GeometryMath.distance(y, x, n1, m1)
                }
                find_step++
            }
            move_d += shallop
            if (move_d > 0) {
                // If the minor axis reaches its end before the major one, the walk stops, because
                // going on would step outside the requested segment.
                if (x == m2) {
                    break
                }
                x += signdx
                move_d -= steep
            }
            y += signdy
        }
        // If the segment ends after exactly two changes, the span is measured to one pixel past
        // the end. Any other count means no black-white-black pattern was found, and the result is
        // NaN.
        return if (find_step == 2) {
            GeometryMath.distance(n2 + signdy, m2, n1, m1)
        } else Float.NaN
    }

    /**
     * Mengukur panjang segmen dari titik awal ke arah titik akhir, lalu ke arah
     * sebaliknya sampai batas gambar, dan menjumlahkan keduanya.
     */
    fun measureCrossSpan(startX: Int, startY: Int, endX: Int, endY: Int): Float {
        val img = target as BitMatrix
        val top_size = measureLineSpan(startX, startY, endX, endY)

        var dis: Float
        // This mirrors the end point through the start, giving the same distance in the opposite
        // direction. With start x=10 and end x=30, the mirror is x=-10.
        var resx = startX - (endX - startX)
        var resy = 0
        // If the mirrored x leaves the image, dis shrinks the vector so it ends on the border.
        // With start x=10 and mirror x=-10, dis = 10/20 = 0.5 and x is clamped to 0.
        if (resx < 0) {
            dis = startX.toFloat() / (startX - resx)
            resx = 0
        } else if (resx >= img.width) {
            dis = (img.width - 1 - startX).toFloat() / (resx - startX)
            resx = img.width - 1
        } else {
            dis = 1.0f
        }
        val startYf = startY.toFloat()
        // y is projected with the scale taken from the x clamp, so the mirrored point stays on the
        // original line.
        val projectedY = (startYf - (endY - startY) * dis).toInt()
        if (projectedY < 0) {
            // dis is recomputed from the y clamp, or reset to 1 if y fits. resx is then scaled
            // once more with this value. Only a y clamp moves x again.
            dis = startYf / (startY - projectedY)
        } else if (projectedY >= img.height) {
            dis = (img.height - 1 - startY).toFloat() / (projectedY - startY)
            resy = img.height - 1
        } else {
            resy = projectedY
            dis = 1.0f
        }
        resx = ((resx - startX) * dis + startX).toInt()

        // Both measurements include the start pixel, so one pixel is subtracted to count it once.
        return measureLineSpan(startX, startY, resx, resy) + top_size - 1.0f
    }

    /**
     * Mencari pola penyelaras di sekitar titik perkiraan
     */
    @Throws(GeometryException::class)
    fun findAlignmentInRegion(size: Float, size_tolerance: Float, Xfind: Int, Yfind: Int): AlignmentCandidate {
        // i is the search radius in pixels. With size 4 and tolerance 15, i is 60, and around
        // (50,50) in a 200-pixel image the box becomes x 0..110.
        val i = (size_tolerance * size).toInt()

        val left  = max(0,  Xfind - i)
        val right = min((target as BitMatrix).width - 1, Xfind + i)

        val width = right - left
        // The clipped box must be at least three module sizes wide and high. Anything smaller
        // cannot hold the pattern, and NOT_FOUND is thrown.
        if (width.toFloat() < 3.0f * size) {
            throw GeometryException.NOT_FOUND
        }

        val top = max(0, Yfind - i)
        val bottom = min((target as BitMatrix).height - 1, Yfind + i)
        val height = bottom - top
        if (height.toFloat() < 3.0f * size) {
            throw GeometryException.NOT_FOUND
        }

        val finder = AlignmentFinder((target as BitMatrix), left, top, width, height,
            size, (payload as PointCallback?))
        val bound_left = finder.left
        val bound_x = bound_left + finder.width
        val bound_top = finder.top
        val bound_y = bound_top + finder.height / 2

        // The counts hold the white run before, the black run, and the white run after a
        // candidate.
        val center_stack = IntArray(3)

        for (iy in 0 until finder.height) {
            // Rows are scanned from the middle row outwards, alternating below and above. iy
            // 0,1,2,3 gives offsets 0,-1,+1,-2, so rows nearest the estimate are tried first.
            val y = bound_y + (if ((iy and 1) == 0) (iy + 1) shr 1 else -((iy + 1) shr 1))

            center_stack[0] = 0
            center_stack[1] = 0
            center_stack[2] = 0

            var x = bound_left

            // Leading white pixels are skipped, so counting always starts on a black run. A white
            // run cut off at the box edge would give a wrong length.
            while (x < bound_x) {
                if (!(target as BitMatrix).get(x, y)) {
                    ++x
                    continue
                }
                break
            }

            var currentState = 0

            while (x < bound_x) {
                if ((target as BitMatrix).get(x, y)) {
                    if (currentState == 1) {
                        center_stack[1]++
                    } else if (currentState == 2) {
                        // A black pixel after the trailing white run completes a white-black-white
                        // triple, and its ratio is checked here.
                        if (finder.checkRatio(center_stack)) {
                            val conf = finder.crossCheck(y, x, center_stack)
                            if (conf != null) {
                                return conf
                            }
                        }
                        // If the triple is rejected, the trailing white becomes the next leading
                        // white and the new black run starts at 1. The scan then slides on without
                        // rereading pixels.
                        center_stack[0] = center_stack[2]
                        center_stack[1] = 1
                        center_stack[2] = 0
                        currentState = 1
                    } else {
                        currentState++
                        center_stack[currentState]++
                    }
                } else {
                    if (currentState == 1) {
                        currentState++
                    }
                    center_stack[currentState]++
                }
                x++
            }
            // A triple that ends at the right edge of the box has no closing black pixel, so it is
            // checked once more after the row ends.
            if (finder.checkRatio(center_stack)) {
                val conf = finder.crossCheck(y, bound_x, center_stack)
                if (conf != null) {
                    return conf
                }
            }
        }

        // If no cross-check succeeded in any row, the first entry in finder.possibleCenters is
        // returned. An empty list throws NOT_FOUND.
        if (finder.possibleCenters.isNotEmpty()) {
            return finder.possibleCenters[0] as AlignmentCandidate
        } else {
            throw GeometryException.NOT_FOUND
        }
    }

    /**
     * Menghitung rerata estimasi panjang dasar satu sel kotak (module)
     * di antara dua titik pola
     */
    fun measureModuleSize(circle1: PatternPoint, circle2: PatternPoint): Float {
        val start1X = circle1.x.toInt()
        val start1Y = circle1.y.toInt()
        val end1X = circle2.x.toInt()
        val end1Y = circle2.y.toInt()
        val start2X = circle2.x.toInt()
        val start2Y = end1Y
        val end2X = circle1.x.toInt()
        val end2Y = start1Y

        // The span is measured twice, from each point towards the other, and each direction is
        // mirrored. This evens out errors from a point estimated off-centre.
        val size1 = measureCrossSpan(start1X, start1Y, end1X, end1Y)
        val size2 = measureCrossSpan(start2X, start2Y, end2X, end2Y)

        // Each span covers seven modules, so a single span is divided by 7, and two spans are
        // averaged by dividing their sum by 14. Spans of 70 and 72 give 142/14, about 10.14. If
        // both are NaN, the result is NaN.
        return if (size1.isNaN()) {
            size2 / 7.0f
        } else if (size2.isNaN()) {
            size1 / 7.0f
        } else {
            (size1 + size2) / 14.0f
        }
    }
    */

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

    /* Kinds 0 and the insets-padding kind (copies of ViewPager's and Material ViewUtils' OnApplyWindowInsetsListener, created by no app code) left out: androidx.viewpager / material.
    constructor(binding: Frame) {
        kind = 0
        payload = binding
        // This Rect is reused as the per-call accumulator for the inset minima. It is fully
        // overwritten before each pass.
        target = Rect()
    }

    override fun onApplyWindowInsets(v: View?, insets: WindowInsetsCompat?): WindowInsetsCompat? {
        when (kind) {
            0 -> {
                val scaffold: ViewGroup = payload as Frame
                // The frame applies the insets to itself first. Children are visited only if
                // something is left unconsumed.
                var result = ViewCompat.onApplyWindowInsets(v, insets)
                if (!result.isConsumed) {
                    val accumulatedRect = target as Rect
                    accumulatedRect.left = result.systemWindowInsetLeft
                    accumulatedRect.top = result.systemWindowInsetTop
                    accumulatedRect.right = result.systemWindowInsetRight
                    accumulatedRect.bottom = result.systemWindowInsetBottom

                    val childCount = scaffold.childCount
                    for (i in 0 until childCount) {
                        // Every child receives the same insets, not the remainder left by the
                        // previous child. For each side the smallest remainder is kept. If the top
                        // inset is 60 and one child leaves 0 while another leaves 60, the top
                        // becomes 0.
                        val childResult = ViewCompat.dispatchApplyWindowInsets(scaffold.getChildAt(i), result)
                        accumulatedRect.left = Math.min(childResult.systemWindowInsetLeft, accumulatedRect.left)
                        accumulatedRect.top = Math.min(childResult.systemWindowInsetTop, accumulatedRect.top)
                        accumulatedRect.right = Math.min(childResult.systemWindowInsetRight, accumulatedRect.right)
                        accumulatedRect.bottom = Math.min(childResult.systemWindowInsetBottom, accumulatedRect.bottom)
                    }

                    // The returned insets report what is left after the child that consumed the
                    // most on each side.
                    result = result.replaceSystemWindowInsets(accumulatedRect.left,
                        accumulatedRect.top, accumulatedRect.right, accumulatedRect.bottom)
                }
                return result
            }
            else -> {
                val holder = target as InsetsListener
                val padding = payload as Padding
                // The listener gets a fresh copy of the stored padding. Any change it makes cannot
                // alter the initial padding kept in payload.
                return holder.onApplyWindowInsets(v, insets, Padding().also {
                    it.left = padding.left
                    it.top = padding.top
                    it.right = padding.right
                    it.bottom = padding.bottom
                })

            }
        }
    }
    */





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
            if ((cfg!!.d as String?) == "80mm") {
                printer = ThermalPrinter(BluetoothPrinterConnection(remoteDevice), 203, 70f, 46)
            } else {
                printer = ThermalPrinter(BluetoothPrinterConnection(remoteDevice), 203, 48f, 32)
            }

            try {
                printer.printFormattedText(AppUtils.processImageTags(printer, myBridge.printData))
            } finally {
                printer.disconnectPrinter()
            }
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

    /* Kind 18 and the reCAPTCHA kinds (copies of firebase-auth GenericIdpActivity / RecaptchaActivity / reCAPTCHA wrapper, created by no app code) left out: firebase-auth.
    /**
     * The link opens in a Custom Tab when a tab service exists, otherwise in a plain browser. If
     * nothing handles VIEW at all, the error is passed on.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            18 -> {
                val activity = target as GenericIdpActivity
                val packageName = payload as String?
                val intent = Intent("android.intent.action.VIEW")
                if (activity.packageManager.resolveActivity(intent, 0) != null) {
                    val list: List<ResolveInfo>? = activity.packageManager
                        .queryIntentServices(Intent("android.support.customtabs.action.CustomTabsService"), 0)
                    if (list != null && !list.isEmpty()) {
                        val tabIntent = Intent("android.intent.action.VIEW")
                        // The Custom Tabs protocol recognises a tab intent by the session extra,
                        // so the key is added even with a null binder.
                        if (!tabIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                            val bundle = Bundle()
                            bundle.putBinder("android.support.customtabs.extra.SESSION", null)
                            tabIntent.putExtras(bundle)
                        }
                        tabIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
                        tabIntent.putExtras(Bundle())
                        tabIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
                        Log.i("GenericIdpActivity", "Opening IDP Sign In link in a custom chrome tab.")
                        tabIntent.setData(task.result as Uri?)
                        ContextCompat.startActivity(activity, tabIntent, null)
                    } else {
                        val browserIntent = Intent("android.intent.action.VIEW", task.result as Uri?)
                        // The application id lets the browser reuse one window for this app.
                        // NO_HISTORY keeps the page out of the back stack once the user returns.
                        browserIntent.putExtra("com.android.browser.application_id", packageName)
                        Log.i("GenericIdpActivity", "Opening IDP Sign In link in a browser window.")
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(browserIntent)
                    }
                } else {
                    Log.e("GenericIdpActivity", "Device cannot resolve intent for: android.intent.action.VIEW")
                    zzaem.zzb(activity, packageName)
                }
            }
            else -> {
                val activity = target as RecaptchaActivity
                val packageName = payload as String?
                val intent = Intent("android.intent.action.VIEW")
                if (activity.packageManager.resolveActivity(intent, 0) != null) {
                    val list: List<ResolveInfo>? = activity.packageManager
                        .queryIntentServices(Intent("android.support.customtabs.action.CustomTabsService"), 0)
                    if (list != null && !list.isEmpty()) {
                        val tabIntent = Intent("android.intent.action.VIEW")
                        if (!tabIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                            val bundle = Bundle()
                            bundle.putBinder("android.support.customtabs.extra.SESSION", null)
                            tabIntent.putExtras(bundle)
                        }
                        tabIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
                        tabIntent.putExtras(Bundle())
                        tabIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
                        // Unlike the identity-provider branch, this branch also adds NO_HISTORY
                        // and NEW_TASK to the tab intent.
                        tabIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        tabIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        tabIntent.setData(task.result as Uri?)
                        ContextCompat.startActivity(activity, tabIntent, null)
                    } else {
                        val browserIntent = Intent("android.intent.action.VIEW", task.result as Uri?)
                        browserIntent.putExtra("com.android.browser.application_id", packageName)
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(browserIntent)
                    }
                } else {
                    Log.e("RecaptchaActivity", "Device cannot resolve intent for: android.intent.action.VIEW")
                    zzaem.zzb(activity, packageName)
                }
            }
        }
    }

    /**
     * A failed lookup is turned into a failed task carrying a RecaptchaException with the same
     * message. This way the caller sees a single exception type.
     */
    override fun then(task: Task<Any?>): Any? {
        if (!task.isSuccessful) {
            val exception = task.exception
            com.google.android.gms.common.internal.d0_2.g(exception)
            val message = exception!!.message
            com.google.android.gms.common.internal.d0_2.g(message)
            return Tasks.forException<Any?>(RecaptchaException(message))
        }

        val result = task.result as zzahk
        val key = result.zza()
        if (zzae.zzc(key)) {
            val message = ViewUtils.concatMessage("No Recaptcha Enterprise siteKey configured for tenant/project ", target as String?)
            return Tasks.forException<Any?>(RecaptchaException(message))
        }

        // The key must split on '/' into exactly four parts, and the fourth part is the site key.
        // "a/b/c/K" gives "K", while "a/b/K" or a key with an empty last part is rejected.
        val parts = zzv.zza('/').zza(key)
        val siteKey = if (parts.size != 4) null else parts[3]
        if (TextUtils.isEmpty(siteKey)) {
            val errorMsg = ViewUtils.concatMessage("Invalid siteKey format ", key)
            return Tasks.forException<Any?>(Exception(errorMsg))
        }

        if (Log.isLoggable("RecaptchaHandler", Log.INFO)) {
            Log.i("RecaptchaHandler", "Successfully obtained site key for tenant " + (target as String?))
        }

        val holder = payload as RecaptchaHolder
        val factory = holder.clientFactory as RecaptchaClientFactory?
        val appProvider = holder.appProvider as AppProvider
        appProvider.ensureInitialized()
        val app = appProvider.app as Application
        factory!!.javaClass

        // The client task is requested before caching and is cached even while still pending.
        // Concurrent callers for the same tenant can therefore share it.
        val recaptchaTaskClientTask: Task<RecaptchaTasksClient> = Recaptcha.fetchTaskClient(app, siteKey!!)

        // latestResult and the cache entry are written under holder.lock, so a reader holding the
        // same lock sees both from the same call.
        val tenant = target as String?
        synchronized(holder.lock) {
            holder.latestResult = result
            (holder.taskCache as HashMap<String?, Task<RecaptchaTasksClient>>)[tenant] = recaptchaTaskClientTask
            return recaptchaTaskClientTask
        }
    }
    */


    override fun toString(): String {
        return when (kind) {
            // Kind 26 prints the pair as lower and upper insets.
            26 -> "Bounds{lower=" + target + " upper=" + payload + "}"
            else -> super.toString()
        }
    }

    /* Font-request result (copy of androidx.core FontRequestWorker, created by no app code) left out: androidx.core.
    /**
     * A resultCode of 0 delivers the typeface. Any other code is passed on as a failure. Both are
     * posted through the executor rather than called directly.
     */
    fun onTypefaceResult(result: FontLoadResult) {
        val executor = payload as com.google.android.gms.common.api.internal.b0_2
        val callback = target as CallbackDispatcher?
        val resultCode = result.resultCode
        if (resultCode == 0) {
            val typeface: Typeface? = result.typeface
            executor.execute(FontRunnable(callback, typeface, 5))
            return
        }
        executor.execute(com.google.android.gms.common.api.internal.d0_2(callback, resultCode, 3))
    }
    */
















    override fun wrapView(view: View): View {
        val label = view.findViewById<View>(R.id.paperSize)
        // paperSize sits two levels below its TextInputLayout, so the grandparent is shown. Any
        // other layout makes this cast fail.
        val textIndexed = label!!.parent.parent as TextInputLayout

        textIndexed.visibility = View.VISIBLE
        return view
    }
}
