/*
 * Adapts WebView callbacks to two caller-supplied lambdas: page-finished events are forwarded
 * without the URL, and each navigation is offered to handleUrl first, which consumes it by
 * returning true.
 */
package jp.co.garriren.fenberex.feature.stats

import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

internal class CustomWebViewClient(
    private val handleUrl: (url: String) -> Boolean,
    private val onPageFinished: () -> Unit
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        onPageFinished()
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        // Only the default behavior runs here; this class supplies no credentials.
        super.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        val url = request?.url?.toString()
        // A null view or URL skips handleUrl and falls through to default handling.
        return if (view != null && url != null) {
            if (handleUrl(url)) {
                return true
            } else {
                super.shouldOverrideUrlLoading(view, request)
            }
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }
    }


}
