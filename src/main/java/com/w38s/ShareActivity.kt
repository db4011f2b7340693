/*
 * Shows a transaction receipt on a styled screen and offers a helper that saves a bitmap as a PNG
 * image. Before layout, onCreate reads its inputs from intent extras (header, footer, file name,
 * price, logo flag and a serialized TransactionDetail2). It then fills the layout, adds one
 * inflated row per detail pair and hides any section whose value is empty. Finally it queues an
 * ActionRunnable on the coupon view. The companion saveBitmap stores the image through MediaStore
 * on Android Q and later, or in a directory under external storage on older versions, and returns
 * the resulting Uri or null.
 */
package com.w38s

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.dispatch.ActionRunnable

import com.orderkuota.app.R

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList

import app.model3.AppStore
import app.model3.TransactionDetail2

import app.network.AppToast
import app.network.AppUtils

import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

import yyydjk.com.library.CouponView

class ShareActivity : Activity() {
    /**
     * These fields are filled from intent extras at the start of onCreate.
     */
    var header: String? = null
    var footer: String? = null
    var price: String? = null
    var fileName: String? = null
    var receipt: TransactionDetail2? = null
    var printLogo = false

    // The views looked up here are used as they come (a missing one fails where it is used), as
    // with the platform's un-annotated findViewById.
    @Suppress("UNCHECKED_CAST")
    override fun <T : View?> findViewById(id: Int): T = super.findViewById<T>(id) as T

