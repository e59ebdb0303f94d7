package jp.co.vk.ui.video.vod

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.ReactApplication
import com.fenberex.MainActivity
import com.fenberex.feature.navigation.LocalSpblNavigator
import com.ramcosta.composedestinations.navigation.EmptyDestinationsNavigator
import jp.callevex.abc.mediaplayer.playercontroller.VodVideoControllerView
import jp.callevex.abc.mediaplayer.ui.MediaPlayerFragment
import jp.co.vk.ui.VkTopActivity
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.video.VkVideoActivity
import jp.melrovio.streaksplayer.ext.datasource.StreaksHttpDataSource
import localserver.LocalServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.junit.After

/**
 * The VK VOD player from VKBridge openVkVideo (VkTopActivity starts VkVideoActivity): VkVideoActivity doesn't host
 * the video graph yet, so VodScreen is composed in it with the intent's info. Its STREAKS player asks the Playback
 * API (redirected to the local server) for the VK video's media and shows it with the VOD controller.
 */
@RunWith(RobolectricTestRunner::class)
class VodStreaksPlayerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var player: ActivityController<VkVideoActivity>

    /** The player stays composed until destroyed, and a later test's Compose rule would wait on it. */
    @After
    fun close() {
        player.pause().stop().destroy()
    }

    private val host = (ApplicationProvider.getApplicationContext<Application>() as ReactApplication).reactHost

    @Test
    fun theVodScreenShowsTheStreaksPlayerWithItsController() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val server = LocalServer.start()
        host.callFunction("VKEnvironmentModule", "setEnvironment", listOf("local", server, "status.json"))
        StreaksHttpDataSource.redirectBaseUrl = server
        host.callFunction("VKBridge", "openVkVideo", listOf("m-vod-1"))
        val top = Robolectric.buildActivity(VkTopActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(top.get()).nextStartedActivity
        top.pause().stop().destroy()
        val activity = Robolectric.buildActivity(VkVideoActivity::class.java, intent).setup().also { player = it }.get()
        val info = VkVideoActivity.getVodInfo(intent)!!.videoInfo!!
        activity.setContent {
            VkTheme {
                CompositionLocalProvider(LocalSpblNavigator provides activity.spblNavigator) {
                    VodScreen(EmptyDestinationsNavigator, info.id, info.title, {}, {}, {}, {})
                }
            }
        }

        fun controller() = activity.supportFragmentManager.fragments.filterIsInstance<MediaPlayerFragment>().firstOrNull()
            ?.view?.let { ((it as ViewGroup).getChildAt(3) as ViewGroup).getChildAt(0) as? VodVideoControllerView }
        compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); controller() != null }
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            controller()!!.findViewById<TextView>(jp.callevex.abcmediaplayermodule.R.id.video_duration).text == "03:00"
        }
        // The VK video's media, asked for as the app sends it (the placeholders' project and key, the video's ref id).
        assertTrue(LocalServer.requests.any { it.path == "/playback.api.streaks.jp/v1/projects/YOUR_PROJECT_ID_VOD/medias/ref:m-vod-1" })
    }
}
