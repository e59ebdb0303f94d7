/*
 * Holds a reusable button body for a Row scope that shows only the text OPEN, used by the
 * preview's centered button.
 */
package jp.co.vk.ui.filter_chooser.follow

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsFollowPrefectureAndSchoolScreenKt1 {
@JvmField
internal val openButtonContent: @Composable RowScope.() -> Unit = {
            Text("OPEN")
        }
}
