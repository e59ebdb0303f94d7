/*
 * Registers a navigation destination with no arguments that shows FollowPrefectureAndSchoolScreen.
 * It uses FollowPrefectureAndSchoolScreenDestinationStyle for presentation and hands the current
 * destinationsNavigator to the screen so it can navigate onward.
 */
package jp.co.vk.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import jp.co.vk.ui.filter_chooser.follow.FollowPrefectureAndSchoolScreen
import jp.co.vk.ui.filter_chooser.follow.FollowPrefectureAndSchoolScreenDestinationStyle

object FollowPrefectureAndSchoolScreenDestination : DirectionDestination {

    /**
     * The route has no placeholders, so the object itself can serve as the Direction to navigate
     * to.
     */
    operator fun invoke(): Direction = this

    override val baseRoute = "follow_prefecture_and_school_screen"

    override val route = baseRoute

    override val style: DestinationStyle = FollowPrefectureAndSchoolScreenDestinationStyle

    @Composable
    override fun DestinationScope<Unit>.Content() {
        FollowPrefectureAndSchoolScreen(destinationsNavigator)
    }
}
