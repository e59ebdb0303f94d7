/*
 * Holds the border width, border colour and background chosen for the field's error state.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.info_input.view

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

internal data class LayoutParam(val borderWidth: Dp, val borderColor: Color, val background: Color)
