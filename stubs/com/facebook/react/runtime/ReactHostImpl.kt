// Stand-in for React Native's ReactHostImpl (com.facebook.react:react-android): instead of running a
// JavaScript bundle, it holds the packages' native modules and calls them by name with JavaScript values.
package com.facebook.react.runtime

import android.app.Activity
import android.content.Context
import android.view.View
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import expo.modules.adapters.react.NativeModulesProxy
import java.lang.ref.WeakReference
import java.util.concurrent.CompletableFuture
import org.json.JSONArray
import org.json.JSONObject

/**
 * React Native's ReactHostImpl loads and runs a JavaScript bundle, but this one runs no
 * JavaScript: it only keeps the packages' native modules, created once at construction, and
 * remembers the resumed activity.
 */
class ReactHostImpl(context: Context, packages: List<ReactPackage>) : ReactHost {
    private var activity: WeakReference<Activity>? = null
    private val listeners = mutableListOf<(String, String, Map<String, Any?>) -> Unit>()

    val reactContext = ReactApplicationContext(context.applicationContext, { currentActivity }) { source, event, body ->
        listeners.toList().forEach { it(source, event, body) }
    }

    val nativeModules: List<NativeModule> = packages.flatMap { it.createNativeModules(reactContext) }

    override val currentActivity: Activity?
        get() = activity?.get()

    override fun onHostResume(activity: Activity?) {
        this.activity = activity?.let { WeakReference(it) }
    }

    /**
     * Pausing does nothing in this stub, while React Native's host pauses its running instance.
     */
    override fun onHostPause(activity: Activity?) = Unit

    override fun onHostDestroy(activity: Activity?) {
        if (currentActivity === activity) this.activity = null
    }

    override fun addEventListener(listener: (source: String, event: String, body: Map<String, Any?>) -> Unit) {
        listeners += listener
    }

    override fun callFunction(moduleName: String, functionName: String, args: List<Any?>): Any? {
        nativeModules.filterIsInstance<NativeModulesProxy>().forEach { proxy ->
            if (proxy.hasModule(moduleName)) return proxy.callFunction(moduleName, functionName, args)
        }
        val module = nativeModules.firstOrNull { it.getName() == moduleName }
            ?: throw IllegalArgumentException("No native module named $moduleName")
        // React Native routes a JavaScript call through its own module system, but this stub looks
        // the call up by reflection: Expo's proxy first, then the first module with a matching
        // name, then that module's first ReactMethod with that name, whatever its parameter count,
        // with any argument not passed converted as null.
        val method = module.javaClass.methods.firstOrNull {
            it.name == functionName && it.isAnnotationPresent(ReactMethod::class.java)
        } ?: throw IllegalArgumentException("$moduleName has no method $functionName")
        val future = CompletableFuture<Any?>()
        var argIndex = 0
        val values = method.parameterTypes.map { type ->
            if (Promise::class.java.isAssignableFrom(type)) {
                object : Promise {
                    override fun resolve(value: Any?) { future.complete(value) }
                    override fun reject(code: String, message: String?, throwable: Throwable?) {
                        future.completeExceptionally(JsPromiseRejection(code, message, throwable))
                    }
                }
            } else {
                convertJsValue(args.getOrNull(argIndex++), type)
            }
        }
        val result = method.invoke(module, *values.toTypedArray())
        return if (method.parameterTypes.any { Promise::class.java.isAssignableFrom(it) }) future else result
    }

    override fun createView(moduleName: String, context: Context, props: Map<String, Any?>): View {
        val proxy = nativeModules.filterIsInstance<NativeModulesProxy>().firstOrNull { it.hasModule(moduleName) }
            ?: throw IllegalArgumentException("No view module named $moduleName")
        return proxy.createView(moduleName, context, props)
    }
}

/** How a rejected promise reaches the caller of [ReactHost.callFunction]. */
class JsPromiseRejection(val code: String, message: String?, cause: Throwable?) : Exception("$code: $message", cause)

/** Converts a JavaScript value (number, string, boolean, JSON object or array) to the parameter [type]. */
fun convertJsValue(value: Any?, type: Class<*>): Any? {
    if (value == null) return null
    return when (type) {
        Int::class.javaPrimitiveType, Int::class.javaObjectType -> (value as? Number)?.toInt() ?: value.toString().toInt()
        Long::class.javaPrimitiveType, Long::class.javaObjectType -> (value as? Number)?.toLong() ?: value.toString().toLong()
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> (value as? Number)?.toDouble() ?: value.toString().toDouble()
        Float::class.javaPrimitiveType, Float::class.javaObjectType -> (value as? Number)?.toFloat() ?: value.toString().toFloat()
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> value as? Boolean ?: value.toString().toBooleanStrict()
        String::class.java -> value.toString()
        Map::class.java -> (value as? Map<*, *>) ?: JSONObject(value.toString()).let { json ->
            json.keys().asSequence().associateWith { json.get(it) }
        }
        List::class.java -> (value as? List<*>) ?: JSONArray(value.toString()).let { json ->
            (0 until json.length()).map { json.get(it) }
        }
        else -> value
    }
}
