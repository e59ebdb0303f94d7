/*
 * Turns a URL into a navigation direction and back again. The URL is serialized into the single
 * path segment after the base route and declared as a string argument. argsFrom reads it back into
 * NavArgs from a Bundle or SavedStateHandle, and Content hands it to the web view screen. Unlike
 * the group destination, this one takes no navigator.
 */
package jp.co.vk.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import jp.co.vk.ui.common_compose.WebViewScreen

// Object-type spec
public object WebViewScreenDestination : TypedDestination<WebViewScreenDestination.NavArgs> {
    override fun invoke(navArgs: NavArgs): Direction = invoke(navArgs.url)

    /**
     * The URL is passed through serializeValue before it is joined to the route, so it forms the
     * segment after the slash.
     */
    public operator fun invoke(url: String): Direction =
        Direction(baseRoute + "/" + DestinationsStringNavType.serializeValue("url", url))

    override val route: String = "web_view_screen/{url}"

    override val baseRoute: String = "web_view_screen"

    override val arguments: List<NamedNavArgument> get() = listOf(navArgument("url") {
        type = DestinationsStringNavType
    })

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        WebViewScreen(
            url = navArgs.url,
        )
    }

    public override fun argsFrom(bundle: Bundle?): NavArgs {
        // Without a url the screen has nothing to load, so its absence throws.
        val url: String = DestinationsStringNavType.safeGet(bundle, "url") ?: throw RuntimeException("'url' argument is mandatory, but was not present!")

        return NavArgs(
            url = url
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        val url: String = DestinationsStringNavType.get(savedStateHandle, "url") ?: throw RuntimeException("'url' argument is mandatory, but was not present!")

        return NavArgs(
            url = url
        )
    }

    public data class NavArgs(
        public val url: String,
    )
}
