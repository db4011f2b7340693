package app.listeners

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import collections.CollectionUtils
import com.orderkuota.app.R
import compat.DelegateHost
import compat.NightModeManager
import compat.ThemedContext
import intercept.CalligraphyContextWrapper
import intercept.CalligraphySetup
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import app.model3.AppStore
import app.network.BoldTypefaceSpan
import app.network.CustomTypefaceSpan
import fb.ui.MultiTypeCallback
import views.ViewCompatImpl

abstract class BaseActivity : ThemedContext() {

    var cachedTypeface: Typeface? = null
    var cachedBoldTypeface: Typeface? = null
    lateinit var prefs: AppStore
    lateinit var activity: BaseActivity

    /**
     * Wrapping the base context routes layout inflation through the Calligraphy wrapper so font
     * attributes in layouts are honoured.
     */
    public final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyContextWrapper(newBase))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        prefs = AppStore.instanceFromContext(this)

        // Theme from the stored config, falling back to the shared preferences
        val defaultTheme = getString(R.string.theme)
        // A null or empty stored config falls back to the shared preference, and that defaults to
        // "light" when the key is absent.
        var prefTheme = prefs.getConfig(null, "app_theme") as String?
        if (prefTheme.isNullOrEmpty()) {
            prefTheme = prefs.prefs.getString("app_theme", "light")
        }

        // The night mode changes only when the stored theme differs from the resource default. A
        // stored theme that matches the default applies nothing. Any value other than "light" or
        // "dark" resets to mode -1.
        when (prefTheme) {
            "light" -> if (defaultTheme == "dark") {
                NightModeManager.setMode(1)
                (delegate as DelegateHost).applyNightMode(true, true)
            }
            "dark" -> if (defaultTheme == "light") {
                NightModeManager.setMode(2)
                (delegate as DelegateHost).applyNightMode(true, true)
            }
            else -> {
                NightModeManager.setMode(-1)
                (delegate as DelegateHost).applyNightMode(true, true)
            }
        }

        // Initialize Calligraphy
        val interceptors = ArrayList<CalligraphyInterceptor>()
        interceptors.add(
            CalligraphyInterceptor(
                CalligraphyConfig.Builder()
                    .setDefaultFontPath(getString(R.string.font_bold))
                    .setFontAttrId(R.attr.fontPath)
                    .build()
            )
        )
        // Replaces the global setup on every onCreate, so the last created activity's font config
        // wins.
        CalligraphySetup.instance = CalligraphySetup(CollectionUtils.toList(interceptors), true, true)

        // Disable window animations
        overridePendingTransition(0, 0)
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        // Runs after super so the inflated app bar can be found. Every setContentView overload
        // does the same.
        applyInsets()
    }

    fun boldMenuTitle(item: MenuItem) {
        val spanString = SpannableString(item.title)
        // With INCLUSIVE_INCLUSIVE, text inserted at either edge of the title also takes the bold
        // font.
        spanString.setSpan(CustomTypefaceSpan(boldTypeface), 0, spanString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        item.title = spanString
    }

    val boldTypeface: Typeface
        get() {
            // Loaded from assets once per activity instance, then reused. The typeface getter
            // below works the same way.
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
        spanString.setSpan(BoldTypefaceSpan(typeface), 0, spanString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanString
    }

    fun applyInsets() {
        // Layouts without an appBarLayout get no insets listener.
        val rootView = findViewById<View>(R.id.appBarLayout)
        if (rootView != null) {
            val callback = MultiTypeCallback(this, rootView, 6)
            ViewCompatImpl.setOnApplyWindowInsetsListener(rootView, callback)
        }
    }

    final override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        applyInsets()
    }

    final override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        applyInsets()
    }
}
