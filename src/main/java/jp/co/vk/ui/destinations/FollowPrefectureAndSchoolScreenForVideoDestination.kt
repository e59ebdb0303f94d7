/*
 * Declares a destination with no arguments for FollowPrefectureAndSchoolScreenForVideo. It shares
 * its style object with the non-video destination but has its own route, so navigating to either
 * route shows the matching screen composable.
 */
package jp.co.vk.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import jp.co.vk.ui.filter_chooser.follow.FollowPrefectureAndSchoolScreenDestinationStyle
import jp.co.vk.ui.filter_chooser.follow.FollowPrefectureAndSchoolScreenForVideo

object FollowPrefectureAndSchoolScreenForVideoDestination : DirectionDestination {

    operator fun invoke(): Direction = this

    /**
     * Used unchanged as route, so navigating here needs no arguments or serialization.
     */
    override val baseRoute = "follow_prefecture_and_school_screen_for_video"

    override val route = baseRoute

    override val style: DestinationStyle = FollowPrefectureAndSchoolScreenDestinationStyle

    @Composable
    override fun DestinationScope<Unit>.Content() {
        FollowPrefectureAndSchoolScreenForVideo(destinationsNavigator)
    }
}
