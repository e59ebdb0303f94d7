/*
 * Checks, under Robolectric, that the comic detail screen built from a ComicDetailParams extra
 * shows the comic's title, author, schedule and description, lists one preview row per
 * preview-page URL, and starts an activity for the comic's page URL when its action view is
 * clicked. The app is pointed at the local server first, and every URL in the params uses that
 * server's base.
 */
package jp.co.garriren.fenberex.screens

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.fenberex.R
import jp.co.garriren.fenberex.feature.comic.detail.NewMangaDetailActivity
import jp.co.garriren.fenberex.feature.comic.params.ComicDetailParams
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewMangaDetailActivityTest {
    @Test
    fun comicDetailShowsTheComicItsPreviewPagesAndOpensItsWebPage() {
        val app = appOnLocalServer()
        val server = LocalServer.start()
        val params = ComicDetailParams(
            12, "熱闘ベースボール", "山田太郎", "毎週金曜更新", "甲子園を目指す物語。",
            "", "${server}comics/12/", "", listOf("${server}comics/12/p1.png", "${server}comics/12/p2.png"),
        )
        val activity = open(
            NewMangaDetailActivity::class.java,
            Intent(app, NewMangaDetailActivity::class.java).putExtra(NewMangaDetailActivity.KEY_DETAIL_PARAMS, params),
        )
        assertTrue(activity.texts().containsAll(listOf("熱闘ベースボール", "山田太郎", "毎週金曜更新", "甲子園を目指す物語。")))
        // Two preview URLs go in, so the preview list's adapter must report exactly two items.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.trail_list).adapter!!.itemCount)

        activity.findViewById<android.view.View>(R.id.detail_action).performClick()
        // The page URL is the seventh constructor argument, and the intent started on click must
        // carry it unchanged as its data.
        assertEquals("${server}comics/12/", shadowOf(activity).nextStartedActivity.dataString)
    }
}
