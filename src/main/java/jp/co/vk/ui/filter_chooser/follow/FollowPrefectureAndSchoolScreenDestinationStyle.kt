/*
 * Dialog style for a Compose Destinations screen that back press and outside taps cannot dismiss,
 * with width not capped at the platform default.
 */
package jp.co.vk.ui.filter_chooser.follow

import androidx.compose.ui.window.DialogProperties
import com.ramcosta.composedestinations.spec.DestinationStyle

@Suppress("unused")
object FollowPrefectureAndSchoolScreenDestinationStyle : DestinationStyle.Dialog {
    override val properties: DialogProperties = DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        usePlatformDefaultWidth = false,
    )

}
