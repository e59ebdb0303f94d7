// Stand-in for Expo's module API (npm expo-modules-core): a module declares its name, events, functions
// and views in definition(); the stand-in host calls them by name as JavaScript would.
package expo.modules.kotlin.modules

import android.content.Context
import android.view.View
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import kotlin.reflect.KClass

abstract class Module {
    private var context: AppContext? = null

    val appContext: AppContext
        get() = requireNotNull(context) { "The module has no AppContext yet" }

    val definitionData: ModuleDefinitionData by lazy { definition() }

    abstract fun definition(): ModuleDefinitionData

    fun sendEvent(name: String, body: Map<String, Any?>? = null) {
        appContext.sendEvent(definitionData.name, name, body ?: emptyMap())
    }

    /** Called by the host when it creates the module. */
    fun attach(appContext: AppContext) {
        context = appContext
        definitionData.onCreate?.invoke()
    }

    /** Called by the host when it tears the module down. */
    fun detach() {
        definitionData.onDestroy?.invoke()
    }
}

class FunctionDefinition(
    val name: String,
    val async: Boolean,
    val parameterTypes: List<Class<*>>,
    val body: (Array<Any?>) -> Any?,
)

class ViewDefinition(
    val viewClass: Class<out View>,
    val events: List<String>,
    val props: Map<String, Pair<Class<*>, (View, Any?) -> Unit>>,
) {
    fun create(context: Context, appContext: AppContext): View =
        viewClass.getConstructor(Context::class.java, AppContext::class.java).newInstance(context, appContext)
}

class ModuleDefinitionData(
    val name: String,
    val events: List<String>,
    val functions: Map<String, FunctionDefinition>,
    val view: ViewDefinition?,
    val onCreate: (() -> Unit)?,
    val onDestroy: (() -> Unit)?,
)

@Suppress("FunctionName")
fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
    ModuleDefinitionBuilder(javaClass.simpleName).apply(block).build()

@Suppress("FunctionName")
class ModuleDefinitionBuilder(private var name: String) {
    private val events = mutableListOf<String>()
    private var onCreate: (() -> Unit)? = null
    private var onDestroy: (() -> Unit)? = null
    private var view: ViewDefinition? = null

    @PublishedApi
    internal val functions = LinkedHashMap<String, FunctionDefinition>()

    fun Name(name: String) {
        this.name = name
    }

    fun Events(vararg names: String) {
        events += names
    }

    fun OnCreate(body: () -> Unit) {
        onCreate = body
    }

    fun OnDestroy(body: () -> Unit) {
        onDestroy = body
    }

    @PublishedApi
    internal fun add(name: String, async: Boolean, types: List<Class<*>>, body: (Array<Any?>) -> Any?) {
        functions[name] = FunctionDefinition(name, async, types, body)
    }

    /** Taken for a lambda without parameters, which would match the one-parameter form too. */
    @JvmName("FunctionWithoutArgs")
    inline fun Function(name: String, crossinline body: () -> Any?) =
        add(name, false, emptyList()) { body() }

    inline fun <reified R> Function(name: String, crossinline body: () -> R) =
        add(name, false, emptyList()) { body() }

    inline fun <reified R, reified P0> Function(name: String, crossinline body: (P0) -> R) =
        add(name, false, listOf(P0::class.java)) { body(it[0] as P0) }

    inline fun <reified R, reified P0, reified P1> Function(name: String, crossinline body: (P0, P1) -> R) =
        add(name, false, listOf(P0::class.java, P1::class.java)) { body(it[0] as P0, it[1] as P1) }

    /**
     * This stub's overloads stop at three parameters for Function and four for AsyncFunction, so a
     * longer lambda does not compile here; Expo's builder has overloads for more parameters.
     */
    inline fun <reified R, reified P0, reified P1, reified P2> Function(name: String, crossinline body: (P0, P1, P2) -> R) =
        add(name, false, listOf(P0::class.java, P1::class.java, P2::class.java)) { body(it[0] as P0, it[1] as P1, it[2] as P2) }

    @JvmName("AsyncFunctionWithoutArgs")
    inline fun AsyncFunction(name: String, crossinline body: () -> Any?) =
        add(name, true, emptyList()) { body() }

    inline fun <reified R> AsyncFunction(name: String, crossinline body: () -> R) =
        add(name, true, emptyList()) { body() }

    inline fun <reified R, reified P0> AsyncFunction(name: String, crossinline body: (P0) -> R) =
        add(name, true, listOf(P0::class.java)) { body(it[0] as P0) }

    inline fun <reified R, reified P0, reified P1> AsyncFunction(name: String, crossinline body: (P0, P1) -> R) =
        add(name, true, listOf(P0::class.java, P1::class.java)) { body(it[0] as P0, it[1] as P1) }

    inline fun <reified R, reified P0, reified P1, reified P2> AsyncFunction(name: String, crossinline body: (P0, P1, P2) -> R) =
        add(name, true, listOf(P0::class.java, P1::class.java, P2::class.java)) { body(it[0] as P0, it[1] as P1, it[2] as P2) }

    inline fun <reified R, reified P0, reified P1, reified P2, reified P3> AsyncFunction(
        name: String,
        crossinline body: (P0, P1, P2, P3) -> R,
    ) = add(name, true, listOf(P0::class.java, P1::class.java, P2::class.java, P3::class.java)) {
        body(it[0] as P0, it[1] as P1, it[2] as P2, it[3] as P3)
    }

    fun <T : View> View(viewClass: KClass<T>, body: ViewDefinitionBuilder<T>.() -> Unit) {
        view = ViewDefinitionBuilder(viewClass.java).apply(body).build()
    }

    fun build() = ModuleDefinitionData(name, events.toList(), functions.toMap(), view, onCreate, onDestroy)
}

@Suppress("FunctionName", "UNCHECKED_CAST")
class ViewDefinitionBuilder<T : View>(private val viewClass: Class<T>) {
    private val events = mutableListOf<String>()

    @PublishedApi
    internal val props = LinkedHashMap<String, Pair<Class<*>, (View, Any?) -> Unit>>()

    fun Events(vararg names: String) {
        events += names
    }

    inline fun <reified P> Prop(name: String, crossinline body: (view: T, value: P) -> Unit) {
        props[name] = P::class.java to { view, value -> body(view as T, value as P) }
    }

    fun build() = ViewDefinition(viewClass, events.toList(), props.toMap())
}

/** Whether [type] is the promise an AsyncFunction takes last. */
fun isPromise(type: Class<*>) = Promise::class.java.isAssignableFrom(type)
