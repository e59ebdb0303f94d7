/*
 * Declares the archive video list screen as a navigation destination without arguments, and
 * renders it with navigators taken from the destination's dependencies.
 */
package jp.co.vk.ui.destinations

import androidx.compose.runtime.Composable

import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

import jp.co.vk.ui.archive_video.ArchiveVideoListScreen
import jp.co.vk.ui.navigation.VkNavigators

object ArchiveVideoListScreenDestination : DirectionDestination {

    /**
     * Returns the object itself as the Direction, because there are no arguments to supply.
     */
    operator fun invoke(): Direction = this

    override val baseRoute = "archive_video_list_screen"

    /**
     * The route is the same as the base route because there are no arguments to append.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // require expects a VkNavigators among the built dependencies.
        ArchiveVideoListScreen(
            vkNavigators = buildDependencies().require<VkNavigators>()
        )
    }
}
