/*
 * Shares home visibility down the composition; reads false when no value is provided.
 */
package jp.co.vk.ui.home

import androidx.compose.runtime.compositionLocalOf

val LocalHomeVisibilityComposition =
  compositionLocalOf { false }
