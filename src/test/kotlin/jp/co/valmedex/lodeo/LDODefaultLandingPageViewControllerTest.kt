package jp.co.valmedex.lodeo

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import java.lang.ref.WeakReference
import jp.co.valmedex.lodeo.infeedVideoAdView.LDOVideoAdView
import jp.co.valmedex.lodeo.infeedVideoAdView.VideoAdStatusHandler
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LDODefaultLandingPageViewControllerTest {
    @Test
    fun showsTheSharedLandingPageAndClosesOnItsCloseLink() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val activity = Robolectric.buildActivity(LDODefaultLandingPageViewController::class.java,
            Intent(app, LDODefaultLandingPageViewController::class.java)).setup().get()
        val page = activity.landingPageWebView
        // Same object as the singleton, checked by identity.
        assertSame(LDOLandingPageWebView.instance, page)
        assertSame(page, activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))

        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "close://landing"))
        assertTrue(activity.isFinishing)
        assertNull(LDOLandingPageWebView.instance)
    }

    @Test
    fun aSecondLandingPageOpensAfterTheFirstIsLeftWithBack() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = Intent(app, LDODefaultLandingPageViewController::class.java)
        // Runs the first activity through destroy, as leaving it with back does. A view can have
        // only one parent, so the second build checks the page is attached to the new content
        // frame.
        Robolectric.buildActivity(LDODefaultLandingPageViewController::class.java, intent).setup().pause().stop().destroy()
        val second = Robolectric.buildActivity(LDODefaultLandingPageViewController::class.java, intent).setup()
        assertSame(second.get().landingPageWebView, second.get().findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        second.pause().stop().destroy()
    }

    @Test
    fun aDoublePanelAdReportsWhetherItsVideoPlays() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The video view gets a status handler before use. The panel holds it only through a
        // WeakReference, so the local val keeps it reachable for the test.
        val video = LDOVideoAdView(app, null).apply { statusHandler = VideoAdStatusHandler() }
        val panel = LDODoublePanelAdView(app, null).apply { adViewRef = WeakReference(video) }

        // play and pause each return true, and isPlaying follows them.
        assertTrue(panel.play())
        assertTrue(panel.isPlaying)
        assertTrue(panel.pause())
        assertFalse(panel.isPlaying)
    }
}
