/*
 * Holds a sheet body lambda that passes the dismiss callback it receives directly to SheetContent.
 */
package jp.co.vk.ui.filter_chooser.follow

import androidx.compose.runtime.Composable

internal object ComposableSingletonsFollowPrefectureAndSchoolScreenKt2 {
@JvmField
internal val sheetContent: @Composable (Function0<Unit>) -> Unit = { onDismissCallback: Function0<Unit> ->
              SheetContent(onDismissCallback)
        }
}
