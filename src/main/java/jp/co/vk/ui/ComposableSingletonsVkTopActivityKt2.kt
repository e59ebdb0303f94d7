/*
 * Composable back-navigation icon that draws a left chevron with a fixed content description for
 * accessibility.
 */
package jp.co.vk.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.ChevronLeft,
        contentDescription = "前の画面に戻る"
    )
}
