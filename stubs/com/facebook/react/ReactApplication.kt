// Stand-in for React Native's host (com.facebook.react:react-android): its JavaScript engine is native
// code that can't load on this JVM. Only the members the app, its start and its tests call.
package com.facebook.react

import android.app.Activity
import android.content.Context
import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

interface ReactApplication {
    val reactHost: ReactHost
}

/** A package of native modules, as React Native's autolinking or the app hands them to the host. */
interface ReactPackage {
    fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}

/**
 * The JavaScript host. The JavaScript itself is not part of this project: the start calls a module
 * function by name, as the JavaScript would, and creates a native view with props.
 */
interface ReactHost {
    val currentActivity: Activity?
    fun onHostResume(activity: Activity?)
    fun onHostPause(activity: Activity?)
    fun onHostDestroy(activity: Activity?)

    /** Calls [functionName] of the module named [moduleName] with JavaScript values; returns what it returns or resolves. */
    fun callFunction(moduleName: String, functionName: String, args: List<Any?>): Any?

    /** Creates the native view that the module named [moduleName] declares, and sets [props] on it. */
    fun createView(moduleName: String, context: Context, props: Map<String, Any?>): View

    /** Receives each event a module or view sends to JavaScript. */
    fun addEventListener(listener: (source: String, event: String, body: Map<String, Any?>) -> Unit)
}

/** Loads React Native's native libraries in the real host; here there are none to load. */
object ReactNativeApplicationEntryPoint {
    var loaded = false
        private set

    @JvmStatic
    fun loadReactNative(context: Context) {
        loaded = true
    }
}
