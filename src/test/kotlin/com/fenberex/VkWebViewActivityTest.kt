/*
 * Opens VkWebViewActivity on Robolectric with a page on the local server and drives its WebView
 * clients by hand, because the shadow WebView only records what it is asked to load. The tests
 * check the address the activity loads, its header and buttons, the sign-in cookies it sets, and
 * where a tapped link goes: to another app, to a VK screen, or back into the same WebView.
 */
package com.fenberex

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.ReactApplication
import java.time.Duration
import jp.co.vk.ui.VkTopActivity
import jp.co.vk.ui.video.VkVideoActivity
import jp.co.vk.util.VkUrlPatterns
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VkWebViewActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The local server's base address with the news page path appended; the activity receives it
     * in the show_url extra.
     */
    private val page = LocalServer.start() + "vk/news"

    /** The VK site's address as the code's own URL patterns name it. */
    private val vkSite = "https://" + VkUrlPatterns.VK_TOP.pattern.substringAfter("//").substringBefore("/").replace("\\", "")

    /**
     * setup() runs the activity through create, start and resume, and the controller is returned
     * so a test can send it a new intent.
     */
    private fun start(url: String) = Robolectric.buildActivity(
        VkWebViewActivity::class.java,
        Intent(app, VkWebViewActivity::class.java).putExtra("show_url", url),
    ).setup()

    private fun open(url: String) = start(url).get()

    private val VkWebViewActivity.webView get() = findViewById<WebView>(R.id.webView)

    /** A link tapped in the page, as the WebView hands it to the activity's client; whether the activity took it. */
    private fun VkWebViewActivity.tap(url: String): Boolean {
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // True means the activity handled the link itself; false would leave the WebView to load
        // it.
        return shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request)
    }

    @Test
    fun showsTheUrlForTheAppWithItsTitleAndAddress() {
        val screen = start(page)
        val activity = screen.get()
        val web = shadowOf(activity.webView)
        // The activity adds app=android to the address before it loads it.
        assertEquals("$page?app=android", web.lastLoadedUrl)

        // The page-finished and title callbacks are raised by hand, and the header then shows the
        // loaded address and the received title.
        web.webViewClient.onPageFinished(activity.webView, web.lastLoadedUrl)
        web.webChromeClient.onReceivedTitle(activity.webView, "News")
        assertEquals("$page?app=android", activity.findViewById<TextView>(R.id.webview_header_url).text.toString())
        assertEquals("News", activity.findViewById<TextView>(R.id.webview_header_title).text.toString())

        // A path alone is on the service site, with a trailing slash and the app parameter set to android.
        screen.newIntent(VkWebViewActivity.createIntent(app, "/vk/news?app=ios"))
        // The ios value is replaced rather than kept, so the query holds a single app parameter.
        assertEquals("https://media-site.example/vk/news/?app=android", web.lastLoadedUrl)
    }

    @Test
    fun withoutAUrlItCloses() {
        // As Android does, an activity that finishes in onCreate is not started.
        val intent = Intent(app, VkWebViewActivity::class.java)
        // Only create() runs here, and isFinishing shows that onCreate called finish because no
        // show_url extra was given.
        assertTrue(Robolectric.buildActivity(VkWebViewActivity::class.java, intent).create().get().isFinishing)
    }

    @Test
    fun reloadAndShareTheShownPage() {
        val activity = open(page)
        shadowOf(activity.webView).webChromeClient.onReceivedTitle(activity.webView, "News")

        activity.findViewById<View>(R.id.btn_webview_refresh).performClick()
        // reloadInvocations counts reload() calls on the WebView, so one click gives exactly one
        // reload.
        assertEquals(1, shadowOf(activity.webView).reloadInvocations)

        activity.findViewById<View>(R.id.btn_webview_share).performClick()
        // The share button starts a chooser around an intent whose text holds the title first and
        // the page address last.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("News\n") && text.endsWith("\n$page"))
    }

    @Test
    fun theSignInThatAuthBridgeKeptIsSentAsCookies() {
        (app as ReactApplication).reactHost.callFunction("AuthBridge", "syncAuthState", listOf("token-1", "unique-1", "user-1"))
        // No cookie exists before the screen opens, so the cookies read below were set from the
        // kept sign-in when it opened.
        assertNull(CookieManager.getInstance().getCookie("https://media-site.example"))

        open(page)

        val cookies = CookieManager.getInstance().getCookie("https://media-site.example")
        assertTrue(cookies, "auth_token=token-1" in cookies && "au_user_unique_id=unique-1" in cookies)
    }

    @Test
    fun linksOfOtherSchemesOpenInOtherApps() {
        val activity = open(page)
        assertTrue(activity.tap("mailto:info@media-site.example"))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("mailto:info@media-site.example", intent.dataString)

        // A scheme that no app takes is not handed back to the page either, which would show an error page.
        shadowOf(app).checkActivities(true)
        // With checkActivities(true), Robolectric throws when no activity resolves the intent; tap
        // still answers true and raises nothing.
        assertTrue(activity.tap("unknownapp://open"))
    }

    @Test
    fun vkLinksOpenTheVkScreensAndOthersStayInThePage() {
        val activity = open(page)
        val series = "$vkSite/koshien/?movie_id=v1&movie_list_id=l1"
        assertTrue(activity.tap(series))
        // A series link with movie_id and movie_list_id opens VkVideoActivity with both ids and
        // the full link.
        assertSameIntent(
            VkVideoActivity.createIntentForPlanningVideoSeries(activity, "v1", "l1", series),
            shadowOf(app).nextStartedActivity,
        )

        assertTrue(activity.tap("https://media-site.example/other/"))
        // A link on the service site stays in this WebView and is loaded again with app=android
        // added.
        assertEquals("https://media-site.example/other/?app=android", shadowOf(activity.webView).lastLoadedUrl)

        assertTrue(activity.tap("$vkSite/koshien/"))
        val top = shadowOf(app).nextStartedActivity
        assertSameIntent(VkTopActivity.createIntent(activity), top)
        // Clear-top with single-top brings back an existing top screen instead of stacking a new
        // one, and this screen finishes.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, top.flags)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aNationalSeriesPageWhoseVideoCantBeResolvedStaysInThePage() {
        // No VK status has been synced yet, so the series' video list can't be fetched.
        val activity = open(page)
        val highlights = "$vkSite/koshien/video/abc/highlight/list.html"

        // The tap is taken while the series' video is looked up, and the loading indicator shows
        // until the lookup ends.
        assertTrue(activity.tap(highlights))
        val loading = activity.findViewById<View>(R.id.loadingIndicator)
        // The main looper is advanced in 50 ms steps until the indicator hides, for at most 30
        // seconds of real time.
        val deadline = System.currentTimeMillis() + 30_000
        while (loading.visibility != View.GONE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }

        assertEquals(View.GONE, loading.visibility)
        // When the lookup fails, the link is loaded in the page with the app parameter and no
        // screen is started.
        assertEquals("$highlights?app=android", shadowOf(activity.webView).lastLoadedUrl)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
