/*
 * Checks under Robolectric that the package's launcher intent names MainActivity and that starting
 * MainActivity from it shows a React root view for the "main" component, with the activity set as
 * the React host's current one.
 */
package com.fenberex

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.ReactApplication
import com.facebook.react.ReactRootView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun launcherIntentStartsTheReactScreen() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)

        // setup() takes the activity through create, start and resume before its views and the
        // host are checked.
        val activity: Activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()

        val root = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ReactRootView
        assertEquals("main", root.moduleName)
        assertSame(activity, (app as ReactApplication).reactHost.currentActivity)
    }
}
