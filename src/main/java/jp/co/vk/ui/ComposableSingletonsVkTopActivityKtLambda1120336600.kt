/*
 * Composable share icon drawn from a drawable resource, tinted white, with a fixed content
 * description.
 */
package jp.co.vk.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

/**
 * The tint replaces the drawable's own colors with white, whatever the source image holds.
 */
internal val shareIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.vk_img_top_share),
        contentDescription = "シェアする",
        tint = Color.White
    )
}
