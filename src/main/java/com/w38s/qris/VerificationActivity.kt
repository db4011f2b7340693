/*
 * Runs a screen where the user supplies three photos, named ktp, selfi and konter, for a qris
 * verification request and sees the server's verdict on each one. On a fresh start onCreate posts
 * a form request and hands the reply to an ActionDispatcher. After recreation it instead rebuilds
 * the screen from the JSON that onSaveInstanceState kept in verificationData.
 * displayVerificationResult turns that JSON into per-card button visibility, colours and help-link
 * listeners, and fetches any stored preview through loadPreviewImage. Each card has its own cache
 * file, FileProvider uri and TakePicture launcher, and uploadImage sends the matching bitmap as a
 * JPEG in a multipart POST.
 */
package com.w38s.qris

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import app.bluetooth.ErrorDialog
import app.bluetooth.MaterialAlertBuilder
import callbacks.ActionDispatcher
import app.listeners.ActivityCallback
import app.listeners.BaseActivity
import app.menu.DropdownMenu
import app.model3.AppStore
import app.network.ApiClient
import app.progress.ProgressDialog
import app.progress.ProgressDialogBuilder
import app.qris.register.CameraPermissionListener
import app.qris.register.ImageLoadCallback
import app.qris.register.LayoutReadyListener
import app.qris.register.ImageRotateListener
import app.qris.register.PhotoDialogClickListener
import app.qris.register.VerificationClickListener
import app.ui.DialogDismissListener2
import app.util.ViewUtils
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.orderkuota.app.R
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.squareup.picasso.Picasso
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Holds per-card state in three parallel sets of fields (ktp, selfi, konter). A new card type
 * would need a matching view, button pair, launcher, uri and bitmap field, plus a branch in every
 * per-card method, because those methods pick the card by string or index.
 */
class VerificationActivity : BaseActivity() {
    @JvmField
    var verificationData: String? = null
    /**
     * Taken from the "animation" extra. Only the exact value "right" selects the right-hand
     * transition; anything else, including absence, selects the left one.
     */
    @JvmField
    var animationDirection: String? = null
    /**
     * Taken from the "source" extra. Both the initial request and uploadImage send "qris" when it
     * is null.
     */
    @JvmField
    var source: String? = null
    /**
     * Single-entry permission list that holds only CAMERA.
     */
    @JvmField
    val cameraPermissions = arrayOf<String?>(Manifest.permission.CAMERA)

    /**
     * One zoomable view per card, each looked up from the layout in onCreate.
     */
    lateinit var ktpImageView: SubsamplingScaleImageView
    lateinit var selfiImageView: SubsamplingScaleImageView
    lateinit var konterImageView: SubsamplingScaleImageView

    /**
     * Nothing in this class assigns the per-card bitmaps. They must be set before
     * showPreviewDialog or uploadImage reads them for that card, because reading a lateinit
     * property before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var ktpBitmap: Bitmap
    lateinit var selfiBitmap: Bitmap
    lateinit var konterBitmap: Bitmap

    /**
     * displayVerificationResult toggles these buttons by status. onCreate gives each one a
     * VerificationClickListener code from 10 to 15.
     */
    lateinit var ktpCameraButton: MaterialButton
    lateinit var ktpUploadButton: MaterialButton
    lateinit var selfiCameraButton: MaterialButton
    lateinit var selfiUploadButton: MaterialButton
    lateinit var konterCameraButton: MaterialButton
    lateinit var konterUploadButton: MaterialButton

    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * activity reaches STARTED. Each launcher writes its photo to the uri of the same card.
     */
    lateinit var ktpCameraLauncher: ActivityResultLauncher<Uri>
    lateinit var selfiCameraLauncher: ActivityResultLauncher<Uri>
    lateinit var konterCameraLauncher: ActivityResultLauncher<Uri>

    /**
     * FileProvider content uris for the per-card cache files, passed to the TakePicture launchers
     * when the camera permission is granted.
     */
    lateinit var ktpImageUri: Uri
    lateinit var selfiImageUri: Uri
    lateinit var konterImageUri: Uri

