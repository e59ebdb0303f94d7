/*
 * Shares content padding down the composition tree to VOD category composables.
 */
package jp.co.vk.ui.vod.category

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.dp

val LocalVodCategoryContentPaddingComposition: ProvidableCompositionLocal<PaddingValues> = compositionLocalOf {
    // Readers with no provider above them get zero padding.
    PaddingValues(0.dp)
}
