/*
 * Shares a visibility flag down the composition; readers with no provider see false.
 */
package jp.co.vk.ui.vod.category

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalVodCategoryVisibilityComposition: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }
