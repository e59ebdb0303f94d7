/*
 * Checks the full-image viewer: given two captioned photos and start position 1, its pager opens
 * on the second photo, and the close button finishes the screen.
 */
package jp.co.garriren.fenberex.screens

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.fenberex.R
import jp.co.garriren.fenberex.activities.ShowFullImageActivity
import jp.co.garriren.fenberex.legacy.data.refactor.Photo
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShowFullImageActivityTest {
    @Test
    fun opensOnTheChosenPhotoInTheMiddleRoundAndCloses() {
        val server = LocalServer.start()
        val photos = arrayListOf("一枚目", "二枚目").mapIndexedTo(ArrayList()) { i, caption ->
            Photo().apply { setCaption(caption); setUrl("${server}photos/$i.png") }
        }
        val activity = open(
            ShowFullImageActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), ShowFullImageActivity::class.java)
                .putExtra("KEY_PHOTO_LIST", photos).putExtra("KEY_PHOTO_POS", 1),
        )
        val pager = activity.findViewById<ViewPager>(R.id.pickup_pager)
        // Waits for three attached pages, the current one and one neighbour on each side, which is
        // the ViewPager default when nothing else is set.
        waitUntil { pager.childCount == 3 }
        // The adapter reports three rounds of the two photos, 2 × 3 = 6. The middle round holds
        // items 2 and 3, and position 1 within it gives current item 2 + 1 = 3.
        assertEquals(6, pager.adapter!!.count)
        assertEquals(3, pager.currentItem)
        // The page fragment at the current item is fetched through the adapter, and its root
        // view's content description must be the second caption.
        val page = pager.adapter!!.instantiateItem(pager, pager.currentItem) as Fragment
        assertEquals("二枚目", page.requireView().contentDescription)

        activity.findViewById<android.view.View>(R.id.img_close).performClick()
        assertTrue(activity.isFinishing)
    }
}
