package jp.co.garriren.fenberex.legacy.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.format.DateFormat
import android.webkit.CookieManager
import android.webkit.WebSettings
import com.google.gson.Gson
import java.util.Locale
import jp.co.garriren.fenberex.feature.web.WebviewActivity
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences

/**
 * The older screens' shared helpers: the app's Gson, the time format of the device (24-hour or not, locale),
 * re-read on each resume of a screen, and the set-up of their web views (settings, the sign-in cookie).
 */
object TimeFormatter {

    @JvmStatic
    val gson: Gson = Gson()

    @JvmStatic
    var is24Hour: Boolean = true
        private set

    @JvmStatic
    var locale: Locale = Locale.JAPAN
        private set

    /** Takes the device's time format and locale, which may have changed while the screen was away. */
    @JvmStatic
    fun update(context: Context) {
        is24Hour = DateFormat.is24HourFormat(context)
        locale = context.resources.configuration.locales[0] ?: Locale.JAPAN
    }

    /** Whether the device is connected to a network. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean =
        context.getSystemService(android.net.ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true

    /** A screen whose saved fragments can't be restored starts again from the app's launch screen. */
    @JvmStatic
    fun recover(activity: Activity) {
        activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let {
            activity.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        activity.finish()
    }

    /** The web views' settings: the app's user agent suffix, scripts, storage, wide view port, zoom without controls. */
    @JvmStatic
    fun configureWebSettings(settings: WebSettings) {
        if (!settings.userAgentString.orEmpty().endsWith(USER_AGENT_SUFFIX)) {
            settings.userAgentString = settings.userAgentString.orEmpty() + USER_AGENT_SUFFIX
        }
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.mediaPlaybackRequiresUserGesture = false
    }

    /**
     * The web pages' sign-in cookie: the stored access token while signed in; while signed out the cookie is
     * expired.
     */
    @JvmStatic
    fun setupCookies() {
        val token = AppPreferences.getPreferences().getString("access_token", "").orEmpty()
        val cookies = CookieManager.getInstance()
        cookies.setCookie(COOKIE_DOMAIN, if (token.isEmpty()) "auth_token=;expires=Thu, 01 Jan 1970 00:00:01 GMT;" else "auth_token=$token")
        if (token.isEmpty()) cookies.removeExpiredCookie()
    }

    /** An article's id: the last number of the URL's path ("…/p/123/" gives 123), or the id itself given alone. */
    @JvmStatic
    fun extractArticleId(url: String): Long =
        Uri.parse(url).pathSegments.last { it.toLongOrNull() != null }.toLong()

    /** The URL that the in-app browser opens: the older screens' clean-up of it. */
    @JvmStatic
    fun convertUrl(url: String): String = UrlUtils.normalizeUrl(url)!!

    /** Opens the page in the app's browser. */
    @JvmStatic
    fun openInApp(activity: Activity, url: String) {
        activity.startActivity(WebviewActivity.Launcher.createIntent(activity, url))
    }

    /** Opens the page in the device's browser. */
    @JvmStatic
    fun openInBrowser(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private const val USER_AGENT_SUFFIX = " fenberex-android"
    private const val COOKIE_DOMAIN = ".app.example"
}
