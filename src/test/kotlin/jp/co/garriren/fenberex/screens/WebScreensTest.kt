/*
 * Exercises the app's web screens under Robolectric. It reads the shadow WebView's last loaded URL
 * and calls the web view client directly with hand-built requests. Category pages pass link taps
 * to the in-app browser screen, live pages hand intent: links to a matching app, and the browser
 * and live screens load their URL with app=android added. It also checks the access-token cookie
 * taken from the settings preferences, the live top screen restarting itself when a preference
 * flag is set, and the campaign dialog shown for the ponta page served by the local server.
 */
package jp.co.garriren.fenberex.screens

import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.fenberex.R
import jp.co.garriren.fenberex.feature.category.CategoryWebViewActivity
import jp.co.garriren.fenberex.feature.live.LiveWebViewTopActivity
import jp.co.garriren.fenberex.feature.live.video.LiveWebViewActivity
import jp.co.garriren.fenberex.feature.web.WebviewActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WebScreensTest {
    /**
     * JUnit builds a new instance for each test, so each test starts with the app pointed at the
     * local server and holds the server's base URL.
     */
    private val app = appOnLocalServer()
    private val server = LocalServer.start()

    /**
     * A main-frame GET with a user gesture and no redirect, so each call stands for a plainly
     * tapped link.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = android.net.Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun categoryPageLoadsItsUrlAndHandsArticleLinksToTheBrowserScreen() {
        val page = "${server}category/baseball/"
        val activity = open(CategoryWebViewActivity::class.java, Intent(app, CategoryWebViewActivity::class.java).putExtra("show_url", page))
        val webView = activity.findViewById<WebView>(R.id.webView)
        // The category screen loads the show_url extra as given, with no app parameter added,
        // unlike the browser and live screens below.
        assertEquals(page, shadowOf(webView).lastLoadedUrl)

        val client = shadowOf(webView).webViewClient
        // true means the client took the link over instead of letting the web view load it; the
        // client then starts the browser screen with the link under show_url.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://sportsnews.example/articles/1234")))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, next.component!!.className)
        assertEquals("https://sportsnews.example/articles/1234", next.getStringExtra("show_url"))
    }

    @Test
    fun anIntentLinkOnALivePageOpensABrowsableActivityAsABrowserWould() {
        val activity = open(LiveWebViewActivity::class.java, LiveWebViewActivity.Launcher.createIntent(app, "https://live.portal.example/game/1"))
        val webView = activity.findViewById<WebView>(R.id.webView)
        // Parsed as an Android intent URI: the package becomes the started intent's package, and
        // no component is set.
        val link = "intent://maps.example/place?q=stadium#Intent;scheme=https;package=com.example.maps;end"
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(link)))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("com.example.maps", next.`package`)
        // A browsable category and a null component limit the start to activities in that package
        // that accept web links, as a browser would.
        assertTrue(next.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertEquals(null, next.component)
    }

    @Test
    fun browserScreenLoadsTheUrlTaggedAsTheAppsAndItsBackButtonCloses() {
        val activity = open(WebviewActivity::class.java, WebviewActivity.Launcher.createIntent(app, "https://portal.example/news/"))
        // For a URL without a query, the browser screen loads it with ?app=android added.
        assertEquals("https://portal.example/news/?app=android", shadowOf(activity.binding.webView).lastLoadedUrl)
        // In portrait the status and navigation bars stay shown.
        assertEquals(
            androidx.core.view.WindowInsetsControllerCompat.BEHAVIOR_DEFAULT,
            androidx.core.view.WindowCompat.getInsetsController(activity.window, activity.window.decorView).systemBarsBehavior,
        )
        // Clicking the header back button finishes the activity.
        activity.findViewById<android.view.View>(R.id.btn_webview_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun signedInPagesCarryTheAccessTokenAndSignedOutOnesDoNot() {
        val settings = app.getSharedPreferences("settings", android.content.Context.MODE_PRIVATE)
        // commit writes synchronously, so the screen opened next reads the new token.
        settings.edit().putString("access_token", "token-1").commit()
        open(CategoryWebViewActivity::class.java, Intent(app, CategoryWebViewActivity::class.java).putExtra("show_url", "${server}category/"))
        // The token is set as an auth_token cookie on the .app.example domain, whatever page URL
        // the screen opens.
        assertEquals("auth_token=token-1", android.webkit.CookieManager.getInstance().getCookie(".app.example"))

        settings.edit().remove("access_token").commit()
        open(CategoryWebViewActivity::class.java, Intent(app, CategoryWebViewActivity::class.java).putExtra("show_url", "${server}category/"))
        // orEmpty covers the case where no cookie is left at all.
        assertFalse(android.webkit.CookieManager.getInstance().getCookie(".app.example").orEmpty().contains("token-1"))
    }

    @Test
    fun livePageLoadsInTheLiveScreens() {
        val live = open(LiveWebViewActivity::class.java, LiveWebViewActivity.Launcher.createIntent(app, "https://live.portal.example/game/1"))
        // The live screen and the live top screen both add app=android to the URL they load.
        assertEquals("https://live.portal.example/game/1?app=android", shadowOf(live.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        val top = open(LiveWebViewTopActivity::class.java, LiveWebViewTopActivity.createUrlIntent(app, "${server}live/"))
        assertEquals("${server}live/?app=android", shadowOf(top.binding.webView).lastLoadedUrl)
    }

    @Test
    fun theLiveTopPageReopenedOnResumeLeavesNoCopyBehind() {
        // With this flag set, opening the live top screen starts a new copy of itself and finishes
        // the current one.
        app.getSharedPreferences("settings", android.content.Context.MODE_PRIVATE).edit().putBoolean("PREF_SHOULD_RESTART_ACTIVITY", true).commit()
        val top = open(LiveWebViewTopActivity::class.java, LiveWebViewTopActivity.createUrlIntent(app, "${server}live/"))
        assertEquals(LiveWebViewTopActivity::class.java.name, shadowOf(top).nextStartedActivity.component!!.className)
        assertTrue(top.isFinishing)
    }

    @Test
    fun aTermsPageHandsItsOwnLinkToTheBrowserAlone() {
        val live = open(LiveWebViewActivity::class.java, LiveWebViewActivity.Launcher.createIntent(app, "https://portal.example/about/terms"))
        val webView = live.findViewById<WebView>(R.id.webView)
        val client = shadowOf(webView).webViewClient
        // The terms page, with its app parameter, is reported as finished before the link is
        // tried.
        client.onPageFinished(webView, "https://portal.example/about/terms?app=android")
        // A link to the same terms page without the parameter is taken over and sent out as an
        // ACTION_VIEW intent carrying that link.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://portal.example/about/terms"))
        val browser = shadowOf(live).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://portal.example/about/terms", browser.action to browser.dataString)

        // A web view that has loaded no page yet has no URL: the link loads in it.
        assertFalse(client.shouldOverrideUrlLoading(WebView(live), "https://portal.example/news/"))
    }

    @Test
    fun pontaTabShowsTheCampaignOfThePopupSetting() {
        open(LiveWebViewTopActivity::class.java, LiveWebViewTopActivity.createUrlIntent(app, "${server}ponta/"))
        // The dialog appears only after the local server's popup setting has been fetched, so the
        // test polls for it.
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue("Pontaポイントが当たる！" in dialog.window!!.decorView.texts())
        // The positive button carries the campaign's button label.
        assertEquals("キャンペーンを見る", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
    }
}
