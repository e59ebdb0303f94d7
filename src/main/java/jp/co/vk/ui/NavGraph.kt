/*
 * Data class that implements the Compose Destinations NavGraphSpec from a route, a start route,
 * typed destinations and optional nested graphs, and derives a route lookup map from them.
 */
package jp.co.vk.ui

import com.ramcosta.composedestinations.spec.NavGraphSpec
import com.ramcosta.composedestinations.spec.Route
import jp.co.vk.ui.destinations.TypedDestination

/**
 * Navigation graph with "startRoute", "destinations" and "nestedNavGraphs".
 */
public data class NavGraph(
    override val route: String,
    override val startRoute: Route,
    public val destinations: List<TypedDestination<*>>,
    override val nestedNavGraphs: List<NavGraph> = emptyList(),
) : NavGraphSpec {

    /**
     * Built once at construction by keying each destination on its route; if two destinations
     * share a route, associateBy keeps the last one.
     */
    override val destinationsByRoute: Map<String, TypedDestination<*>> =
        destinations.associateBy { it.route }
}
