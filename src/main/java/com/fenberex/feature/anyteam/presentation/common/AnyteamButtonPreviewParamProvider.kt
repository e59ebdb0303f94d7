/*
 * Supplies two button states, disabled then enabled, so a preview that uses this provider renders
 * once for each state.
 */
package com.fenberex.feature.anyteam.presentation.common

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

class AnyteamButtonPreviewParamProvider : PreviewParameterProvider<AnyteamButtonPreviewParam> {
    override val values: Sequence<AnyteamButtonPreviewParam> = sequenceOf(
        AnyteamButtonPreviewParam(isEnabled = false),
        AnyteamButtonPreviewParam(isEnabled = true),
    )
}
