/*
 * Opens the other-detail screen for menu position "1", launched from the menu, and checks the
 * user-info page. It verifies the header title, the age read back from preferences, and a gender
 * choice written to preferences.
 */
package jp.co.pelnetia.koshien_widget

import android.content.Intent
import android.widget.Spinner
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenberex.R
import jp.co.pelnetia.koshien_widget.ui.other.DetailOtherActivity_
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DetailOtherActivityTest {
    @Test
    fun menuPositionOneShowsTheUserInfoUnderItsTitle() {
        // The stored age value 2 must show as 20代 in the age spinner; apply updates the in-memory
        // preferences at once, so the screen opened next reads it.
        AppContext.getInstance().preferences.edit().putInt("KEY_VALUE_PUSH_AGE", 2).apply()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = Intent(app, DetailOtherActivity_::class.java).putExtra("mPosition_nav", "1").putExtra("EXTRA_FROM", "MenuFragment")
        val activity = Robolectric.buildActivity(DetailOtherActivity_::class.java, intent).setup().get()
        // The spinners are looked up until present, because the page's content can appear after
        // the screen starts.
        waitUntil { activity.findViewById<Spinner>(R.id.ageSpinner) != null }

        assertEquals("ご利用者情報", activity.findViewById<TextView>(R.id.header_title).text.toString())
        assertEquals("20代", activity.findViewById<Spinner>(R.id.ageSpinner).selectedItem.toString())
        activity.findViewById<Spinner>(R.id.genderSpinner).setSelection(1)
        // Selecting gender index 1 is stored under KEY_VALUE_PUSH_GENDER; the wait covers a write
        // made after the selection callback runs.
        waitUntil { AppContext.getInstance().preferences.getInt("KEY_VALUE_PUSH_GENDER", 0) == 1 }
    }
}
