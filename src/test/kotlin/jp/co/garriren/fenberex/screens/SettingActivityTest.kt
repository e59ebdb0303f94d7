/*
 * Opens the legacy settings screen under Robolectric with different typeSetting extras and checks
 * what each shows: the notification id line and title on one page, the contact entry on another,
 * and the header back-arrow drawable. Screens whose text arrives after start are polled with
 * waitUntil until it appears.
 */
package jp.co.garriren.fenberex.screens

import android.content.Intent
import android.widget.ImageView
import com.fenberex.R
import jp.co.garriren.fenberex.legacy.settings.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    @Test
    fun settingsShowTheNotificationIdAndTheQaPageTheContactsOfTheAppSetting() {
        val app = appOnLocalServer()
        val settings = open(SettingActivity::class.java, Intent(app, SettingActivity::class.java).putExtra("typeSetting", 0))
        // "通知ID: " is 6 characters, so a length above 10 requires at least 5 more characters of
        // id; a blank id does not pass.
        waitUntil { settings.texts().any { it.startsWith("通知ID: ") && it.length > 10 } }
        assertTrue(settings.texts().contains("設定"))

        val qa = open(SettingActivity::class.java, Intent(app, SettingActivity::class.java).putExtra("typeSetting", 2))
        waitUntil { "お問い合わせ" in qa.texts() }
    }

    @Test
    fun theBackButtonShowsTheHeaderBackArrow() {
        val app = appOnLocalServer()
        // No typeSetting extra is given here; only the back image's source drawable resource is
        // checked.
        val settings = open(SettingActivity::class.java, Intent(app, SettingActivity::class.java))
        val back = settings.findViewById<ImageView>(R.id.btn_back_img).drawable
        assertEquals(R.drawable.ic_header_arrow_back, shadowOf(back).createdFromResId)
    }
}
