// Stand-in for Expo's React adapter (npm expo-modules-core): the one native module through which
// JavaScript reaches every Expo module's functions and views.
package expo.modules.adapters.react

import android.content.Context
import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.runtime.JsPromiseRejection
import com.facebook.react.runtime.convertJsValue
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.isPromise
import java.util.concurrent.CompletableFuture

class NativeModulesProxy(
    reactContext: ReactApplicationContext,
    moduleClasses: List<Class<out Module>>,
) : NativeModule {
    val appContext = AppContext(reactContext, { reactContext.currentActivity }, reactContext.emitDeviceEvent)

    private val modules: Map<String, Module> = moduleClasses
        .map { it.getDeclaredConstructor().newInstance() }
        .onEach { it.attach(appContext) }
        .associateBy { it.definitionData.name }

    override fun getName() = "NativeUnimoduleProxy"

    fun hasModule(name: String) = name in modules

    fun module(name: String): Module = modules[name] ?: throw IllegalArgumentException("No Expo module named $name")

    /** Calls a Function (returns its value) or an AsyncFunction (returns a future of what it resolves). */
    fun callFunction(moduleName: String, functionName: String, args: List<Any?>): Any? {
        val function = module(moduleName).definitionData.functions[functionName]
            ?: throw IllegalArgumentException("$moduleName has no function $functionName")
        val future = CompletableFuture<Any?>()
        var argIndex = 0
        var takesPromise = false
        val values = function.parameterTypes.map { type ->
            if (isPromise(type)) {
                takesPromise = true
                object : Promise {
                    override fun resolve(value: Any?) { future.complete(value) }
                    override fun reject(code: String, message: String?, cause: Throwable?) {
                        future.completeExceptionally(JsPromiseRejection(code, message, cause))
                    }
                }
            } else {
                // Arguments beyond the end of args become null, and extra ones are ignored,
                // because this stub never checks the count; Expo instead rejects a call whose
                // argument count does not fit the function.
                convertJsValue(args.getOrNull(argIndex++), type)
            }
        }
        // The body runs right here, on the calling thread, even for an AsyncFunction; Expo runs an
        // AsyncFunction's body off the JavaScript thread, on a background queue by default.
        val result = function.body(values.toTypedArray())
        if (!function.async) return result
        if (!takesPromise) future.complete(result)
        return future
    }

    fun createView(moduleName: String, context: Context, props: Map<String, Any?>): View {
        val definition = module(moduleName).definitionData.view
            ?: throw IllegalArgumentException("$moduleName declares no view")
        val view = definition.create(context, appContext)
        props.forEach { (name, value) ->
            val (type, setter) = definition.props[name] ?: throw IllegalArgumentException("$moduleName has no prop $name")
            setter(view, convertJsValue(value, type))
        }
        return view
    }
}
