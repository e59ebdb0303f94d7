package jp.co.garriren.fenberex.legacy.redirect

import androidx.activity.ComponentActivity

/**
 * One kind of URL that the app opens itself instead of loading it in a web view: the URLs that match its pattern
 * (or that [canHandle] accepts), which [handleUrl] opens. It answers whether it opened the URL.
 */
abstract class RedirectHandler {
    abstract fun getPattern(): String

    abstract fun handleUrl(activity: ComponentActivity, url: String): Boolean

    /** A check besides the pattern; none by default. */
    open fun canHandle(url: String): Boolean = false

    fun matches(url: String): Boolean = Regex(getPattern()).matches(url) || canHandle(url)
}

/** Opens a URL through the first [RedirectHandler] that takes it; false when none does. */
interface UrlRedirectHandler {
    fun redirect(activity: ComponentActivity, url: String?): Boolean
}
