/*
 * Composition-provided visibility flag; reads false unless a provider supplies true.
 */
package jp.co.vk.ui.area_and_school

import androidx.compose.runtime.compositionLocalOf

val LocalAreaAndSchoolVisibilityComposition = compositionLocalOf { false }
