package jp.co.garriren.fenberex.feature.category

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import jp.co.garriren.fenberex.core.ui.view.CustomViewState
import timber.log.Timber

/** Shows a page's full-screen view (a video in full screen) over the screen, and takes it away again. */
class CustomViewChromeClient(activity: CategoryWebViewActivity) : WebChromeClient() {
    private val state = CustomViewState(activity)

    override fun onShowCustomView(view: View, callback: CustomViewCallback) = state.show(view, callback)

    override fun onHideCustomView() = state.hide()
}

/** A long press on the page does nothing (no text selection or link menu). */
class WebViewLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean = true
}

/** Logs each page the web view starts to load. */
class PageStartedListener : (String) -> Unit {
    override fun invoke(url: String) {
        Timber.d("onPageStarted: %s", url)
    }
}

/** A loaded page: its title and URL in the header; back steps through the page history while there is one. */
class PageFinishedListener(private val activity: CategoryWebViewActivity) : (WebView, String) -> Unit {
    override fun invoke(view: WebView, url: String) {
        activity.txtTitle.text = view.title.orEmpty()
        activity.urlView.text = url
        activity.webBackCallback.isEnabled = view.canGoBack()
    }
}
