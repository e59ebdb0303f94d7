/*
 * Shares news content padding through composition; without a provider, every side is zero.
 */
package jp.co.vk.ui.news

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.dp

val LocalNewsContentPaddingComposition = compositionLocalOf { PaddingValues(0.dp) }
