/*
 * Base for the app's screens: onCreate loads the AppStore and assigns it to every store-named
 * field, sets the night mode from the stored theme, installs the global ViewPump font interceptor
 * and turns off the transition animation. Typefaces are read from assets on first use and kept per
 * instance, and the text helpers wrap strings in spans that use them. Every setContentView variant
 * ends by attaching an insets listener to the app bar, so layouts set after onCreate get it with
 * no extra call.
 */
package app.listeners

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.orderkuota.app.R
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import app.model3.AppStore
import app.progress.ProgressDialog
import app.progress.ProgressDialogBuilder
import app.network.BoldTypefaceSpan
import app.network.CustomTypefaceSpan
import fb.ui.MultiTypeCallback

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Back the typeface getters below; null until first read, then reused for this activity's
     * lifetime.
     */
    var cachedTypeface: Typeface? = null
    var cachedBoldTypeface: Typeface? = null
    /**
     * Lateinit: reading it, or any of the aliases assigned from it, before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: AppStore
    lateinit var activity: BaseActivity
    // Same activity and store under the names the helpers read.
    lateinit var context: Context
    lateinit var session: AppStore
    lateinit var store: AppStore

    /**
     * The screen's shared blocking progress dialog (not cancelable, "please wait"), made on first
     * use; helpers dismiss or hide it when their work ends.
     */
    val progressDialog: ProgressDialog by lazy {
        val builder = ProgressDialogBuilder(this)
        builder.message = getString(R.string.please_wait_)
        builder.cancelable = false
        ProgressDialog(builder)
    }

    /** The same dialog, under the name the web bridge uses. */
    val loadingIndicator: ProgressDialog
        get() = progressDialog
    lateinit var appStore: AppStore
    lateinit var appHelper: AppStore
    lateinit var helper: AppStore

    public final override fun attachBaseContext(newBase: Context) {
        // Routes this context's view inflation through ViewPump, so the interceptor configured in
        // onCreate can apply font attributes.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        context = this
        prefs = AppStore.instanceFromContext(this)
        session = prefs
        store = prefs
        appStore = prefs
        appHelper = prefs
        helper = prefs

        // Theme from the stored config, falling back to the shared preferences
        val defaultTheme = getString(R.string.theme)
        // A null or empty config value falls back to the preferences entry, which gives light when
        // unset.
        var prefTheme = prefs.getConfig(null, "app_theme") as String?
        if (prefTheme.isNullOrEmpty()) {
            prefTheme = prefs.prefs.getString("app_theme", "light")
        }

        // The stored choice only acts when it differs from the theme resource: stored dark with
        // resource light forces night (2, MODE_NIGHT_YES), stored light with resource light
        // changes nothing, and any other value, null included, follows the system (-1).
        when (prefTheme) {
            "light" -> if (defaultTheme == "dark") {
                AppCompatDelegate.setDefaultNightMode(1)
                // Applies the new mode to this activity right away rather than on the next one.
                delegate.applyDayNight()
            }
            "dark" -> if (defaultTheme == "light") {
                AppCompatDelegate.setDefaultNightMode(2)
                delegate.applyDayNight()
            }
            else -> {
                AppCompatDelegate.setDefaultNightMode(-1)
                delegate.applyDayNight()
            }
        }

        // Initialize Calligraphy
        // Replaces the global setup on every onCreate, so the last created activity's font config
        // wins.
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath(getString(R.string.font_bold))
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                )
                .setPrivateFactoryInjectionEnabled(true)
                .setCustomViewInflationEnabled(true)
                .build()
        )

        // Disable window animations
        overridePendingTransition(0, 0)
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        applyInsets()
    }

    fun boldMenuTitle(item: MenuItem) {
        val spanString = SpannableString(item.title)
        // Inclusive on both ends, so text later inserted at either edge also takes the bold face.
        spanString.setSpan(CustomTypefaceSpan(boldTypeface), 0, spanString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        item.title = spanString
    }

    val boldTypeface: Typeface
        get() {
            // The first call loads the bold font file from assets; later calls return the cached
            // instance.
            if (cachedBoldTypeface == null) {
                cachedBoldTypeface = Typeface.createFromAsset(assets, getString(R.string.font_bold))
            }
            return cachedBoldTypeface!!
        }

    val typeface: Typeface
        get() {
            if (cachedTypeface == null) {
                cachedTypeface = Typeface.createFromAsset(assets, getString(R.string.font))
            }
            return cachedTypeface!!
        }

    fun styleText(str: String): SpannableString {
        val typeface = this.typeface
        val spanString = SpannableString(str)
        // Applies the regular typeface, not the bold one, across the whole string.
        spanString.setSpan(BoldTypefaceSpan(typeface), 0, spanString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanString
    }

    /** Error text for an input layout, in the screen's font (same as styleText). */
    fun formatError(str: String): SpannableString = styleText(str)
    /**
     * Aliases of styleText; each returns the same regular-font span.
     */
    fun applyFont(str: String): SpannableString = styleText(str)
    fun toErrorText(str: String): SpannableString = styleText(str)
    fun formatMessage(str: String): SpannableString = styleText(str)

    fun applyInsets() {
        // Layouts without an appBarLayout view get no insets listener.
        val rootView = findViewById<View>(R.id.appBarLayout)
        if (rootView != null) {
            val callback = MultiTypeCallback(this, rootView, 6)
            // A view holds one such listener, so repeated setContentView calls replace it rather
            // than stack.
            ViewCompat.setOnApplyWindowInsetsListener(rootView, callback)
        }
    }

    final override fun setContentView(layoutResID: Int) {
        // The hook runs after inflation because the app bar is looked up in the new content.
        super.setContentView(layoutResID)
        applyInsets()
    }

    final override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        applyInsets()
    }
}
