/*
 * Walks the area selection screen using the local server's Koshien data. The list shows one
 * checkbox per served area, and a click marks that area as chosen. The start button opens the
 * user-info screen for a result, and an OK result finishes the selection screen.
 */
package jp.co.pelnetia.koshien_widget

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenberex.R
import jp.co.pelnetia.koshien_widget.ui.initialize.AreaSelectActivity_
import jp.co.pelnetia.koshien_widget.ui.settinguserinfo.SettingUserInfoActivity_
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AreaSelectActivityTest {
    @Test
    fun showsTheAreasOfTheLocationListAndGoesOnToTheUserInfoScreen() {
        serveKoshienData()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val activity = Robolectric.buildActivity(AreaSelectActivity_::class.java, Intent(app, AreaSelectActivity_::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // The recycler is measured and laid out at 1080 by 1920 before its row views are read as
        // children.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)

        val boxes = (0 until list.childCount).map { list.getChildAt(it) as CheckBox }
        assertEquals(listOf("北北海道", "東東京", "西東京", "大阪"), boxes.map { it.text.toString() })
        // Clicking the second box sets the click flag on the second area; the second location in
        // the app's list has id 13.
        boxes[1].performClick()
        assertTrue(activity.areas[1].isClicked)
        assertEquals("13", AppContext.getInstance().locations[1].id)

        activity.findViewById<android.view.View>(R.id.mTvBtnStarAreaSelect).performClick()
        // The start button opens the user-info screen for a result, with request code 6677.
        val next = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SettingUserInfoActivity_::class.java.name, next.intent.component!!.className)
        assertEquals(6677, next.requestCode)
        // Delivering OK with key_tutorial_navigation 2 makes the selection screen finish.
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, Intent().putExtra("key_tutorial_navigation", 2))
        assertTrue(activity.isFinishing)
    }
}
