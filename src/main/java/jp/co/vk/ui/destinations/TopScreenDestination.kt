/*
 * Declares the top destination, which takes no arguments. Its content builds a dependency
 * container and gives TopScreen the navigator plus two dependencies resolved from that container.
 */
package jp.co.vk.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import jp.co.vk.ui.TopScreen

object TopScreenDestination : DirectionDestination {

    operator fun invoke(): Direction = this

    override val baseRoute = "top_screen"

    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        val dependencyContainer = buildDependencies()
        // Each require() call resolves its dependency from the parameter type expected at that
        // position.
        TopScreen(
            destinationsNavigator,
            dependencyContainer.require(),
            dependencyContainer.require(),
        )
    }
}
