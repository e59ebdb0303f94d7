/*
 * Turns a group id into a navigation direction and back again. A direction is built from the id or
 * from NavArgs. The route template and argument list have the segment after the base route read as
 * a string. On arrival, argsFrom rebuilds NavArgs from a Bundle or SavedStateHandle. Content then
 * passes that id, with a required VkNavigators, to the group screen.
 */
package jp.co.vk.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import jp.co.vk.ui.navigation.VkNavigators
import jp.co.vk.ui.vod.group.VodVideoGroupScreen

// Object-type spec
public object VodVideoGroupScreenDestination : TypedDestination<VodVideoGroupScreenDestination.NavArgs> {
    /**
     * Both entry points share one route builder.
     */
    override fun invoke(navArgs: NavArgs): Direction = invoke(navArgs.groupId)

    /**
     * The route becomes the base route, a slash, and the serialized id, giving one path segment.
     */
    public operator fun invoke(groupId: String): Direction =
        Direction(baseRoute + "/" + DestinationsStringNavType.serializeValue("groupId", groupId))

    /**
     * The placeholder name must match the argument name and the keys read in argsFrom.
     */
    override val route: String = "vod_video_group_screen/{groupId}"

    override val baseRoute: String = "vod_video_group_screen"

    override val arguments: List<NamedNavArgument> get() = listOf(navArgument("groupId") {
        type = DestinationsStringNavType
    })

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        VodVideoGroupScreen(
            groupId = navArgs.groupId,
            navigator = buildDependencies().require<VkNavigators>(),
        )
    }

    public override fun argsFrom(bundle: Bundle?): NavArgs {
        // A missing groupId throws instead of falling back to a default.
        val groupId: String = DestinationsStringNavType.safeGet(bundle, "groupId") ?: throw RuntimeException("'groupId' argument is mandatory, but was not present!")

        return NavArgs(
            groupId = groupId
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        val groupId: String = DestinationsStringNavType.get(savedStateHandle, "groupId") ?: throw RuntimeException("'groupId' argument is mandatory, but was not present!")

        return NavArgs(
            groupId = groupId
        )
    }

    public data class NavArgs(
        public val groupId: String,
    )
}
