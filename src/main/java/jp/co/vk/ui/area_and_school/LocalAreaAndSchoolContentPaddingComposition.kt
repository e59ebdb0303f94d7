/*
 * Provides content padding via composition; without a provider it reads zero on every side.
 */
package jp.co.vk.ui.area_and_school

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.dp

val LocalAreaAndSchoolContentPaddingComposition =
    compositionLocalOf { PaddingValues(0.dp) }
