/*
 * Shares home content padding down the composition, zero on every side when no value is provided.
 */
package jp.co.vk.ui.home

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.dp

val LocalHomeContentPaddingComposition =
  compositionLocalOf { PaddingValues(0.dp) }
