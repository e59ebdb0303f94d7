/*
 * Registers the video type chooser screen as a destination without arguments: route and base route
 * are one fixed string, and its content passes the destinations navigator to the screen.
 */
package jp.co.vk.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import jp.co.vk.ui.video.VideoTypeChooserScreen

// Object-type spec
public object VideoTypeChooserScreenDestination : DirectionDestination {
    public override val route: String = "video_type_chooser_screen"

    public override val baseRoute: String = "video_type_chooser_screen"

    /**
     * Returns the object itself, because it is already a Direction with no arguments to add.
     */
    public operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        VideoTypeChooserScreen(
            navigator = destinationsNavigator,
        )
    }
}
