package jp.co.garriren.fenberex.screens

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.ReactApplication
import com.fenberex.settle
import java.util.concurrent.CompletableFuture
import localserver.LocalServer
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The app, pointed at the local server as the JavaScript does (VKEnvironmentModule.setEnvironment). */
fun appOnLocalServer(): android.app.Application {
    val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    val result = (app as ReactApplication).reactHost
        .callFunction("VKEnvironmentModule", "setEnvironment", listOf("local", LocalServer.start(), "status.json"))
    (result as? CompletableFuture<*>)?.settle()
    return app
}

/** Starts the activity the intent names, as Android would, and shows it. */
fun <T : Activity> open(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get()

/** Runs the main looper until [condition] holds (work on other threads included). */
fun waitUntil(condition: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("the screen never got there")
}

/** The texts the screen shows. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

fun Activity.texts(): List<String> = window.decorView.texts()
