/*
 * Drives the VrTracking module through the React host and reads the beacon requests the local
 * server recorded. call returns a function's result directly, and callAsync settles the
 * CompletableFuture that an async function returns. lastBeacon takes the latest recorded request
 * under /vr/beacon, so each check sees the beacon just sent. Order matters: the second test shows
 * that initialize answers false until an activity is resumed.
 */
package expo.modules.vrtracking

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.ReactApplication
import com.fenberex.settle
import java.util.concurrent.CompletableFuture
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VrTrackingModuleTest {
    private val host = (ApplicationProvider.getApplicationContext<android.app.Application>() as ReactApplication).reactHost

    private fun call(function: String, vararg args: Any?) = host.callFunction("VrTracking", function, args.toList())

    private fun callAsync(function: String, vararg args: Any?) = (call(function, *args) as CompletableFuture<*>).settle()

    private fun lastBeacon() = LocalServer.requests.last { it.path!!.startsWith("/vr/beacon") }.requestUrl!!

    @Test
    fun beaconsCarryTheDeviceAndOptValuesToTheAppsConfiguredServer() {
        val server = LocalServer.start()
        // onHostResume gives the module a current activity, which initialize needs in order to
        // answer true.
        host.onHostResume(Robolectric.buildActivity(Activity::class.java).setup().get())
        assertEquals(true, callAsync("initialize", "app", "live"))
        val uuid = call("getUuid") as String
        assertTrue(uuid.isNotEmpty())

        // The config is fetched from the local server, and that config is what points the beacons
        // at it.
        assertEquals(true, callAsync("loadConfig", "app", "${server}vr/app/config"))
        call("setOptValue", 3, "seat-A")
        // Slot 11 is set, but the beacon below must carry no vr_opt11, while slot 3 does come
        // through.
        call("setOptValue", 11, "out of range")
        assertEquals(true, callAsync("sendBeacon", "b1", "ext1", "{}"))

        var beacon = lastBeacon()
        assertEquals(uuid, beacon.queryParameter("uuid"))
        assertEquals("app", beacon.queryParameter("app"))
        assertEquals("b1", beacon.queryParameter("beacon"))
        assertEquals("ext1", beacon.queryParameter("ext"))
        assertEquals("seat-A", beacon.queryParameter("vr_opt3"))
        assertNull(beacon.queryParameter("vr_opt11"))

        // Clearing with the same ext drops slot 3 from the next beacon, while the uuid stays the
        // same.
        call("clearAllOptValues", "ext1")
        assertEquals(true, callAsync("sendBeacon", "b2", "ext1", "{}"))
        beacon = lastBeacon()
        assertEquals("b2", beacon.queryParameter("beacon"))
        assertNull(beacon.queryParameter("vr_opt3"))
        assertEquals(uuid, call("getUuid"))
    }

    @Test
    fun withoutTrackerOrReachableBeaconServerCallsAnswerFalse() {
        assertEquals(false, callAsync("initialize", "app", "live"))
        assertEquals(false, callAsync("sendBeacon", "b1", "ext1", "{}"))
        assertEquals(false, callAsync("loadConfig", "app", "config"))
        // Before initialize succeeds, the uuid reads as an empty string, not null.
        assertEquals("", call("getUuid"))

        host.onHostResume(Robolectric.buildActivity(Activity::class.java).setup().get())
        assertEquals(true, callAsync("initialize", "app", "live"))
        // The bundled config's beacon server can't be reached from this machine.
        assertEquals(false, callAsync("sendBeacon", "b1", "ext1", "{}"))
    }
}
