/*
 * Composition local for a bookmark visibility flag; reads false unless an ancestor provides one.
 */
package jp.co.vk.ui.bookmark

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalBookmarkVisibilityComposition: ProvidableCompositionLocal<Boolean> =
    compositionLocalOf<Boolean> { false }