    // The views looked up here are used as they come (a missing one fails where it is used), as
    // with the platform's un-annotated findViewById.
    @Suppress("UNCHECKED_CAST")
    override fun <T : View?> findViewById(id: Int): T = super.findViewById<T>(id) as T
    /**
     * Order matters here: the layout is set before any view lookup, and the launchers are
     * registered during creation so they exist before any permission result arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.qris_verification_activity)

        // A null or any value other than "right", for example "left", takes the else branch with
        // the left-hand animations.
        animationDirection = intent.getStringExtra("animation")

        // Apply transition animation based on direction
        if (animationDirection != null && animationDirection.equals("right")) {
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
        } else {
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)
        }
        // The back-press callback uses ActivityCallback code 24, which is separate from the
        // toolbar navigation click that follows, using VerificationClickListener code 0.
        onBackPressedDispatcher.addCallback(ActivityCallback(this, 24))

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(VerificationClickListener(this, 0))

        if (getSupportActionBar() != null) {
            getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        }

        source = intent.getStringExtra("source")

        // Initialize image views
        ktpImageView = findViewById<SubsamplingScaleImageView>(R.id.imageView)
        selfiImageView = findViewById<SubsamplingScaleImageView>(R.id.imageView2)
        konterImageView = findViewById<SubsamplingScaleImageView>(R.id.imageView3)

        // Initialize buttons
        ktpCameraButton = findViewById<MaterialButton>(R.id.btnKtpCamera)
        ktpUploadButton = findViewById<MaterialButton>(R.id.btnKtpUpload)
        selfiCameraButton = findViewById<MaterialButton>(R.id.btnSelfiCamera)
        selfiUploadButton = findViewById<MaterialButton>(R.id.btnSelfiUpload)
        konterCameraButton = findViewById<MaterialButton>(R.id.btnKonterCamera)
        konterUploadButton = findViewById<MaterialButton>(R.id.btnKonterUpload)

        // Observe the layout of the example images
        val ktpExample: ImageView? = findViewById<ImageView?>(R.id.ktpExample)
        ktpExample!!.getViewTreeObserver().addOnGlobalLayoutListener(
            LayoutReadyListener(
                this,
                ktpExample,
                0
            )
        )

        val selfiExample: ImageView? = findViewById<ImageView?>(R.id.selfiExample)
        selfiExample!!.getViewTreeObserver().addOnGlobalLayoutListener(
            LayoutReadyListener(
                this,
                selfiExample,
                1
            )
        )

        val konterExample: ImageView? = findViewById<ImageView?>(R.id.konterExample)
        konterExample!!.getViewTreeObserver().addOnGlobalLayoutListener(
            LayoutReadyListener(
                this,
                konterExample,
                2
            )
        )

        // Create image files for each card type with type-specific naming
        val ktpImageFile = createImageFile(getCacheDir().getPath(), "Verifikasi-KTP")
        val selfiImageFile = createImageFile(getCacheDir().getPath(), "Verifikasi-Selfi")
        val konterImageFile = createImageFile(getCacheDir().getPath(), "Verifikasi-Konter")

        // The authority is the package name plus ".provider". It must match a FileProvider
        // registered under that authority whose paths cover the cache directory, or getUriForFile
        // throws.
        ktpImageUri = FileProvider.getUriForFile(
            activity,
            getPackageName() + ".provider",
            ktpImageFile
        )
        selfiImageUri = FileProvider.getUriForFile(
            activity,
            getPackageName() + ".provider",
            selfiImageFile
        )
        konterImageUri = FileProvider.getUriForFile(
            activity,
            getPackageName() + ".provider",
            konterImageFile
        )

        // Initialize camera launchers for each card type
        ktpCameraLauncher = registerForActivityResult(
            ActivityResultContracts.TakePicture(),
            CameraPermissionListener(
                this,
                ktpImageFile,
                0
            ) as ActivityResultCallback<Boolean>
        )

        selfiCameraLauncher = registerForActivityResult(
            ActivityResultContracts.TakePicture(),
            CameraPermissionListener(
                this,
                selfiImageFile,
                1
            ) as ActivityResultCallback<Boolean>
        )

        konterCameraLauncher = registerForActivityResult(
            ActivityResultContracts.TakePicture(),
            CameraPermissionListener(
                this,
                konterImageFile,
                2
            ) as ActivityResultCallback<Boolean>
        )

        // Set up click listeners for camera buttons
        ktpCameraButton.setOnClickListener(VerificationClickListener(this, 10))
        selfiCameraButton.setOnClickListener(VerificationClickListener(this, 11))
        konterCameraButton.setOnClickListener(VerificationClickListener(this, 12))

        // Set up click listeners for upload buttons
        ktpUploadButton.setOnClickListener(VerificationClickListener(this, 13))
        selfiUploadButton.setOnClickListener(VerificationClickListener(this, 14))
        konterUploadButton.setOnClickListener(VerificationClickListener(this, 15))

        // A restored bundle that holds verification_data rebuilds the screen from the stored JSON
        // and sends no request. Otherwise the request below runs, including when a restored bundle
        // stored a null value.
        if (savedInstanceState != null && savedInstanceState.getString("verification_data") != null) {
            // Restore verification data from saved state
            verificationData = savedInstanceState.getString("verification_data")
            displayVerificationResult()
        } else {
            // Create progress dialog
            val builder = ProgressDialogBuilder(activity)
            builder.message = (getString(R.string.please_wait_))
            builder.cancelable = (false)
            val progressDialog: ProgressDialog? = ViewUtils.showProgressDialog(builder)

            // Prepare request parameters
            val headers: MutableMap<String?, String?> =
                prefs.getRequestHeaders()
            headers.put(
                "requests[qris_verification][source]",
                if (source != null) source else "qris"
            )

            // Execute request
            val client = ApiClient(this)
            // Posts to the "get" endpoint. Handling of the reply, and so when verificationData
            // gets filled, belongs to ActionDispatcher code 7.
            client.postForm(
                AppStore.apiUrl("get"),
                headers,
                ActionDispatcher(this, progressDialog, 7)
            )
        }
    }

    /**
     * Only the first grant result is checked (DEFAULT_INDEX), so an empty or denied result
     * launches nothing. Request code 1 opens the ktp camera and 2 the selfi camera. Every other
     * code, such as 0 or 3, opens the konter camera.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Handle camera permission result
        if (grantResults.isNotEmpty() && grantResults[DEFAULT_INDEX] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                // Launch the matching launcher with its image uri
                ktpCameraLauncher.launch(ktpImageUri)
            } else if (requestCode == 2) {
                selfiCameraLauncher.launch(selfiImageUri)
            } else {
                konterCameraLauncher.launch(konterImageUri)
            }
        }
    }

    /**
     * A null verificationData is stored as null. onCreate then reads it as absent and repeats the
     * network request.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Save verification data
        outState.putString("verification_data", verificationData)
        super.onSaveInstanceState(outState)
    }

    /**
     * Precondition: verificationData holds JSON text. A null makes the !! throw
     * NullPointerException, which the JSONException handler does not catch. Any missing key or
     * wrong type, such as an absent status or message, raises JSONException and shows an error
     * dialog. Sections handled before the failure keep their updates.
     */
    fun displayVerificationResult() {
        try {
            val jsonObject = JSONObject(verificationData!!)

            // There are two levels of success. A false outer flag shows the top-level message, and
            // a false inner qris_verification flag shows that object's message. Only when both are
            // true does the code reach the per-card sections.
            if (jsonObject.getBoolean("success")) {
                if (jsonObject.getJSONObject("qris_verification").getBoolean("success")) {
                    val result = jsonObject.getJSONObject("qris_verification")
                        .getJSONObject("results")

                    // Display info message if available
                    if (result.has("info") && !result.getString("info").isEmpty()) {
                        val infoView = findViewById<TextView>(R.id.info)
                        infoView.setText(result.getString("info"))
                        infoView.setVisibility(View.VISIBLE)
                    }

                    // status must contain ktp, selfi and konter objects, each with a boolean
                    // enable. The three are read in order even when an earlier card is disabled. A
                    // card whose enable is false keeps its layouts as inflated.
                    val status = result.getJSONObject("status")

                    // Process KTP verification status
                    if (status.getJSONObject("ktp").getBoolean("enable")) {
                        val helpTextKtp2 = findViewById<TextView>(R.id.helpKtp2)
                        // The cast requires the help text's parent to be a LinearLayout; any other
                        // parent throws ClassCastException here.
                        val layoutParams = helpTextKtp2.getLayoutParams() as LinearLayout.LayoutParams
                        // An absent image_url leaves this empty, which skips the preview load in
                        // every branch.
                        var ktpImageUrl = ""

                        if (status.getJSONObject("ktp").has("image_url")) {
                            ktpImageUrl = status.getJSONObject("ktp").getString("image_url")
                        }

                        // The comparison is case-sensitive, so a status of "Accepted" falls
                        // through to the default branch.
                        if (status.getJSONObject("ktp").getString("status").equals("accepted")) {
                            layoutParams.topMargin = 0
                            ktpCameraButton.setVisibility(View.GONE)
                            ktpUploadButton.setVisibility(View.GONE)
                            helpTextKtp2.setText(status.getJSONObject("ktp").getString("message"))
                            helpTextKtp2.setTextColor(resources.getColor(R.color.success))
                            helpTextKtp2.setVisibility(View.VISIBLE)
                            if (!ktpImageUrl.isEmpty()) {
                                loadPreviewImage(
                                    "ktp",
                                    ktpImageUrl
                                )
                            }
                        } else if (status.getJSONObject("ktp").getString("status")
                                .equals("moderated")
                        ) {
                            layoutParams.topMargin = 0
                            ktpCameraButton.setVisibility(View.GONE)
                            ktpUploadButton.setVisibility(View.GONE)
                            helpTextKtp2.setText(status.getJSONObject("ktp").getString("message"))
                            helpTextKtp2.setTextColor(resources.getColor(R.color.black))
                            helpTextKtp2.setVisibility(View.VISIBLE)
                            if (!ktpImageUrl.isEmpty()) {
                                loadPreviewImage(
                                    "ktp",
                                    ktpImageUrl
                                )
                            }
                        } else if (status.getJSONObject("ktp").getString("status")
                                .equals("rejected")
                        ) {
                            ktpCameraButton.setVisibility(View.VISIBLE)
                            ktpUploadButton.setVisibility(View.GONE)
                            helpTextKtp2.setText(status.getJSONObject("ktp").getString("message"))
                            helpTextKtp2.setTextColor(resources.getColor(R.color.danger))
                            helpTextKtp2.setVisibility(View.VISIBLE)
                            // A rejected ktp card gets help-link listener code 1 and the default
                            // branch uses 2. Selfi uses 3 and 4, and konter uses 5 and 6, in the
                            // same way.
                            val helpLink = findViewById<View>(R.id.helpKtp1)
                            helpLink.setOnClickListener(VerificationClickListener(this, 1))
                            if (!ktpImageUrl.isEmpty()) {
                                loadPreviewImage(
                                    "ktp",
                                    ktpImageUrl
                                )
                            }
                        } else {
                            // Any status other than the three named ones lands here, for example
                            // "pending" or an empty string.
                            ktpCameraButton.setVisibility(View.VISIBLE)
                            ktpUploadButton.setVisibility(View.GONE)
                            helpTextKtp2.setVisibility(View.GONE)
                            val helpLink = findViewById<View>(R.id.helpKtp1)
                            helpLink.setOnClickListener(VerificationClickListener(this, 2))
                            if (!ktpImageUrl.isEmpty()) {
                                loadPreviewImage(
                                    "ktp",
                                    ktpImageUrl
                                )
                            }
                        }
                        // Both layouts are made visible only for enabled cards, after the branch
                        // has set the buttons and text.
                        findViewById<View>(R.id.ktpLayout1).setVisibility(View.VISIBLE)
                        findViewById<View>(R.id.ktpLayout2)
                            .setVisibility(View.VISIBLE)
                    }

                    // Process Selfie verification status
                    if (status.getJSONObject("selfi").getBoolean("enable")) {
                        // Same rules as the ktp section, with help-link codes 3 and 4 and previews
                        // loaded under "selfi".
                        val helpTextSelfi2 = findViewById<TextView>(R.id.helpSelfi2)
                        val layoutParams =
                            helpTextSelfi2.getLayoutParams() as LinearLayout.LayoutParams
                        var selfiImageUrl = ""

                        if (status.getJSONObject("selfi").has("image_url")) {
                            selfiImageUrl = status.getJSONObject("selfi").getString("image_url")
                        }

                        if (status.getJSONObject("selfi").getString("status").equals("accepted")) {
                            layoutParams.topMargin = 0
                            selfiCameraButton.setVisibility(View.GONE)
                            selfiUploadButton.setVisibility(View.GONE)
                            helpTextSelfi2.setText(status.getJSONObject("selfi").getString("message"))
                            helpTextSelfi2.setTextColor(resources.getColor(R.color.success))
                            helpTextSelfi2.setVisibility(View.VISIBLE)
                            if (!selfiImageUrl.isEmpty()) {
                                loadPreviewImage(
                                    "selfi",
                                    selfiImageUrl
                                )
                            }
                        } else if (status.getJSONObject("selfi").getString("status")
                                .equals("moderated")
                        ) {
                            layoutParams.topMargin = 0
                            selfiCameraButton.setVisibility(View.GONE)
                            selfiUploadButton.setVisibility(View.GONE)
                            helpTextSelfi2.setText(status.getJSONObject("selfi").getString("message"))
                            helpTextSelfi2.setTextColor(resources.getColor(R.color.black))
                            helpTextSelfi2.setVisibility(View.VISIBLE)
                            if (!selfiImageUrl.isEmpty()) {
                                loadPreviewImage(
                                    "selfi",
                                    selfiImageUrl
                                )
                            }
                        } else if (status.getJSONObject("selfi").getString("status")
                                .equals("rejected")
                        ) {
                            selfiCameraButton.setVisibility(View.VISIBLE)
                            selfiUploadButton.setVisibility(View.GONE)
                            helpTextSelfi2.setText(status.getJSONObject("selfi").getString("message"))
                            helpTextSelfi2.setTextColor(resources.getColor(R.color.danger))
                            helpTextSelfi2.setVisibility(View.VISIBLE)
                            val helpLink = findViewById<View>(R.id.helpSelfi1)
                            helpLink.setOnClickListener(VerificationClickListener(this, 3))
                            if (!selfiImageUrl.isEmpty()) {
                                loadPreviewImage(
                                    "selfi",
                                    selfiImageUrl
                                )
                            }
                        } else {
                            selfiCameraButton.setVisibility(View.VISIBLE)
                            selfiUploadButton.setVisibility(View.GONE)
                            helpTextSelfi2.setVisibility(View.GONE)
                            val helpLink = findViewById<View>(R.id.helpSelfi1)
                            helpLink.setOnClickListener(VerificationClickListener(this, 4))
                            if (!selfiImageUrl.isEmpty()) {
                                loadPreviewImage(
                                    "selfi",
                                    selfiImageUrl
                                )
                            }
                        }
                        findViewById<View>(R.id.selfiLayout1).setVisibility(View.VISIBLE)
                        findViewById<View>(R.id.selfiLayout2)
                            .setVisibility(View.VISIBLE)
                    }

                    // Process Konter verification status
                    if (status.getJSONObject("konter").getBoolean("enable")) {
                        // Same rules as the ktp section, with help-link codes 5 and 6 and previews
                        // loaded under "konter".
                        val helpTextKonter2 = findViewById<TextView>(R.id.helpKonter2)
                        val layoutParams =
                            helpTextKonter2.getLayoutParams() as LinearLayout.LayoutParams
                        var konterImageUrl = ""

                        if (status.getJSONObject("konter").has("image_url")) {
                            konterImageUrl = status.getJSONObject("konter").getString("image_url")
                        }

                        if (status.getJSONObject("konter").getString("status").equals("accepted")) {
                            layoutParams.topMargin = 0
                            konterCameraButton.setVisibility(View.GONE)
                            konterUploadButton.setVisibility(View.GONE)
                            helpTextKonter2.setText(status.getJSONObject("konter").getString("message"))
                            helpTextKonter2.setTextColor(resources.getColor(R.color.success))
                            helpTextKonter2.setVisibility(View.VISIBLE)
                            if (!konterImageUrl.isEmpty()) {
                                loadPreviewImage(
                                    "konter",
                                    konterImageUrl
                                )
                            }
                        } else if (status.getJSONObject("konter").getString("status")
                                .equals("moderated")
                        ) {
                            layoutParams.topMargin = 0
                            konterCameraButton.setVisibility(View.GONE)
                            konterUploadButton.setVisibility(View.GONE)
                            helpTextKonter2.setText(status.getJSONObject("konter").getString("message"))
                            helpTextKonter2.setTextColor(resources.getColor(R.color.black))
                            helpTextKonter2.setVisibility(View.VISIBLE)
                            if (!konterImageUrl.isEmpty()) {
                                loadPreviewImage(
                                    "konter",
                                    konterImageUrl
                                )
                            }
                        } else if (status.getJSONObject("konter").getString("status")
                                .equals("rejected")
                        ) {
                            konterCameraButton.setVisibility(View.VISIBLE)
                            konterUploadButton.setVisibility(View.GONE)
                            helpTextKonter2.setText(status.getJSONObject("konter").getString("message"))
                            helpTextKonter2.setTextColor(resources.getColor(R.color.danger))
                            helpTextKonter2.setVisibility(View.VISIBLE)
                            val helpLink = findViewById<View>(R.id.helpKonter1)
                            helpLink.setOnClickListener(VerificationClickListener(this, 5))
                            if (!konterImageUrl.isEmpty()) {
                                loadPreviewImage(
                                    "konter",
                                    konterImageUrl
                                )
                            }
                        } else {
                            konterCameraButton.setVisibility(View.VISIBLE)
                            konterUploadButton.setVisibility(View.GONE)
                            helpTextKonter2.setVisibility(View.GONE)
                            val helpLink = findViewById<View>(R.id.helpKonter1)
                            helpLink.setOnClickListener(VerificationClickListener(this, 6))
                            if (!konterImageUrl.isEmpty()) {
                                loadPreviewImage(
                                    "konter",
                                    konterImageUrl
                                )
                            }
                        }
                        findViewById<View>(R.id.konterLayout1).setVisibility(View.VISIBLE)
                        findViewById<View>(R.id.konterLayout2)
                            .setVisibility(View.VISIBLE)
                    }
                } else {
                    // Reached when qris_verification.success is false. Its message must exist; if
                    // it does not, the JSONException path shows the parser's text instead.
                    ErrorDialog.show(
                        activity,
                        jsonObject.getJSONObject("qris_verification").getString("message")
                    )
                }
            } else {
                ErrorDialog.show(activity, jsonObject.getString("message"))
            }
        } catch (e: JSONException) {
            // The message is the parser's description of the missing or mistyped key that stopped
            // processing.
            ErrorDialog.show(activity, e.message)
        }
    }