    /**
     * The base context is wrapped so that views inflated by this activity pass through ViewPump,
     * which onCreate configures before setContentView.
     */
    public override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A single bold-font interceptor is built and registered; it must be in place before
        // setContentView so the receipt layout is inflated with it.
        val interceptors = ArrayList<CalligraphyInterceptor?>()
        val fontPath = getString(R.string.font_bold)
        interceptors.add(CalligraphyInterceptor(CalligraphyConfig.Builder().setDefaultFontPath(fontPath).setFontAttrId(R.attr.fontPath).build()))
        ViewPump.init(ViewPump.builder().addInterceptor(interceptors[0]!!).build())
        header = getIntent().getStringExtra("header")
        footer = getIntent().getStringExtra("footer")
        fileName = getIntent().getStringExtra("file_name")
        price = getIntent().getStringExtra("harga")
        printLogo = getIntent().getBooleanExtra("print_logo", false)
        // The "data" extra is required, because every later use of receipt asserts non-null and
        // throws if the extra was missing.
        receipt = getIntent().getSerializableExtra("data") as TransactionDetail2?
        setContentView(R.layout.transaction_details_share)
        val store = AppStore.instanceFromActivity(this)
        val viewLogo = findViewById<ImageView>(R.id.logo)
        if (printLogo) {
            // The logo is shown only when printLogo is set and the store returns a bitmap; in both
            // other cases the view is hidden.
            val logoBitmap: Bitmap? = store.getLogo(2)
            if (logoBitmap != null) {
                viewLogo.setImageBitmap(AppUtils.addBottomMargin(logoBitmap))
            } else {
                viewLogo.setVisibility(View.GONE)
            }
        } else {
            viewLogo.setVisibility(View.GONE)
        }
        (findViewById<View?>(R.id.header) as TextView).setText(header)
        (findViewById<View?>(R.id.date) as TextView).setText(receipt!!.date)
        (findViewById<View?>(R.id.title) as TextView).setText(receipt!!.title)
        // The subtitle view is hidden when the subtitle is null or an empty string.
        if (receipt!!.subtitle == null || receipt!!.subtitle!!.isEmpty()) {
            findViewById<View>(R.id.subtitle).setVisibility(View.GONE)
        } else {
            (findViewById<View?>(R.id.subtitle) as TextView).setText(receipt!!.subtitle)
        }
        run {
            val container = findViewById<LinearLayout>(R.id.body)
            // Each details entry is a label/value pair: index 0 goes to text and index 1 to text2.
            // In the value, "{HARGA}" is replaced by price; for example, "Total {HARGA}" with
            // price "15000" becomes "Total 15000". Price is asserted on every row, so a missing
            // "harga" extra throws whenever details is non-empty.
            for (i in receipt!!.details.indices) {
                val detailView = View.inflate(this, R.layout.share_list, null)
                (detailView.findViewById<View?>(R.id.text) as TextView).setText(receipt!!.details[i]!![0])
                (detailView.findViewById<View?>(R.id.text2) as TextView).setText(receipt!!.details[i]!![1].replace("{HARGA}", price!!))
                container.addView(detailView)
            }
        }
        // An empty serial number hides the label's whole parent LinearLayout, not just the two
        // text views.
        if (!receipt!!.serialNumber.isEmpty()) {
            (findViewById<View?>(R.id.serialNumberLabel) as TextView).setText(receipt!!.serialNumberLabel)
            (findViewById<View?>(R.id.sn) as TextView).setText(receipt!!.serialNumber)
        } else {
            (findViewById<View>(R.id.serialNumberLabel).getParent() as LinearLayout).setVisibility(View.GONE)
        }
        // The "footer" extra must be present, because it is asserted non-null; an empty footer
        // hides its view.
        if (!footer!!.isEmpty()) {
            (findViewById<View?>(R.id.footer) as TextView).setText(footer)
        } else {
            findViewById<View>(R.id.footer).setVisibility(View.GONE)
        }
        (findViewById<View?>(R.id.message) as TextView).setText(receipt!!.message)
        val couponView = findViewById<CouponView>(R.id.content)
        // The runnable is posted, so it runs after onCreate returns rather than during it.
        couponView.post(ActionRunnable(this, couponView, 25))
    }

    companion object {
        const val DEFAULT_MODE: Int = 0

        /**
         * The bitmap is written as a PNG at quality 100. Failures are reported with a toast, and
         * null is returned when no Uri could be produced.
         */
        @JvmStatic
        fun saveBitmap(context: Context, name: String, bitmap: Bitmap): Uri? {
            var fos: FileOutputStream? = null
            var imageUri: Uri? = null
            // On Q and later, a MediaStore row is inserted under Pictures/<package name>. If the
            // insert returns null, the method returns null without showing a toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val contentResolver = context.getContentResolver()
                val values = ContentValues()
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + context.getPackageName())
                imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                if (imageUri != null) {
                    try {
                        fos = contentResolver.openOutputStream(imageUri) as FileOutputStream?
                        if (fos != null) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                            fos.flush()
                            fos.close()
                        }
                    } catch (e: IOException) {
                        // On a write failure, the stream is closed quietly and the inserted row is
                        // deleted so no empty image entry remains. Both locals are then cleared,
                        // so null is returned.
                        try {
                            fos?.close()
                        } catch (e2: IOException) {
                        }
                        fos = null
                        imageUri?.let { contentResolver.delete(it, null, null) }
                        imageUri = null
                        AppToast.showError(context.getApplicationContext(), "Gagal menyimpan gambar.")
                    }
                }
            } else {
                // Only the last directory level is created by mkdir, and a file with the same name
                // is deleted first so it gets replaced.
                val dir = File(Environment.getExternalStorageDirectory().toString() + "/" + context.getPackageName())
                val file = File(Environment.getExternalStorageDirectory().toString() + "/" + context.getPackageName() + "/" + name)
                if (dir.exists() || dir.mkdir()) {
                    if (file.exists()) file.delete()
                    try {
                        fos = FileOutputStream(file)
                        // The returned Uri is parsed from the plain path string.
                        imageUri = Uri.parse(file.toString())
                    } catch (e: IOException) {
                        AppToast.showError(context.getApplicationContext(), "Gagal menyimpan gambar.")
                    }
                } else {
                    // When the directory neither exists nor can be created, the method returns
                    // null right after the toast.
                    AppToast.showError(context.getApplicationContext(), "Gagal membuat direktori.")
                    return null
                }
            }
            // This block runs whenever both a stream and a Uri are still set. Errors from flush or
            // close are ignored, and the Uri is still returned.
            if (fos != null && imageUri != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                try {
                    fos.flush()
                    fos.close()
                } catch (e: IOException) {
                }
            }
            return imageUri
        }
    }
}
