/*
 * Wraps the navigation library's destination lookups so callers get TypedDestination values: the
 * start destination of a route, the destination of a back stack entry, and the current destination
 * as a flow or as Compose state. Each one casts the result, so a destination of any other type
 * throws ClassCastException at lookup or emission.
 */
package jp.co.vk.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.ramcosta.composedestinations.spec.Route
import com.ramcosta.composedestinations.utils.currentDestinationFlow
import com.ramcosta.composedestinations.utils.destination
import com.ramcosta.composedestinations.utils.startDestination

import jp.co.vk.ui.destinations.TypedDestination

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * A start destination that is not a TypedDestination throws here.
 */
val Route.startAppDestination: TypedDestination<*> get() = this.startDestination as TypedDestination<*>

fun NavBackStackEntry.appDestination(): TypedDestination<*> {
    // This suppression silences the deprecation warning on the library's destination() lookup.
    @Suppress("DEPRECATION")
    return this.destination() as TypedDestination<*>
}

val NavController.appCurrentDestinationFlow: Flow<TypedDestination<*>>
    get() {
        // The cast runs on each emission, so a destination of the wrong type fails inside the
        // collector rather than here.
        return currentDestinationFlow
            .map { it as TypedDestination<*> }
    }

/**
 * Gets the current destination as a [State].
 * Every time the [NavController.appCurrentDestinationFlow] emits a new [TypedDestination], we update
 * the returned [State.value].
 *
 * @see [NavController.appCurrentDestinationFlow]
 *
 * @return the current destination.
 */
@Composable
fun NavController.appCurrentDestinationAsState(): State<TypedDestination<*>?> {
    // This holds null until the flow first emits, so callers must handle having no destination on
    // the first composition.
    return this.appCurrentDestinationFlow.collectAsState(initial = null)
}

/**
 * ReplaceWith points callers to startAppDestination, which performs the same cast.
 */
@Deprecated("Api will be removed! Use `startAppDestination` instead.", ReplaceWith("startAppDestination"))
val Route.startDestination: TypedDestination<*> get() = this.startDestination as TypedDestination<*>

@Deprecated("Api will be removed! Use `appDestination()` instead.", ReplaceWith("appDestination"))
fun NavBackStackEntry.navDestination(navGraph: NavGraph): TypedDestination<*> {
    @Suppress("DEPRECATION")
    return this.destination(navGraph) as TypedDestination<*>
}

@Deprecated("Api will be removed! Use `appDestination()` instead.", ReplaceWith("appDestination"))
fun NavBackStackEntry.appDestination(navGraph: NavGraph): TypedDestination<*> {
    @Suppress("DEPRECATION")
    return this.destination(navGraph) as TypedDestination<*>
}
