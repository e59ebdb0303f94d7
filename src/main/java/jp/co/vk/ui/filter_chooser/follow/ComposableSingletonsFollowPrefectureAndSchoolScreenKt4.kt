/*
 * Holds a second, identical sheet body lambda that passes its dismiss callback unchanged to
 * SheetContent.
 */
package jp.co.vk.ui.filter_chooser.follow

import androidx.compose.runtime.Composable

internal object ComposableSingletonsFollowPrefectureAndSchoolScreenKt4 {
@JvmField
internal val sheetContent: @Composable (Function0<Unit>) -> Unit = { onDismissCallback: Function0<Unit> ->
              SheetContent(onDismissCallback)
        }
}
