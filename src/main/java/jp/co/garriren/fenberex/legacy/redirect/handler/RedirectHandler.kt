package jp.co.garriren.fenberex.legacy.redirect.handler

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import jp.co.garriren.fenberex.legacy.redirect.UrlRedirectHandler

/**
 * The app's redirect: the URLs that the app opens itself rather than in a web view, each taken by the first of
 * its handlers whose pattern matches (the older app kept this one in its Application).
 */
class RedirectHandler : UrlRedirectHandler {

    override fun redirect(activity: ComponentActivity, url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return handlers.firstOrNull { it.matches(url) }?.handleUrl(activity, url) ?: false
    }

    /** Opens the URL through the redirect, or in the device's browser when no handler takes it. */
    fun open(activity: ComponentActivity, url: String) {
        if (!redirect(activity, url)) {
            runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        }
    }

    companion object {
        private val handlers = listOf(
            SchemeRedirectHandler(),
            AppLinkRedirectHandler(),
            MovieRedirectHandler(),
            ExternalRedirectHandler(),
            StoreRedirectHandler(),
            VkNationalArchiveVodHandler(),
        )

        @JvmStatic
        val instance = RedirectHandler()

        /** Whether the app opens the URL itself. */
        fun canHandle(url: String): Boolean = handlers.any { it.matches(url) }
    }
}