    /**
     * Loads the url into a fresh ImageView that is not added to any layout here.
     * ImageLoadCallback, given the placeholder, that view and index 0, 1 or 2, acts when loading
     * completes. Until then the placeholder shows a spinning refresh icon. Any cardType other than
     * "ktp" or "selfi" uses the third placeholder.
     */
    fun loadPreviewImage(cardType: String, imageUrl: String?) {
        if (cardType == "ktp") {
            val imageView = ImageView(activity)
            val placeholderView = findViewById<ImageView>(R.id.imagePlaceholder1)
            placeholderView.setImageResource(R.drawable.ic_baseline_autorenew_24)
            placeholderView.startAnimation(createSpinAnimation())
            // Picasso.get() returns the shared instance. The load runs asynchronously and Picasso
            // invokes the callback on the main thread.
            Picasso.get().load(imageUrl).into(
                imageView,
                ImageLoadCallback(this, placeholderView, imageView, 0)
            )
        } else if (cardType == "selfi") {
            val imageView = ImageView(activity)
            val placeholderView = findViewById<ImageView>(R.id.imagePlaceholder2)
            placeholderView.setImageResource(R.drawable.ic_baseline_autorenew_24)
            placeholderView.startAnimation(createSpinAnimation())
            Picasso.get().load(imageUrl).into(
                imageView,
                ImageLoadCallback(this, placeholderView, imageView, 1)
            )
        } else {
            val imageView = ImageView(activity)
            val placeholderView = findViewById<ImageView>(R.id.imagePlaceholder3)
            placeholderView.setImageResource(R.drawable.ic_baseline_autorenew_24)
            placeholderView.startAnimation(createSpinAnimation())
            Picasso.get().load(imageUrl).into(
                imageView,
                ImageLoadCallback(this, placeholderView, imageView, 2)
            )
        }
    }

