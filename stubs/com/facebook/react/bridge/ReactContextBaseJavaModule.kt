// Stand-in for React Native's bridge (com.facebook.react:react-android): native modules, their
// context, promises and maps, as the app's modules and the stand-in host use them.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

interface NativeModule {
    fun getName(): String
}

/**
 * The application context modules get; [currentActivity] is the resumed host activity, and
 * [emitDeviceEvent] hands an event to JavaScript (here, the host's listeners).
 */
class ReactApplicationContext(
    base: Context,
    private val activity: () -> Activity?,
    val emitDeviceEvent: (source: String, event: String, body: Map<String, Any?>) -> Unit,
) : ContextWrapper(base) {
    val currentActivity: Activity?
        get() = activity()
}

abstract class ReactContextBaseJavaModule(val reactApplicationContext: ReactApplicationContext) : NativeModule

/** Marks a module method that JavaScript may call. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ReactMethod

interface Promise {
    fun resolve(value: Any?)
    fun reject(code: String, message: String?, throwable: Throwable?)
    fun reject(code: String, message: String?) = reject(code, message, null)
}

interface WritableMap {
    fun putString(key: String, value: String?)
    fun putBoolean(key: String, value: Boolean)
    fun putDouble(key: String, value: Double)
    fun toHashMap(): HashMap<String, Any?>
}

object Arguments {
    @JvmStatic
    fun createMap(): WritableMap = object : WritableMap {
        private val map = LinkedHashMap<String, Any?>()

        override fun putString(key: String, value: String?) { map[key] = value }
        override fun putBoolean(key: String, value: Boolean) { map[key] = value }
        override fun putDouble(key: String, value: Double) { map[key] = value }
        override fun toHashMap(): HashMap<String, Any?> = HashMap(map)
        override fun toString(): String = map.toString()
    }
}
