/*
 * Holds the feature's shared colours as ARGB hex constants, along with a left-to-right gradient
 * brush built from the two active colours. It also has a channel-inverting helper and an object
 * that re-exposes some colours by role.
 */
package com.fenberex.feature.anyteam.presentation.common

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

val anyteamBackgroundColor = Color(0xFFFFFFFF)

val anyteamDialogBackgroundColor = Color(0xFFF5F5F5)

/** 共通アクティブカラーグラデーション */
val anyteamActiveColor1 = Color(0xFF0B98DC)

val anyteamActiveColor2 = Color(0xFF01BFC6)

val anyteamActiveColor = Brush.horizontalGradient(
    listOf(
        anyteamActiveColor1,
        anyteamActiveColor2,
    ),
)

val anyteamErrorColor = Color(0xFFFF2B52)

val anyteamErrorBackgroundColor = Color(0x19FF2B52)

fun Color.invert(): Color {
    // Flips each RGB channel and keeps alpha, so opaque white becomes opaque black.
    return Color(1f - red, 1f - green, 1f - blue, alpha)
}

val anyteamTextColor = Color(0xFF242424)

val anyteamAccentColor = Color(0xFF2582FF)

/**
 * The colours above by their role, as the registration fields name them.
 */
object AppColors {
    val background = anyteamBackgroundColor
    val error = anyteamErrorColor
    val errorBackground = anyteamErrorBackgroundColor
}