    /**
     * The card's bitmap must already be set, and any cardType other than "ktp" or "selfi" shows
     * konterBitmap. Both floating buttons get ImageRotateListener with the same preview view,
     * using codes 0 and 1. Retry and delete get PhotoDialogClickListener codes 0 and 1 for this
     * cardType.
     */
    fun showPreviewDialog(cardType: String) {
        val dialogView =
            View.inflate(activity, R.layout.qris_verification_image_preview, null)
        // The !! turns a preview layout without R.id.image into a NullPointerException here.
        val previewImage = dialogView.findViewById<SubsamplingScaleImageView>(R.id.image)!!
        previewImage.setZoomEnabled(true)

        // Set the appropriate bitmap based on card type
        previewImage.setImage(
            ImageSource.bitmap(
                if (cardType == "ktp") ktpBitmap else {
                    if (cardType == "selfi") selfiBitmap else konterBitmap
                }
            )
        )

        // Set up buttons
        val rotateLeftButton = dialogView.findViewById<FloatingActionButton>(R.id.button)!!
        val rotateRightButton = dialogView.findViewById<FloatingActionButton>(R.id.button2)!!
        rotateLeftButton.setOnClickListener(ImageRotateListener(this, cardType, previewImage, 0))
        rotateRightButton.setOnClickListener(ImageRotateListener(this, cardType, previewImage, 1))

        val dialogBuilder = MaterialAlertBuilder(activity)
        dialogBuilder.setView(dialogView)
        dialogBuilder.setCancelable(true)
        // The close button uses DialogDismissListener2 code 14, the same one showZoomableImage
        // uses.
        dialogBuilder.setNegativeButton(R.string.close, DialogDismissListener2(14))
        dialogBuilder.setPositiveButton(
            R.string.retry,
            PhotoDialogClickListener(this, cardType, 0)
        )
        val deleteListener = PhotoDialogClickListener(
            this,
            cardType,
            1
        )
        dialogBuilder.setNeutralButton(R.string.delete, deleteListener)
        // The dialog is cancelable, so a back press also closes it without calling any of the
        // three button listeners.
        dialogBuilder.show()
    }

