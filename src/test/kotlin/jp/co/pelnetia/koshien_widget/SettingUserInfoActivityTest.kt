/*
 * Drives the user-info and push-notification settings activities under Robolectric. It checks what
 * they write to AppContext's preferences and the result they return. Each activity is built
 * through setup(), so its views are ready before they are read, and preferences seeded beforehand
 * decide how the switch and spinners start. Saving goes through the view with id
 * mTvBtnStarAreaSelect, after which the stored keys and the result intent are read.
 */
package jp.co.pelnetia.koshien_widget

import android.app.Activity
import android.content.Intent
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.fenberex.R
import jp.co.pelnetia.koshien_widget.ui.settingpushnotificaiton.SettingPushActivity_
import jp.co.pelnetia.koshien_widget.ui.settinguserinfo.SettingUserInfoActivity_
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingUserInfoActivityTest {
    /**
     * Application context, used only to build the explicit launch intents.
     */
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * A getter, not a stored value, so each use fetches AppContext's preferences at that moment
     * and sees the writes the activity made after construction.
     */
    private val prefs get() = AppContext.getInstance().preferences

    @Test
    fun savesTheChosenGenderAgeAndPushSwitch() {
        // Seeded before the build so the switch starts checked. One click should then store false,
        // and it is read with default true so a missing key also fails.
        prefs.edit().putBoolean("KEY_VALUE_PUSH_ON_OFF", true).apply()
        val activity = Robolectric.buildActivity(SettingUserInfoActivity_::class.java, Intent(app, SettingUserInfoActivity_::class.java)).setup().get()
        val push = activity.findViewById<SwitchCompat>(R.id.swNotification)
        assertTrue(push.isChecked)
        push.performClick()
        assertFalse(prefs.getBoolean("KEY_VALUE_PUSH_ON_OFF", true))

        // The age adapter's item at position 1 is checked by its label. The saved age asserted
        // below is the position index (3), not a label.
        assertEquals("10代", activity.findViewById<Spinner>(R.id.ageSpinner).adapter.getItem(1).toString())
        activity.findViewById<Spinner>(R.id.genderSpinner).setSelection(2)
        activity.findViewById<Spinner>(R.id.ageSpinner).setSelection(3)
        // Saving stores both spinner positions and clears the first-launch flag. It also sets
        // RESULT_OK with key_tutorial_navigation 2 and finishes, and each of these is asserted
        // below.
        activity.findViewById<android.view.View>(R.id.mTvBtnStarAreaSelect).performClick()

        // Default -1 so a key that was never written fails rather than matching position 0.
        assertEquals(2, prefs.getInt("KEY_VALUE_PUSH_GENDER", -1))
        assertEquals(3, prefs.getInt("KEY_VALUE_PUSH_AGE", -1))
        assertFalse(prefs.getBoolean("KEY_VALUE_IS_FIRST_LAUNCH", true))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(2, shadowOf(activity).resultIntent.getIntExtra("key_tutorial_navigation", 0))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pushSettingsScreenStartedThroughItsIntentBuilderSavesTheSameSettings() {
        // A plain Activity is the caller, so its shadow records what the intent builder starts and
        // the request code 7 passed to startForResult.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        SettingPushActivity_.intentBuilder(caller).startForResult(7)
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        // Built from the captured intent, so the screen runs with exactly what the builder
        // produced.
        val activity = Robolectric.buildActivity(SettingPushActivity_::class.java, started.intent).setup().get()
        activity.findViewById<Spinner>(R.id.genderSpinner).setSelection(1)
        activity.findViewById<android.view.View>(R.id.mTvBtnStarAreaSelect).performClick()

        assertEquals(1, prefs.getInt("KEY_VALUE_PUSH_GENDER", -1))
        assertEquals("", prefs.getString("KEY_VALUE_NAME_SCREEN", null))
        // The push screen returns the same navigation value, 2, as the user-info screen.
        assertEquals(2, shadowOf(activity).resultIntent.getIntExtra("key_tutorial_navigation", 0))
    }

    @Test
    fun bothScreensShowTheSavedGenderAndAge() {
        // Seeded once before either screen is built; each screen is expected to restore these as
        // spinner positions on creation.
        prefs.edit().putInt("KEY_VALUE_PUSH_GENDER", 2).putInt("KEY_VALUE_PUSH_AGE", 3).apply()
        for (screen in listOf(SettingUserInfoActivity_::class.java, SettingPushActivity_::class.java)) {
            val activity = Robolectric.buildActivity(screen, Intent(app, screen)).setup().get()
            // The screen's simple name is the assertion message, so a failure names which of the
            // two screens did not restore.
            assertEquals(screen.simpleName, 2, activity.findViewById<Spinner>(R.id.genderSpinner).selectedItemPosition)
            assertEquals(screen.simpleName, 3, activity.findViewById<Spinner>(R.id.ageSpinner).selectedItemPosition)
        }
    }
}
