/*
 * Builds a PopupVideo from the first highlight video on the local server and opens the popup
 * player with it. It checks the title and category texts. It also checks that the embedded video
 * player fragment gets the video id, the configured policy key and autoplay on.
 */
package jp.co.pelnetia.koshien_widget

import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenberex.R
import jp.co.pelnetia.koshien_widget.model.PopupVideo
import jp.co.pelnetia.koshien_widget.service.core.ApiClient
import jp.co.pelnetia.koshien_widget.ui.popupvideo.PopupVideoPlayerActivity
import jp.co.zenneno.videoplayerlib.view.BCVideoPlayerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PopupVideoPlayerActivityTest {
    @Test
    fun givesTheZennenoPlayerAVideoOfTheListUnderItsTitle() {
        serveKoshienData()
        val video = ApiClient.getService().fetchListMovie("highlight").execute().body()!![0]
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The sub-caption joins round and date with <br>, which the screen shows as a line break,
        // so 1回戦 and 8月6日 become "1回戦\n8月6日".
        val popup = PopupVideo.builder().idVideo(video.movieId).caption(video.title).subCaption("${video.round}<br>${video.date}").build()
        val activity = Robolectric.buildActivity(PopupVideoPlayerActivity::class.java,
            PopupVideoPlayerActivity.createIntent(app, false, popup)).setup().get()

        assertEquals("浪速学園、逆転勝ち", activity.findViewById<TextView>(R.id.mTvTitle).text.toString())
        assertEquals("1回戦\n8月6日", activity.findViewById<TextView>(R.id.mTvCategory).text.toString())
        val frame = activity.findViewById<FrameLayout>(R.id.mFrameVideoView)
        // The player fragment sits in the video frame, so it is found by the frame's id.
        val player = activity.supportFragmentManager.findFragmentById(frame.id) as BCVideoPlayerFragment
        assertEquals("m-0806-1", player.videoPlayerParams.videoId)
        // The policy key is the one serveKoshienData put in the app config; the video itself
        // carries none.
        assertEquals("BCpkLocalPolicyKey", player.videoPlayerParams.policyKey)
        assertTrue(player.videoPlayerParams.autoPlay)
    }
}