    /**
     * Shows a non-cancelable progress dialog, encodes the card's bitmap as a JPEG and enqueues a
     * multipart POST. The dialog, cardType and result go to DropdownMenu code 27. Nothing here
     * closes the dialog, so it stays until that callback acts.
     */
    fun uploadImage(cardType: String) {
        // Create progress dialog
        val builder = ProgressDialogBuilder(activity)
        builder.message = (getString(R.string.processing))
        builder.cancelable = (false)
        val progressDialog: ProgressDialog? = ViewUtils.showProgressDialog(builder)

        // Convert bitmap to JPEG
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Quality 50 of 100 trades detail for size, and the whole encoding is held in memory
        // before sending. Any cardType other than ktp or selfi encodes konterBitmap.
        if (cardType == "ktp") {
            ktpBitmap.compress(
                Bitmap.CompressFormat.JPEG,
                50,
                byteArrayOutputStream
            )
        } else if (cardType == "selfi") {
            selfiBitmap.compress(
                Bitmap.CompressFormat.JPEG,
                50,
                byteArrayOutputStream
            )
        } else {
            konterBitmap.compress(
                Bitmap.CompressFormat.JPEG,
                50,
                byteArrayOutputStream
            )
        }

        val imageBytes = byteArrayOutputStream.toByteArray()

        // Build multipart request
        val multipartBuilder = MultipartBody.Builder()
        multipartBuilder.setType(MultipartBody.FORM)
        multipartBuilder.addFormDataPart("requests[qris_verification][action]", "upload")
        multipartBuilder.addFormDataPart("requests[qris_verification][type]", cardType)
        multipartBuilder.addFormDataPart(
            "requests[qris_verification][source]",
            if (source != null) source!! else "qris"
        )
        // The file part carries the encoded bytes labelled image/jpeg.
        multipartBuilder.addFormDataPart(
            "file",
            cardType + ".jpg",
            RequestBody.create(
                "image/jpeg".toMediaType(),
                imageBytes
            )
        )
        // Precondition: prefs must return both a username and a token, because a null makes the !!
        // throw here. These credentials travel as plain form fields in the body.
        multipartBuilder.addFormDataPart("auth_username", prefs.getUsername()!!)
        multipartBuilder.addFormDataPart("auth_token", prefs.getToken()!!)

        // Build final request
        val multipartBody: MultipartBody = multipartBuilder.build()
        val requestBuilder = Request.Builder()
        requestBuilder.url(AppStore.apiUrl("get"))
        requestBuilder.method("POST", multipartBody)
        val request: Request = requestBuilder.build()

        // Create client with timeouts
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.connectTimeout(5L, TimeUnit.MINUTES)
        clientBuilder.readTimeout(5L, TimeUnit.MINUTES)
        clientBuilder.writeTimeout(5L, TimeUnit.MINUTES)

        val client = clientBuilder.build()
        val callback: Callback = DropdownMenu(this, progressDialog, cardType, 27)
        // enqueue returns at once, and OkHttp runs the callback on one of its worker threads
        // rather than the main thread.
        client.newCall(request).enqueue(callback)
    }

