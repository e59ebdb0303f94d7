/*
 * Drives VkTopActivity's Compose screens against the local server. Each test starts by calling
 * VKBridge through the React host and building the activity that MainActivity starts. Helpers wait
 * up to ten seconds for a text, tap its first match, and step through the first-start tutorial,
 * which most tests close before reaching a tab. Failures are injected per URL pattern through
 * LocalServer.overrides before the request is made, then cleared so a retry can succeed. The
 * Config qualifier gives every test a tall 411x2400 dp screen.
 */
package jp.co.vk.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.SemanticsMatcher
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.ReactApplication
import com.fenberex.MainActivity
import com.fenberex.createContentProviders
import localserver.LocalServer
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * VkTopActivity's screens as the user reaches them: VKBridge's openVkTop from the React screen, the first start's
 * tutorial, the tabs, and the screens the root graph navigates to, with the data of the local server.
 */
@Config(qualifiers = "w411dp-h2400dp")
@RunWith(RobolectricTestRunner::class)
class VkTopScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val host = (app as ReactApplication).reactHost
    private lateinit var main: Activity

    @Before
    fun start() {
        createContentProviders(app) // FirebaseInitProvider: a bookmark subscribes to its topic
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Set before any open call so VkTopActivity reads the local status file.
        host.callFunction("VKEnvironmentModule", "setEnvironment", listOf("local", LocalServer.start(), "status.json"))
    }

    private val opened = mutableListOf<ActivityController<VkTopActivity>>()

    /**
     * The top screen stays composed until destroyed, and a later test's Compose rule would wait on it. Robolectric drops
     * the main looper's queued messages between tests: a dropped Compose UI dispatch would leave snapshot changes unsent
     * for the later tests (never idle), so the queue is run out first.
     */
    @After
    fun clearOverrides() {
        LocalServer.overrides.clear()
        opened.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun open(function: String, vararg args: Any?): VkTopActivity {
        host.callFunction("VKBridge", function, args.toList())
        // Builds from the intent MainActivity's shadow captured, so the bridge call must have
        // started an activity.
        return Robolectric.buildActivity(VkTopActivity::class.java, shadowOf(main).nextStartedActivity).setup().also { opened += it }.get()
    }

    /**
     * Fetches nodes without asserting, so an absent node gives false instead of failing.
     */
    private fun shows(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    /**
     * waitUntil throws once 10,000 ms pass, so a text that never appears fails the test.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) { shows(hasText(text)) }

    private fun tap(text: String) {
        waitFor(text)
        // onFirst because the same text can match several nodes, and an assertion on a single node
        // would fail.
        compose.onAllNodes(hasText(text)).onFirst().performClick()
    }

    /** The first start's tutorial: three pages, the last one closed. */
    private fun closeTutorial() {
        // Each page's text is awaited before its next button is tapped, so each tap lands after
        // the page has changed.
        waitFor("試合一覧からいつでも試合が観れる")
        tap("次へ")
        waitFor("好きな動画も見逃さない")
        tap("次へ")
        tap("閉じる")
    }

    @Test
    fun homeShowsTheLocalServersFeedAndItsArchiveList() {
        open("openVkTop")
        closeTutorial()
        waitFor("地方大会のライブ配信が始まりました")
        waitFor("地方大会の見どころ")
        waitFor("青森大会 1回戦")

        // Icon buttons are found by content description, since they carry no text.
        compose.onNode(hasContentDescription("見逃し動画一覧を表示")).performClick()
        waitFor("見逃し動画一覧")
        waitFor("（2件）")
        compose.onNode(hasContentDescription("並べ替え表示")).performClick()
        // Opening the sort control adds a second node with this label. The test waits until both
        // are present, then taps the last one.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("新着順")).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(hasText("新着順")).onLast().performClick()
        // After sorting, a different archive entry is expected to appear.
        waitFor("全国大会 1回戦")
    }

    @Test
    fun theArchiveListShowsItsErrorAndRetries() {
        open("openVkTop")
        closeTutorial()
        waitFor("青森大会 1回戦")
        // Set after home has loaded, so only the archive list opened next fails with 500.
        LocalServer.overrides[Regex("/api/v7/vk/games/archives")] = MockResponse().setResponseCode(500)
        compose.onNode(hasContentDescription("見逃し動画一覧を表示")).performClick()
        waitFor("再試行")
        // Cleared before the retry tap, so the retry gets the real list and its count.
        LocalServer.overrides.clear()
        tap("再試行")
        waitFor("（2件）")
    }

    @Test
    fun theTutorialLeadsToTheFollowChooserWhichNoticesAFailedFollow() {
        open("openVkTop")
        waitFor("試合一覧からいつでも試合が観れる")
        tap("次へ")
        tap("次へ")
        waitFor("注目試合がすぐに見つかる")
        // The registration label can match more than one node; the first is clicked directly
        // without waiting.
        compose.onAllNodes(hasText("地域・学校を登録")).onFirst().performClick()
        waitFor("選択した内容で登録")
        // The failing follow response is in place before the chooser submits.
        LocalServer.overrides[Regex("/api/v7/vk/follows/school")] = MockResponse().setResponseCode(500)
        // Each tap waits for its own text, so every level of the chooser has loaded before it is
        // picked.
        tap("青森")
        tap("あ")
        tap("青森第一")
        tap("選択した内容で登録")
        // Noticed in the chooser's own popup, over the dialog.
        compose.waitUntil(10_000) { shows(hasText("学校の注目試合の設定に失敗しました") and hasAnyAncestor(isPopup())) }
    }

    /** A notice of the top screen shows, and is gone again once its three seconds have passed. */
    private fun noticed(text: String) {
        waitFor(text)
        // 2,500 ms of main-looper time is less than the three seconds, so the notice must still
        // show. Another 600 ms brings the total to 3,100 ms, after which it must disappear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_500))
        assertTrue(shows(hasText(text)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        compose.waitUntil(5_000) { !shows(hasText(text)) }
    }

    @Test
    fun aBookmarkAndItsRemovalFromMyListAreNoticed() {
        val top = open("openVkTop")
        closeTutorial()
        waitFor("青森大会 1回戦")
        compose.onNode(hasContentDescription("見逃し動画一覧を表示")).performClick()
        waitFor("（2件）")
        // The first add-bookmark button in the archive list.
        compose.onAllNodes(hasContentDescription("ブックマークに追加")).onFirst().performClick()
        noticed("動画をブックマークしました")
        // Back leaves the archive list so the tab bar can be reached.
        top.onBackPressedDispatcher.onBackPressed()
        tap("マイリスト")
        compose.waitUntil(10_000) { shows(hasContentDescription("ブックマークを削除")) }
        Thread.sleep(600) // bookmark events closer than 500 ms apart are dropped
        compose.onNode(hasContentDescription("ブックマークを削除")).performClick()
        noticed("ブックマークから削除しました")
        // The my-list tab shows the same text as in theTabsShowMyListNewsAndRegion, where no
        // bookmark was added.
        waitFor("ライブ中の試合を見る")
    }

    @Test
    fun aCategoryOpensTheVodTabAndTheOtherTabsShowTheirScreens() {
        // openVkWithCategory is passed 3. The tutorial still comes first, and the video tab's list
        // is awaited after it.
        open("openVkWithCategory", 3)
        closeTutorial()
        tap("応援動画")
        // Substring match, so any count label ending this way satisfies the wait.
        compose.waitUntil(10_000) { shows(hasText("件）", substring = true)) }
        waitFor("開幕特集")
    }

    @Test
    fun theTabsShowMyListNewsAndRegion() {
        open("openVkTop")
        closeTutorial()
        tap("マイリスト")
        waitFor("ライブ中の試合を見る")
        tap("ニュース")
        waitFor("青森大会が開幕")
        tap("地域・学校")
        waitFor("選手権・選抜大会の戦績")
    }

    @Test
    fun theNewsTabShowsItsErrorWhenTheArticlesCannotBeReadAndRetries() {
        // The body is served with a success status but cannot be read as articles, so the error
        // comes from parsing, not from the HTTP code.
        LocalServer.overrides[Regex("/data/apps/topics.json")] = MockResponse().setBody("<html>")
        open("openVkTop")
        closeTutorial()
        tap("ニュース")
        waitFor("再試行")
        LocalServer.overrides.clear()
        tap("再試行")
        waitFor("青森大会が開幕")
    }

    @Test
    fun homeShowsItsErrorWhenNoneOfItsSourcesCanBeRead() {
        // One pattern covers the four JSON feeds and the archive API, so every source of home
        // fails at once.
        val sources = Regex("/data/apps/(information_list|extra_information|special_contents|topics)\\.json|/api/v7/vk/games/archives")
        // DISCONNECT_AT_START drops the connection before any response, so each source fails on
        // the network rather than with an HTTP status.
        LocalServer.overrides[sources] = MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
        open("openVkTop")
        closeTutorial()
        waitFor("再試行")
    }
}
