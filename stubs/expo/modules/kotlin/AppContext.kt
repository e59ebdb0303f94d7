// Stand-in for Expo's AppContext (npm expo-modules-core): what a module or view reaches of the host.
package expo.modules.kotlin

import android.app.Activity
import android.content.Context

class AppContext(
    val reactContext: Context?,
    private val activity: () -> Activity?,
    private val emit: (source: String, event: String, body: Map<String, Any?>) -> Unit,
) {
    val currentActivity: Activity?
        get() = activity()

    fun sendEvent(source: String, event: String, body: Map<String, Any?>) = emit(source, event, body)
}

/** The promise an AsyncFunction settles. */
interface Promise {
    fun resolve(value: Any?)
    fun resolve() = resolve(null)
    fun reject(code: String, message: String?, cause: Throwable?)
}
