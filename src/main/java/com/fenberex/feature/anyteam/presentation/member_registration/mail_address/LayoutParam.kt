/*
 * Holds the border width, border color and background color that the mail address field is drawn
 * with.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.mail_address

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class LayoutParam(
    val borderWidth: Dp,
    val borderColor: Color,
    val background: Color,
)