    companion object {
        // Helper method to create image files with specific naming
        @JvmStatic
        fun createImageFile(path: String?, filename: String?): File {
            // Builds a File object only and creates nothing on disk. With path /cache and filename
            // Verifikasi-KTP it returns /cache/Verifikasi-KTP.jpg, after deleting any existing
            // file there. If that delete fails, it returns /cache/Verifikasi-KTP-<current
            // millis>.jpg and leaves the old file in place.
            val f = File(path + File.separator + filename + ".jpg")
            if (f.exists() && !f.delete()) {
                // If old file cannot be deleted, create a file with a different name
                return File(path + File.separator + filename + "-" + Date().time + ".jpg")
            }
            return f
        }

        @JvmStatic
        fun rotateBitmap(bitmap: Bitmap?, degrees: Float): Bitmap? {
            // postRotate turns the matrix by the given degrees. createBitmap applies it to the
            // whole source with filtering on and sizes the result to the rotated bounds, so
            // 400x300 turned by 90 degrees becomes 300x400. A null bitmap throws at the !!.
            val matrix = Matrix()
            matrix.postRotate(degrees)
            return Bitmap.createBitmap(
                bitmap!!,
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight(),
                matrix,
                true
            )
        }

        @JvmStatic
        fun showZoomableImage(
            activity: VerificationActivity,
            bitmap: Bitmap
        ) {
            // Unlike showPreviewDialog, this shows only a zoomable view and a close button, with
            // no rotate, retry or delete actions. The view's MATCH_PARENT params let it fill the
            // space the dialog gives it.
            val imageView = SubsamplingScaleImageView(activity.activity)
            imageView.setZoomEnabled(true)
            imageView.setLayoutParams(
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            imageView.setImage(ImageSource.bitmap(bitmap))

            val dialogBuilder = MaterialAlertBuilder(activity.activity)
            dialogBuilder.setView(imageView)
            dialogBuilder.setCancelable(true)
            dialogBuilder.setNegativeButton(R.string.close, DialogDismissListener2(14))
            dialogBuilder.show()
        }

        // Create spinning animation for progress indicator
        @JvmStatic
        fun createSpinAnimation(): RotateAnimation {
            // Pivots at the view's centre (0.5 of its own width and height) and turns one full
            // circle per 1000 ms at constant speed. A repeat count of -1 equals
            // Animation.INFINITE, so it spins until cleared or replaced.
            val rotateAnimation = RotateAnimation(
                0.0f,
                360.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            rotateAnimation.setInterpolator(LinearInterpolator())
            rotateAnimation.setDuration(1000)
            rotateAnimation.setRepeatCount(-1)
            return rotateAnimation
        }

        /**
         * Index of the single CAMERA entry in grantResults that onRequestPermissionsResult checks.
         */
        const val DEFAULT_INDEX = 0
    }
}
