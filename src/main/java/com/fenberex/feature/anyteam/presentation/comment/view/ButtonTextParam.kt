package com.fenberex.feature.anyteam.presentation.comment.view

/**
 * Text size and line height, in sp, of a team name on the comment switch.
 */
internal data class ButtonTextParam(
    val fontSize: Double,
    val lineHeight: Double,
)
