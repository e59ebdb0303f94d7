/*
 * Takes the first entry of the Koshien video index from the local server and opens the movie list
 * screen with it. It then checks that the list holds that entry's two video titles, in order.
 */
package jp.co.pelnetia.koshien_widget

import android.content.Intent
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import jp.co.pelnetia.koshien_widget.service.core.ApiClient
import jp.co.pelnetia.koshien_widget.ui.movie.movielist.MovieListActivity_
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MovieListActivityTest {
    @Test
    fun listsTheVideosOfAnEntryOfTheVideoIndex() {
        serveKoshienData()
        val movie = ApiClient.getService().fetchMovieIndex().execute().body()!!.movies[0]
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val activity = Robolectric.buildActivity(MovieListActivity_::class.java,
            Intent(app, MovieListActivity_::class.java).putExtra("movie", movie as android.os.Parcelable)).setup().get()
        // The list is reached as the first child of the root view.
        val list = activity.findViewById<android.view.ViewGroup>(com.fenberex.R.id.root).getChildAt(0) as ListView

        // The adapter is filled after the screen starts, so the test polls until it has items;
        // each item is a title string.
        waitUntil { list.adapter.count > 0 }
        assertEquals(listOf("浪速学園、逆転勝ち", "城東 対 多摩"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
    }
}
