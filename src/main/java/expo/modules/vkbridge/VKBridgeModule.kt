/*
 * An Expo module lets the JavaScript side open VK screens, store login and user values, and hear
 * back when VK screens close or ask for login. On create it registers activity lifecycle callbacks
 * that keep a set of open VK activities, adding on start and removing on destroy, and emits
 * onVkDismissed once the last one is destroyed while finishing. It also collects login requests
 * from VKBridgeEventEmitter on the main thread, forwards the URL as onVkRequestLogin and finishes
 * every tracked VK activity. OnDestroy unregisters the callbacks, clears the set and cancels the
 * job and the scope.
 */
package expo.modules.vkbridge

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.EntryPointAccessors
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import jp.co.garriren.fenberex.legacy.utils.VKBridgeEventEmitter
import jp.co.garriren.fenberex.legacy.utils.VKCommentPathKeyHolder
import jp.co.vk.service.di.VkAuthEntryPoint
import jp.co.vk.ui.VkTopActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class VKBridgeModule : Module() {
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null
    private var requestLoginJob: Job? = null
    /**
     * Lifecycle callbacks run on the main thread, and the login collector runs on
     * Dispatchers.Main, so the set is only touched there and needs no locking.
     */
    internal val openVkActivities = mutableSetOf<Activity>()
    /**
     * Nothing recreates this scope after OnDestroy cancels it.
     */
    private val eventScope = CoroutineScope(Dispatchers.Main)

    // Activities from the jp.co.vk.* packages and the VK web view count as VK screens.
    private fun isVkRelatedActivity(activity: Activity): Boolean {
        val cls = activity.javaClass.name
        return cls.startsWith("jp.co.vk.") ||
            cls == "com.fenberex.VkWebViewActivity"
    }

    override fun definition() = ModuleDefinition {
        Name("VKBridge")

        Events("onNavigateToUrl", "onVkDismissed", "onVkRequestLogin")

        OnCreate {
            // When there is no Application context, activities are not tracked and onVkDismissed
            // never fires, but the login collection below still starts.
            val app = appContext.reactContext?.applicationContext as? Application
            if (app != null) {
                val cb = object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                    override fun onActivityStarted(activity: Activity) {
                        // Tracking starts at start rather than create. A restart after stop adds
                        // the same activity again, which the set ignores.
                        if (isVkRelatedActivity(activity)) openVkActivities.add(activity)
                    }
                    override fun onActivityDestroyed(activity: Activity) {
                        if (isVkRelatedActivity(activity)) {
                            openVkActivities.remove(activity)
                            // isFinishing separates a real close from a configuration change.
                            // Rotating the last VK screen destroys it with isFinishing false, so
                            // no event fires, and the new instance is added on its start. With two
                            // VK screens open, closing the top one leaves one entry and sends
                            // nothing; closing the second empties the set and sends the event.
                            if (activity.isFinishing && openVkActivities.isEmpty()) {
                                sendEvent("onVkDismissed", emptyMap<String, Any>())
                            }
                        }
                    }
                    override fun onActivityResumed(activity: Activity) {}
                    override fun onActivityPaused(activity: Activity) {}
                    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                    override fun onActivityStopped(activity: Activity) {}
                }
                app.registerActivityLifecycleCallbacks(cb)
                lifecycleCallbacks = cb
            }

            // The toList snapshot keeps the loop apart from removals made by later destroy
            // callbacks. Already finishing activities are skipped. Once the finished activities
            // are destroyed, the callbacks above also emit onVkDismissed.
            requestLoginJob = VKBridgeEventEmitter.requestLogin
                .onEach { event ->
                    sendEvent("onVkRequestLogin", mapOf("vkUrl" to event.vkUrl))
                    // Close every VK activity that is still open.
                    openVkActivities.toList().forEach { if (!it.isFinishing) it.finish() }
                }
                .launchIn(eventScope)
        }

        OnDestroy {
            val app = appContext.reactContext?.applicationContext as? Application
            // A local copy of the var lets the null check smart-cast.
            val cb = lifecycleCallbacks
            if (app != null && cb != null) {
                app.unregisterActivityLifecycleCallbacks(cb)
            }
            lifecycleCallbacks = null
            openVkActivities.clear()
            requestLoginJob?.cancel()
            requestLoginJob = null
            eventScope.cancel()
        }

        // ---- Auth bridge ----

        Function("setUserLogin") { isLoggedIn: Boolean ->
            val reactCtx = appContext.reactContext
            // With no React context the call silently does nothing. apply() updates the in-memory
            // preferences at once and writes to disk in the background.
            if (reactCtx != null) {
                val prefs = reactCtx.getSharedPreferences("settings", android.content.Context.MODE_PRIVATE)
                prefs.edit().putString("access_token", if (isLoggedIn) "vk_logged_in" else "").apply()
            }
        }

        // Unlike the user id and name, this value goes to the shared holder rather than to the
        // settings preferences.
        Function("setVkCommentPathKey") { key: String ->
            VKCommentPathKeyHolder.key = key
        }

        Function("setVkUserId") { rationUserId: String ->
            val reactCtx = appContext.reactContext
            if (reactCtx != null) {
                val prefs = reactCtx.getSharedPreferences("settings", android.content.Context.MODE_PRIVATE)
                // This call writes to the same settings file as setUserLogin.
                prefs.edit().putString("KEY_YELL_USER_ID", rationUserId).apply()
            }
        }

        Function("setVkUserName") { rationUsername: String ->
            val reactCtx = appContext.reactContext
            if (reactCtx != null) {
                val prefs = reactCtx.getSharedPreferences("settings", android.content.Context.MODE_PRIVATE)
                prefs.edit().putString("KEY_YELL_USER_NAME", rationUsername).apply()
            }
        }

        // ---- Navigation ----

        Function("openVkTop") {
            // Each navigation function launches from the current activity. When there is none, the
            // call does nothing and JavaScript gets no error.
            val activity = appContext.currentActivity
            if (activity != null) {
                val intent = VkTopActivity.createIntent(activity)
                activity.startActivity(intent)
            }
        }

        Function("openVkWithCategory") { category: Int ->
            val activity = appContext.currentActivity
            if (activity != null) {
                // The category is passed as text, so 3 becomes "3".
                val intent = VkTopActivity.createIntent(activity, category.toString())
                activity.startActivity(intent)
            }
        }

        Function("openVkLive") { vkUrl: String ->
            val activity = appContext.currentActivity
            if (activity != null) {
                val intent = VkTopActivity.createIntentForGameLive(activity, vkUrl)
                activity.startActivity(intent)
            }
        }

        Function("openVkExtraLive") { pathKey: String ->
            val activity = appContext.currentActivity
            if (activity != null) {
                val intent = VkTopActivity.createIntentForExtraLive(activity, pathKey)
                activity.startActivity(intent)
            }
        }

        Function("openVkVideo") { vkUrl: String ->
            val activity = appContext.currentActivity
            if (activity != null) {
                val intent = VkTopActivity.createIntentForVideo(activity, vkUrl)
                activity.startActivity(intent)
            }
        }

        Function("openVkArchive") { targetingId: String, type: String ->
            val activity = appContext.currentActivity
            if (activity != null) {
                val intent = VkTopActivity.createIntentForArchive(activity, targetingId, type)
                activity.startActivity(intent)
            }
        }

        Function("openVkNationalArchive") { vkUrl: String, targetingId: String, displayName: String ->
            val activity = appContext.currentActivity
            if (activity != null) {
                val intent = VkTopActivity.createIntentForNationalArchive(activity, vkUrl, targetingId, displayName)
                activity.startActivity(intent)
            }
        }

        Function("openVkPlanningVideoSeries") { targetingId: String, mode: String ->
            val activity = appContext.currentActivity
            if (activity != null) {
                // The last argument is always passed as null from this entry point.
                val intent = VkTopActivity.createIntentForPlanningVideoSeries(activity, targetingId, mode, null)
                activity.startActivity(intent)
            }
        }

        Function("openVkNationalSeries") { vkUrl: String, title: String ->
            val activity = appContext.currentActivity
            if (activity != null) {
                val intent = VkTopActivity.createIntentForNationalSeries(activity, vkUrl, title)
                activity.startActivity(intent)
            }
        }

        Function("openVkWebView") { targetUrl: String ->
            val activity = appContext.currentActivity
            if (activity != null) {
                val topIntent = VkTopActivity.createIntent(activity)
                // The VK top screen is started first without animation, then the web view on top
                // of it, so leaving the web view shows VK top. Both count as VK screens, so
                // onVkDismissed waits until both are gone.
                topIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                activity.startActivity(topIntent)

                val webViewIntent = Intent().apply {
                    // The class is named by string, matching the name checked in
                    // isVkRelatedActivity.
                    setClassName(activity, "com.fenberex.VkWebViewActivity")
                    putExtra("show_url", targetUrl)
                }
                activity.startActivity(webViewIntent)
            }
        }

        AsyncFunction("getVkTargetingId") {
            // JavaScript always gets a string: empty when there is no context or no unique id.
            val appCtx = appContext.reactContext?.applicationContext ?: return@AsyncFunction ""
            // The Hilt entry point is taken from the application-level component.
            val entryPoint = EntryPointAccessors.fromApplication(
                appCtx,
                VkAuthEntryPoint::class.java
            )
            entryPoint.vkAuthPersistence().uniqueId ?: ""
        }
    }
}
