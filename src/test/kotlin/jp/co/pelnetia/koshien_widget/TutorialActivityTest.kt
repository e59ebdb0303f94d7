/*
 * Walks the tutorial activity from its first page to a later one and checks that it closes after
 * the area-selection screen it launches reports back. The activity title follows the pager's
 * current page. The start button launches AreaSelectActivity_ for a result, and a RESULT_OK fed
 * back through the shadow makes the tutorial finish.
 */
package jp.co.pelnetia.koshien_widget

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.fenberex.R
import jp.co.pelnetia.koshien_widget.ui.initialize.AreaSelectActivity_
import jp.co.pelnetia.koshien_widget.ui.tutorial.TutorialActivity_
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TutorialActivityTest {
    @Test
    fun pagesThroughToTheAreaScreenAndClosesWhenItIsDone() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val activity = Robolectric.buildActivity(TutorialActivity_::class.java, Intent(app, TutorialActivity_::class.java)).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.mViewPager)
        assertEquals("試合をライブで", activity.title)
        assertEquals("試合をライブで", pager.getChildAt(0).findViewById<TextView>(R.id.mTvTitle).text.toString())

        // Jumps straight to index 6 without swiping; the title is expected to follow the selected
        // page however it changes.
        pager.currentItem = 6
        assertEquals("さあ、はじめよう", activity.title)
        activity.findViewById<android.view.View>(R.id.mTvBtnStart).performClick()
        val next = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AreaSelectActivity_::class.java.name, next.intent.component!!.className)
        // The returned intent carries key_tutorial_navigation 2, the same value the settings
        // screens return, and the tutorial finishes on receiving it.
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, Intent().putExtra("key_tutorial_navigation", 2))
        assertTrue(activity.isFinishing)
    }
}
