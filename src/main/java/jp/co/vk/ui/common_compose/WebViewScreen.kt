/*
 * Renders a web page in Compose: the URL gets an app=android query parameter, and the WebView runs
 * JavaScript with DOM storage and a marked user agent.
 */
package jp.co.vk.ui.common_compose

import android.net.Uri
import androidx.compose.runtime.Composable
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState

/***
 * WebViewをコンポーザブル化
 */
@Composable
fun WebViewScreen(url: String) {
    val webViewState = rememberWebViewState(
        Uri.parse(url)
            .buildUpon()
            .appendQueryParameter("app", "android")
            .build().toString()
    )
    // captureBackPresses lets the system back button step back through the page's history before
    // leaving the screen.
    WebView(
        state = webViewState,
        captureBackPresses = true,
        onCreated = {
            it.settings.javaScriptEnabled = true
        },
        factory = {
            val webView = android.webkit.WebView(it)
            webView.settings.userAgentString =
                webView.settings.userAgentString + " fenberex-android"
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            webView.settings.databaseEnabled = true
            webView
        }
    )
}
