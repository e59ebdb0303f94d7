/*
 * Composition local for bookmark content padding; readers get PaddingValues(0.dp) unless an
 * ancestor provides a value.
 */
package jp.co.vk.ui.bookmark

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.dp

val LocalBookmarkContentPaddingComposition: ProvidableCompositionLocal<PaddingValues> =
    compositionLocalOf<PaddingValues> { PaddingValues(0.dp) }
