package jp.co.vk.ui

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import jp.co.vk.ui.destinations.LiveVideoScreenDestination
import jp.co.vk.ui.destinations.VodVideoGroupScreenDestination
import jp.co.vk.ui.destinations.WebViewScreenDestination

/*
 * Reads the navigation arguments of type [T] from this handle.
 */
@Suppress("UNCHECKED_CAST")
public inline fun <reified T> SavedStateHandle.navArgs(): T =
    navArgs(T::class.java, this)

/*
 * Reads the navigation arguments of type [T] from this back stack entry.
 */
@Suppress("UNCHECKED_CAST")
public inline fun <reified T> NavBackStackEntry.navArgs(): T =
    navArgs(T::class.java, this)

/*
 * Picks the destination whose `NavArgs` class is [argsClass] and reads its arguments.
 * Throws if no destination uses that class.
 */
@Suppress("UNCHECKED_CAST")
public fun <T> navArgs(
    argsClass: Class<T>,
    argsContainer: SavedStateHandle
): T = when (argsClass) {
    // Matches by exact Class equality, so a subclass of a NavArgs type falls through to the throw.
    // Each destination with NavArgs needs a branch here and in the NavBackStackEntry overload
    // below.
    LiveVideoScreenDestination.NavArgs::class.java -> {
        LiveVideoScreenDestination.argsFrom(argsContainer)
    }
    WebViewScreenDestination.NavArgs::class.java -> {
        WebViewScreenDestination.argsFrom(argsContainer)
    }
    VodVideoGroupScreenDestination.NavArgs::class.java -> {
        VodVideoGroupScreenDestination.argsFrom(argsContainer)
    }
    else -> throw IllegalStateException("Class $argsClass is not a navigation arguments class!")
} as T

/*
 * Picks the destination whose `NavArgs` class is [argsClass] and reads its arguments.
 * Throws if no destination uses that class.
 */
@Suppress("UNCHECKED_CAST")
public fun <T> navArgs(
    argsClass: Class<T>,
    argsContainer: NavBackStackEntry
): T = when (argsClass) {
    // Must list the same destinations as the SavedStateHandle overload. The unchecked cast to T
    // holds because each branch returns the NavArgs type it matched.
    LiveVideoScreenDestination.NavArgs::class.java -> {
        LiveVideoScreenDestination.argsFrom(argsContainer)
    }
    WebViewScreenDestination.NavArgs::class.java -> {
        WebViewScreenDestination.argsFrom(argsContainer)
    }
    VodVideoGroupScreenDestination.NavArgs::class.java -> {
        VodVideoGroupScreenDestination.argsFrom(argsContainer)
    }
    else -> throw IllegalStateException("Class $argsClass is not a navigation arguments class!")
} as T
