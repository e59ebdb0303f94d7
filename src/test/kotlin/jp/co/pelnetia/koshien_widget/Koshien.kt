package jp.co.pelnetia.koshien_widget

import android.os.Looper
import localserver.LocalServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Points the widget at the local server's data (its config's bucket), as the app's status would. */
fun serveKoshienData() {
    AppContext.getInstance().config = AppContext.Config(LocalServer.start() + "koshien/", "BCpkLocalPolicyKey")
}

/** Runs the main looper until [condition] holds (an answer of the local server has been shown). */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
        Thread.sleep(10)
    }
    assertTrue(condition())
}
