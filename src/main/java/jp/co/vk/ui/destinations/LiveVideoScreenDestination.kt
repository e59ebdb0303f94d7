/*
 * Defines a destination that takes one LiveVideoInfo argument, carried inside the route string.
 * invoke serializes the info with liveVideoInfoNavType and appends it to baseRoute, which gives a
 * path that matches the {info} placeholder in route. argsFrom rebuilds NavArgs from either a
 * Bundle or a SavedStateHandle through the same nav type. Content reads the restored argument and
 * fills the remaining screen parameters from the dependency container.
 */
package jp.co.vk.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import jp.co.vk.ui.navtype.liveVideoInfoNavType
import jp.co.vk.ui.video.live.LiveVideoInfo
import jp.co.vk.ui.video.live.LiveVideoScreen

object LiveVideoScreenDestination : TypedDestination<LiveVideoScreenDestination.NavArgs> {

    override fun invoke(navArgs: NavArgs): Direction = invoke(navArgs.info)

    operator fun invoke(info: LiveVideoInfo): Direction {
        // The serialized value becomes the path segment that fills the {info} slot of route.
        return Direction("$baseRoute/${liveVideoInfoNavType.serializeValue(info)}")
    }

    override val baseRoute = "live_video_screen"

    override val route = "$baseRoute/{info}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("info") {
                // This is the same nav type invoke uses to serialize, so parsing the segment
                // reverses that encoding.
                type = liveVideoInfoNavType
            }
        )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val dependencyContainer = buildDependencies()
        // Destructures NavArgs, whose only component is info.
        val (info) = navArgs
        // Remaining screen parameters are supplied by the dependency container
        LiveVideoScreen(
            destinationsNavigator,
            info,
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
            dependencyContainer.require(),
        )
    }

    /**
     * Both argsFrom overloads throw RuntimeException when info is absent, because NavArgs has no
     * default value for it.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        return NavArgs(
            info = liveVideoInfoNavType.safeGet(bundle, "info")
                ?: throw RuntimeException("'info' argument is mandatory, but was not present!"),
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            info = liveVideoInfoNavType.get(savedStateHandle, "info")
                ?: throw RuntimeException("'info' argument is mandatory, but was not present!"),
        )
    }

    data class NavArgs(
        val info: LiveVideoInfo,
    )
}
