package jp.co.garriren.fenberex.feature.web

import android.net.Uri

/**
 * Decides what a web view does with a link: `intent:` URIs and other apps' schemes go to their handlers, URLs
 * that the app opens itself go to [route]'s redirect, pages of the app's own site (tagged app=android) load in
 * place, other web pages go to the link handler. It answers true when the web view must not load the URL itself.
 */
object WebUrlRouter {
    fun route(
        url: Uri,
        loadInPlace: () -> Unit,
        onIntentUri: () -> Boolean,
        onOtherScheme: () -> Boolean,
        onUnknown: () -> Boolean,
        redirect: (String) -> Boolean,
        openLink: (Uri) -> Unit,
    ): Boolean {
        val scheme = url.scheme.orEmpty().lowercase()
        return when {
            scheme == "intent" -> onIntentUri()
            scheme.isNotEmpty() && scheme != "http" && scheme != "https" -> redirect(url.toString()) || onOtherScheme()
            scheme.isEmpty() -> onUnknown()
            redirect(url.toString()) -> true
            !url.getQueryParameter("app").isNullOrEmpty() -> {
                loadInPlace()
                true
            }
            else -> {
                openLink(url)
                true
            }
        }
    }
}
