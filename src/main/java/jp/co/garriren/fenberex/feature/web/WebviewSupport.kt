package jp.co.garriren.fenberex.feature.web

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.WindowInsets
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import java.io.File
import org.json.JSONObject

/**
 * A page's full-screen view (a video in full screen) shown in [container] over the page; [backCallback] is
 * enabled while it shows, so back hides it.
 */
class FullScreenHelper(private val container: FrameLayout, private val backCallback: OnBackPressedCallback) {
    var customViewCallback: WebChromeClient.CustomViewCallback? = null
        private set

    fun show(view: View, callback: WebChromeClient.CustomViewCallback) {
        container.removeAllViews()
        container.addView(view)
        container.isVisible = true
        customViewCallback = callback
        backCallback.isEnabled = true
    }

    fun hide() {
        container.removeAllViews()
        container.isVisible = false
        customViewCallback = null
        backCallback.isEnabled = false
    }
}

/** The browser screen's web chrome: a page's full-screen view goes to its [FullScreenHelper]. */
class CustomWebChromeClient(private val activity: WebviewActivity) : WebChromeClient() {
    override fun onShowCustomView(view: View, callback: CustomViewCallback) = activity.fullScreenHelper.show(view, callback)

    override fun onHideCustomView() = activity.fullScreenHelper.hide()
}

/** Edge to edge: the screen's root keeps clear of the status and navigation bars at the top and sides. */
class WindowInsetsCallback(private val activity: WebviewActivity) : (View, WindowInsetsCompat) -> WindowInsetsCompat {
    override fun invoke(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.updatePadding(top = bars.top, left = bars.left, right = bars.right)
        return insets
    }
}

/** The header takes no inset of its own (the root keeps clear of the status bar); the insets pass on. */
class WindowInsetsListener(private val activity: WebviewActivity) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets = insets
}

/** Pads a view at the bottom by the navigation bar's height (mode 1: the bottom tab). */
class InsetsListener(private val activity: WebviewActivity, private val mode: Int) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        if (mode == 1) {
            val compat = WindowInsetsCompat.toWindowInsetsCompat(insets, view)
            view.updatePadding(bottom = compat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
        }
        return insets
    }
}

/** The sections of the site whose pages the bottom tab shows in their own colour. */
enum class TabType(val color: Int) {
    Gate7(0xFF0B3D91.toInt()),
    Senbatsu(0xFF1B7F3A.toInt()),
    Mlb(0xFF0A2240.toInt()),
    Default(0xFF1A1A1A.toInt()),
}

/** Colours the bottom tab for the section of the page shown. */
fun applyTabStyle(activity: WebviewActivity, section: TabType) {
    activity.binding.bottomTabContainer.setBackgroundColor(section.color)
}

/**
 * Decides what the browser screen does with a link: `intent:` URIs go to the app that takes them, Repro's links
 * to Repro, live pages to the live screens, URLs the app opens itself to the redirect; the rest is loaded.
 * True means the web view must not load the URL itself.
 */
object UrlDispatcher {
    fun handleUrl(
        url: Uri,
        handleIntentUri: () -> Boolean,
        handleRepro: () -> Boolean,
        launchLiveTop: () -> Boolean,
        launchLiveAriesRedirect: () -> Boolean,
        isRedirectUrl: (String) -> Boolean,
        loadUrl: (String) -> Boolean,
    ): Boolean {
        val text = url.toString()
        return when {
            url.scheme == "intent" -> handleIntentUri()
            url.scheme == "repro" -> handleRepro()
            jp.co.garriren.fenberex.legacy.data.LiveConfig.openUrlMatches(text) -> launchLiveTop()
            jp.co.garriren.fenberex.legacy.data.LiveConfig.openLiveUrlMatches(text) -> launchLiveAriesRedirect()
            isRedirectUrl(text) -> true
            else -> loadUrl(text)
        }
    }
}

/**
 * The au ID log of a page the au log list names: a record (page title and time) added to the log file that the
 * news screen sends to the server.
 */
object AuLogSender {
    const val LOG_FILE = "auidlog.txt"

    fun send(context: Context, title: String?) {
        val record = JSONObject().put("title", title.orEmpty()).put("time", System.currentTimeMillis())
        File(context.filesDir, LOG_FILE).appendText("$record,")
    }
}
