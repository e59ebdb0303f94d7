package jp.co.garriren.fenberex.legacy.redirect.handler

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import jp.co.garriren.fenberex.feature.category.CategoryWebViewActivity
import jp.co.garriren.fenberex.feature.web.WebviewActivity
import jp.co.garriren.fenberex.legacy.data.OpenBrowser
import jp.co.garriren.fenberex.legacy.redirect.RedirectHandler

private fun ComponentActivity.startOrFalse(intent: Intent): Boolean = try {
    startActivity(intent)
    true
} catch (e: ActivityNotFoundException) {
    false
}

/** URLs of other schemes than the web's (tel:, mailto:, intent:, app schemes): handed to the app that takes them. */
class SchemeRedirectHandler : RedirectHandler() {
    override fun getPattern(): String = "^(?!https?:)[a-zA-Z][\\w+.-]*:.*"

    override fun handleUrl(activity: ComponentActivity, url: String): Boolean {
        val intent = if (url.startsWith("intent:")) {
            runCatching { Intent.parseUri(url, Intent.URI_INTENT_SCHEME) }.getOrNull()
                ?.apply { addCategory(Intent.CATEGORY_BROWSABLE); component = null; selector = null } ?: return false
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        }
        return activity.startOrFalse(intent)
    }
}

/** Article pages (…/articles/<id>): opened in the app's own browser screen. */
class ArticleRedirectHandler : RedirectHandler() {
    override fun getPattern(): String = "^https?://[^/]+/(?:[\\w-]+/)*articles?/\\d+.*"

    override fun handleUrl(activity: ComponentActivity, url: String): Boolean =
        activity.startOrFalse(WebviewActivity.Launcher.createIntent(activity, url))
}

/** Category pages (…/category/…): opened in the category web screen. */
class CategoryRedirectHandler : RedirectHandler() {
    override fun getPattern(): String = "^https?://[^/]+/(?:nav/)?category/.*"

    override fun handleUrl(activity: ComponentActivity, url: String): Boolean =
        activity.startOrFalse(Intent(activity, CategoryWebViewActivity::class.java).putExtra("show_url", url))
}

/** The app's own App Links (the au ID sign-in return, as the manifest declares them): handed to this app. */
class AppLinkRedirectHandler : RedirectHandler() {
    override fun getPattern(): String = "^https://ul\\.connect\\.auone\\.jp/net/lola/.*"

    override fun handleUrl(activity: ComponentActivity, url: String): Boolean =
        activity.startOrFalse(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(activity.packageName))
}

/** Video files (.mp4, .m3u8): played by the device's video player. */
class MovieRedirectHandler : RedirectHandler() {
    override fun getPattern(): String = "^https?://[^?#]+\\.(?:mp4|m3u8)(?:[?#].*)?$"

    override fun handleUrl(activity: ComponentActivity, url: String): Boolean =
        activity.startOrFalse(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*"))
}

/** URLs that the open-browser list names: opened in the device's browser. */
class ExternalRedirectHandler : RedirectHandler() {
    override fun getPattern(): String = "$^"

    override fun canHandle(url: String): Boolean = OpenBrowser.matches(url)

    override fun handleUrl(activity: ComponentActivity, url: String): Boolean =
        activity.startOrFalse(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/** Store pages (Google Play): opened in the store app. */
class StoreRedirectHandler : RedirectHandler() {
    override fun getPattern(): String = "^(?:market://|https?://play\\.google\\.com/store/).*"

    override fun handleUrl(activity: ComponentActivity, url: String): Boolean =
        activity.startOrFalse(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
