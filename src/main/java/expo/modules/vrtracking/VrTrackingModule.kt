/*
 * Exposes a VR interactive tracking SDK to JavaScript as the "VrTracking" module. initialize must
 * run first: it builds the tracker on the main looper and stores it in the tracker field, which
 * every other function reads. Until then, loadConfig and sendBeacon resolve false, setOptValue and
 * clearAllOptValues do nothing, and getUuid returns "". The async functions report outcomes by
 * resolving true or false from SDK listener callbacks and never reject.
 */
package expo.modules.vrtracking

import android.os.Handler
import android.os.Looper
import android.util.Log
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import jp.co.cylaro.interactive.VrInteractiveData
import jp.co.cylaro.interactive.VrInteractiveTracking

private const val TAG = "VrTracking"

class VrTrackingModule : Module() {
    /**
     * Volatile because initialize writes it on the main looper while the other functions may read
     * it from another thread.
     */
    @Volatile
    private var tracker: VrInteractiveTracking? = null

    override fun definition() = ModuleDefinition {
        Name("VrTracking")

        // VR SDK を初期化する。コールバックは Handler post で MainLooper に戻し、
        // Promise は1回のみ resolve する。
        AsyncFunction("initialize") { appName: String, eventName: String, promise: Promise ->
            val activity = appContext.currentActivity
            // Without a current activity the SDK is never called and the promise resolves false.
            if (activity == null) {
                promise.resolve(false)
                return@AsyncFunction
            }

            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                // settled is read and written only on the main looper, because the catch block and
                // the posted listener callbacks all run there; the flag keeps the promise from
                // resolving twice when both paths fire.
                var settled = false
                fun settle(value: Boolean) {
                    if (settled) return
                    settled = true
                    promise.resolve(value)
                }
                try {
                    val instance = VrInteractiveData.getTracker(
                        activity,
                        appName,
                        eventName,
                        "",
                        object : VrInteractiveTracking.OnConstructorListener {
                            override fun onSuccess() {
                                mainHandler.post { settle(true) }
                            }

                            override fun onFailured() {
                                mainHandler.post { settle(false) }
                            }
                        }
                    )
                    tracker = instance
                } catch (e: Throwable) {
                    Log.w(TAG, "VR SDK の初期化に失敗しました", e)
                    settle(false)
                }
            }
        }

        AsyncFunction("loadConfig") { appName: String, fileName: String, promise: Promise ->
            val t = tracker
            if (t == null) {
                promise.resolve(false)
                return@AsyncFunction
            }
            // The extension is appended here, so callers pass the bare name: "config" becomes
            // "config.xml".
            t.loadConfig(
                "$fileName.xml",
                appName,
                object : VrInteractiveTracking.OnLoadConfigListener {
                    override fun onLoadSuccess() {
                        promise.resolve(true)
                    }

                    override fun onLoadFailed() {
                        promise.resolve(false)
                    }
                }
            )
        }

        Function("setOptValue") { errorNo: Int, userExt: String ->
            tracker?.setVrOptValue(errorNo, userExt)
        }

        Function("clearAllOptValues") { userExt: String ->
            tracker?.clearAllVrOptValue(userExt)
        }

        AsyncFunction("sendBeacon") { beaconNo: String, userExtensions: String, extensionsJson: String, promise: Promise ->
            val t = tracker
            if (t == null) {
                promise.resolve(false)
                return@AsyncFunction
            }
            t.sendBeacon(
                beaconNo,
                userExtensions,
                object : VrInteractiveTracking.OnSendBeaconListener {
                    override fun onSuccess() {
                        promise.resolve(true)
                    }

                    override fun onFailured() {
                        promise.resolve(false)
                    }
                }
            )
        }

        Function("getUuid") {
            // An empty string stands for "not initialized", because there is no tracker to ask.
            tracker?.uuid ?: ""
        }
    }
}
