/*
 * Shares a news visibility flag through composition; without a provider it reads false.
 */
package jp.co.vk.ui.news

import androidx.compose.runtime.compositionLocalOf

val LocalNewsVisibilityComposition = compositionLocalOf { false }
