package jp.co.vk.ui.video.live

import android.app.Application
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.ReactApplication
import com.fenberex.MainActivity
import com.fenberex.feature.navigation.LocalSpblNavigator
import com.ramcosta.composedestinations.navigation.EmptyDestinationsNavigator
import java.io.File
import jp.co.garriren.fenberex.core.utils.getParcelable
import jp.co.vk.ui.VkTopActivity
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.video.VkVideoActivity
import jp.co.vk.ui.video.live.national.NationalLiveVideo
import jp.co.vk.ui.video.live.national.NationalLiveVideoViewModel
import jp.co.vk.ui.video.live.national.item.MultiAngleChannel
import jp.co.vk.ui.video_player.VkVideoEvent
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.junit.After

/**
 * The national live screen on the local server's national tournament data, reached from VKBridge openVkLive
 * (VkTopActivity starts VkVideoActivity). VkVideoActivity doesn't host the video graph yet, so LiveVideoScreen is
 * composed in it with the intent's info; the vendor player's start is reported to the screen's model as the player
 * reports it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class NationalLiveVideoScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var player: ActivityController<VkVideoActivity>

    /** The player stays composed until destroyed, and a later test's Compose rule would wait on it. */
    @After
    fun close() {
        player.pause().stop().destroy()
    }

    private val host = (ApplicationProvider.getApplicationContext<Application>() as ReactApplication).reactHost

    private fun until(millis: Long, condition: () -> Boolean) =
        compose.waitUntil(millis) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    private fun exists(text: String) =
        compose.onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theLiveGameShowsItsMultiAngleChannelsAndTheStatsTextLive() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host.callFunction("VKEnvironmentModule", "setEnvironment", listOf("local", LocalServer.start(), "status_national.json"))
        host.callFunction("VKBridge", "openVkLive", listOf("2026081201"))
        val top = Robolectric.buildActivity(VkTopActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        // The screen reads the status (the API's base URL, the season) once: let the top screen store it first.
        until(60_000) { File(main.filesDir, "datastore/vk_status.preferences_pb").exists() }
        val intent = shadowOf(top.get()).nextStartedActivity
        top.pause().stop().destroy()
        val activity = Robolectric.buildActivity(VkVideoActivity::class.java, intent).setup().also { player = it }.get()
        val info = intent.getParcelable("live_video_info", LiveVideoInfo::class)!!
        activity.setContent {
            VkTheme {
                CompositionLocalProvider(LocalSpblNavigator provides activity.spblNavigator) {
                    LiveVideoScreen(EmptyDestinationsNavigator, info, {}, {}, {}, {}, { _, _ -> }, {}, {})
                }
            }
        }
        until(60_000) { exists("全国大会 2回戦") }
        compose.onNodeWithText("甲子園 第1試合").assertExists()

        // The angles show once the game's video plays; a tap switches the player to that channel's stream.
        val model = ViewModelProvider(activity)[NationalLiveVideoViewModel::class.java]
        assertFalse(exists("一塁アルプス"))
        model.event(NationalLiveVideo.Event.NotifyVideoEvent("m-national-1_1ch", VkVideoEvent.Start))
        until(5_000) { exists("一塁アルプス") }
        compose.onNodeWithText("一塁アルプス", useUnmergedTree = true).performClick()
        until(5_000) { model.state.value.data?.videoPlayerSettings?.videoId == "m-national-1_2ch" }
        assertEquals(MultiAngleChannel.Ch2, model.state.value.data!!.currentChannel)

        // The stats below the detail (a tall screen shows them): the game's text live from the server, its innings'
        // videos from the score.
        until(30_000) { exists("3番 高橋 ツーランホームラン") }
        assertEquals(2, compose.onAllNodes(hasText("イニング動画"), useUnmergedTree = true).fetchSemanticsNodes().size)
    }
}
