package com.fenberex

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.brightcove.player.edge.Catalog
import com.facebook.react.ReactApplication
import com.facebook.react.ReactRootView
import java.time.Duration
import java.util.concurrent.CompletableFuture
import jp.co.zenneno.videoplayerlib.data.repository.ApiServiceImp
import jp.melrovio.streaksplayer.ext.datasource.StreaksHttpDataSource
import localserver.LocalServer
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Android creates the manifest's content providers before the first screen (FirebaseInitProvider among them). */
fun createContentProviders(app: android.app.Application) =
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java), it.authority)
    }

/**
 * The program's start under Robolectric (see README): the Application from the manifest, its content providers,
 * then the launcher activity; then, given `-Dstart="Module function args…"`, the call the JavaScript would make, the
 * activities it starts, and what the last one shows. `-Dstart="Module view {props}"` creates the module's view instead. Several
 * calls separated by ` ;; ` are made in turn.
 * `http://local/` in the arguments stands for the local server's URL.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        createContentProviders(app)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get()
        val host = (app as ReactApplication).reactHost
        host.addEventListener { source, event, body -> println("event $source.$event $body") }
        val server = LocalServer.start()
        host.callFunction("VKEnvironmentModule", "setEnvironment", listOf("local", server, "status.json"))
        Catalog.baseUrl = server + "edge.api.brightcove.com/playback/v1/"
        ApiServiceImp.getInstance().redirectBaseUrl = server
        StreaksHttpDataSource.redirectBaseUrl = server
        for (call in System.getProperty("start").orEmpty().replace("http://local/", server).split(" ;; ")) {
            val words = call.trim().split(Regex("\\s+"), limit = 3).filter { it.isNotEmpty() }
            if (words.size >= 2) {
                val rest = words.getOrNull(2).orEmpty()
                if (words[1] == "view") {
                    val props = JSONObject(rest.ifEmpty { "{}" }).let { json -> json.keys().asSequence().associateWith { json.get(it) } }
                    activity.setContentView(host.createView(words[0], activity, props))
                } else {
                    val result = host.callFunction(words[0], words[1], parseArgs(rest))
                    settle(activity)
                    println("${words[0]}.${words[1]} -> ${if (result is CompletableFuture<*>) describe(result) else result}")
                }
            }
            settle(activity)
            while (true) {
                // Robolectric hands back the newest start first: follow them in the order they were made.
                val started = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
                if (started.isEmpty()) break
                for (next in started) {
                    val target = next.component?.className ?: run { println("started $next"); null } ?: continue
                    println("started $target")
                    activity = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity::class.java), next).setup().get()
                    settle(activity)
                }
            }
        }
        println("screen of ${activity.javaClass.name}:")
        kotlin.io.print(screen(activity))
    }

    private fun screen(activity: Activity): String =
        StringBuilder().also { print(activity.window.decorView.findViewById<View>(android.R.id.content)!!, "", it) }.toString()

    private fun describe(future: CompletableFuture<*>): String = when {
        !future.isDone -> "pending"
        future.isCompletedExceptionally -> "rejected " + runCatching { future.join() }.exceptionOrNull()?.cause?.message
        else -> "resolved " + future.join()
    }

    /** Each argument as JavaScript would pass it: JSON where it parses, else the plain string. */
    private fun parseArgs(text: String): List<Any?> {
        val args = mutableListOf<Any?>()
        val tokener = JSONTokener(text)
        while (tokener.more()) {
            val value = runCatching { tokener.nextValue() }.getOrElse { return args + text }
            args += when (value) {
                JSONObject.NULL -> null
                is JSONArray -> (0 until value.length()).map { value.get(it) }
                is JSONObject -> value.keys().asSequence().associateWith { value.get(it) }
                else -> value
            }
        }
        return args
    }

    /**
     * Lets the main looper, Compose frames and the background work of network calls run until [activity]'s screen
     * and the requests the local server has had stay the same for 1.5 s (at most 30 s).
     */
    private fun settle(activity: Activity) {
        var last = ""
        var since = System.nanoTime()
        val end = since + 30_000_000_000L
        while (System.nanoTime() < end) {
            repeat(8) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                layOut(activity.window.decorView)
                Thread.sleep(15)
            }
            val now = "${LocalServer.requests.size}\n" + screen(activity)
            if (now != last) {
                last = now
                since = System.nanoTime()
            } else if (System.nanoTime() - since >= 1_500_000_000L) break
        }
    }

    /** Robolectric draws no frames, and Compose lays out a change inside its screen when drawing: as a frame would. */
    private fun layOut(view: View) {
        if (view is ViewRootForTest && view.hasPendingMeasureOrLayout) view.measureAndLayoutForTest()
        if (view is ViewGroup) for (i in 0 until view.childCount) layOut(view.getChildAt(i))
    }

    private fun print(view: View, indent: String, out: StringBuilder) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val description = view.contentDescription?.let { " [$it]" } ?: ""
        val name = if (view is ReactRootView) "ReactRootView(component ${view.moduleName})" else view.javaClass.simpleName
        out.appendLine("$indent$name$id$text$description")
        if (view is RootForTest) {
            print(view.semanticsOwner.unmergedRootSemanticsNode, "$indent  ", out)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ", out)
        }
    }

    private fun print(node: SemanticsNode, indent: String, out: StringBuilder) {
        val config = node.config
        val parts = listOfNotNull(
            config.getOrNull(SemanticsProperties.Text)?.joinToString()?.let { "\"$it\"" },
            config.getOrNull(SemanticsProperties.EditableText)?.let { "edit \"$it\"" },
            config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString()?.let { "[$it]" },
            config.getOrNull(SemanticsProperties.Role)?.toString(),
            config.getOrNull(SemanticsProperties.TestTag)?.let { "tag=$it" },
            config.getOrNull(SemanticsProperties.Selected)?.let { if (it) "selected" else null },
        )
        val shown = parts.isNotEmpty()
        if (shown) out.appendLine(indent + parts.joinToString(" "))
        node.children.forEach { print(it, if (shown) "$indent  " else indent, out) }
    }
}
