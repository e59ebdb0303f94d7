package jp.co.vk.ui.video

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.ReactApplication
import com.fenberex.MainActivity
import com.fenberex.createContentProviders
import java.io.File
import jp.co.garriren.fenberex.legacy.utils.VKCommentPathKeyHolder
import jp.co.vk.ui.VkTopActivity
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The player screens as the JavaScript reaches them: a VKBridge openVk* call starts VkTopActivity, which starts
 * VkVideoActivity, whose video graph picks the screen; each shows the local server's data.
 */
@RunWith(RobolectricTestRunner::class)
class VkVideoScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Makes the call with the given status file and follows VkTopActivity to the VkVideoActivity it starts. */
    private fun open(status: String, function: String, vararg args: String): VkVideoActivity {
        createContentProviders(app) // FirebaseInitProvider: a bookmark subscribes to its topic
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = (app as ReactApplication).reactHost
        host.callFunction("VKEnvironmentModule", "setEnvironment", listOf("local", LocalServer.start(), status))
        host.callFunction("VKBridge", function, args.toList())
        val top = Robolectric.buildActivity(VkTopActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        // The players read the status (the API's base URL, the season) once: let the top screen store it first.
        compose.waitUntil(60_000) {
            shadowOf(Looper.getMainLooper()).idle()
            File(app.filesDir, "datastore/vk_status.preferences_pb").exists()
        }
        val intent = shadowOf(top.get()).nextStartedActivity
        top.pause().stop().destroy()
        return Robolectric.buildActivity(VkVideoActivity::class.java, intent).setup().also { opened += it }.get()
    }

    private val opened = mutableListOf<ActivityController<VkVideoActivity>>()

    private fun shows(text: String) = compose.waitUntil(60_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun nationalArchiveWithItsCommentSheet() {
        VKCommentPathKeyHolder.key = "koshien-2025"
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("access_token", "vk_logged_in")
            .putString("KEY_YELL_USER_ID", "700").putString("KEY_YELL_USER_NAME", "ブル花子").commit()
        open("status.json", "openVkArchive", "2026081001", "20260714")
        shows("全国大会 1回戦")
        shows("応援メッセージを入力")
        // The sheet lies below the screen until the wrapper's open button is tapped.
        compose.onNodeWithText("応援コメント").assertIsNotDisplayed()
        compose.onNodeWithText("応援メッセージを入力").performClick()
        compose.waitUntil(5_000) { runCatching { compose.onNodeWithText("応援コメント").assertIsDisplayed() }.isSuccess }
    }

    @Test
    fun unknownArchive() {
        open("status.json", "openVkArchive", "2026079999", "20260714")
        shows("通信環境をご確認の上")
    }

    @Test
    fun vod() {
        open("status.json", "openVkVideo", "natsu_1")
        shows("夏の特集 第1話")
        shows("甲子園への道")
    }

    @Test
    fun planningVideoSeries() {
        open("status.json", "openVkPlanningVideoSeries", "natsu_1", "o_natsu")
        shows("夏の特集 第1話")
        shows("夏の特集 第2話")
    }

    @Test
    fun extraLive() {
        open("status.json", "openVkExtraLive", "ex-1")
        shows("熱闘ハイライト生中継")
    }

    @Test
    fun localLiveAndItsBookmarkNotice() {
        open("status.json", "openVkLive", "2026071501")
        shows("青森大会 2回戦")
        compose.onAllNodesWithText("ブックマーク").onLast().performClick()
        shows("動画をブックマークしました")
    }

    @Test
    fun kokuspoLive() {
        open("status_kokuspo.json", "openVkLive", "2026100101")
        shows("国スポ 高校野球 準々決勝")
    }

    @Test
    fun jinguLive() {
        open("status_jingu.json", "openVkLive", "2026111501")
        shows("明治神宮大会 高校の部 1回戦")
    }

    @Test
    fun localArchive() {
        open("status.json", "openVkArchive", "2026071401", "20260714")
        shows("青森大会 1回戦")
    }

    /** The players are closed, so their screens and dialogs don't stay over the next test's screens. */
    @After
    fun close() {
        LocalServer.overrides.clear()
        opened.forEach { it.pause().stop().destroy() }
    }

    @Test
    fun expiredVod() {
        // natsu_3's close_time has passed: its series list drops it, so the VOD screen opens without its details.
        open("status.json", "openVkVideo", "natsu_3")
        shows("ブックマーク")
        // The title would come from that list; it doesn't come.
        val titled = runCatching {
            compose.waitUntil(10_000) {
                shadowOf(Looper.getMainLooper()).idle()
                compose.onAllNodes(hasText("夏の特集", substring = true)).fetchSemanticsNodes().isNotEmpty()
            }
        }
        assertTrue(titled.isFailure)
    }

    @Test
    fun liveOutOfSeason() {
        // Season status 1 (off): the live screen has no live type to show the game with.
        val status = javaClass.getResource("/localserver/data/vk/status.json")!!.readText()
        LocalServer.overrides[Regex("/status_off.json")] =
            LocalServer.json(status.replace("__BASE__", LocalServer.start()).replace("\"status\": 2", "\"status\": 1"))
        open("status_off.json", "openVkLive", "2026071201")
        shows("現在ライブを視聴することはできません")
    }

    @Test
    fun maintenanceAndForcedUpdateDialogs() {
        LocalServer.overrides[Regex("/json/news-android.json")] = LocalServer.json(
            """{"apps": {"url": "market://details?id=com.fenberex", "forcingVersion": 9999, "obsoleteVersions": [],
            "message": {"Title": "アップデートのお知らせ", "Message": "新しいバージョンをご利用ください。"},
            "maintenance": {"status": true, "title": "メンテナンスのお知らせ", "message": "ただいまメンテナンス中です。"}}, "setting": {}}""",
        )
        open("status.json", "openVkVideo", "natsu_1")
        shows("ただいまメンテナンス中です。")
        shows("ストアを開く")
    }
}
