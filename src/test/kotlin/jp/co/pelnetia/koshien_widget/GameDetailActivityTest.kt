/*
 * Fetches the game list from the local server's Koshien data and opens the game detail screen for
 * its first game. It then checks the date and round line, both teams with their areas, and the
 * score.
 */
package jp.co.pelnetia.koshien_widget

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenberex.R
import jp.co.pelnetia.koshien_widget.service.core.ApiClient
import jp.co.pelnetia.koshien_widget.ui.game.gamedetail.GameDetailActivity_
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameDetailActivityTest {
    @Test
    fun showsTheTeamsAndScoreOfAGameOfTheSchedule() {
        serveKoshienData()
        // The schedule is fetched synchronously through the app's own API client, so the extra is
        // the parsed object the app would pass.
        val games = ApiClient.getService().fetchGameList().execute().body()!!
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val activity = Robolectric.buildActivity(GameDetailActivity_::class.java,
            Intent(app, GameDetailActivity_::class.java).putExtra("schedule", games[0]).putExtra("comeFrom", "home")).setup().get()

        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals("8月6日 1回戦", text(R.id.mTvGameDate))
        // Each team line joins the school and its area in full-width parentheses.
        assertEquals("北陵（北北海道）", text(R.id.mTvTeamTop))
        assertEquals("3 - 5", text(R.id.mTvScore))
        assertEquals("浪速学園（大阪）", text(R.id.mTvTeamBottom))
    }
}
