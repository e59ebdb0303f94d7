/*
 * Holds the enabled flag that an AnyteamButton preview is drawn with.
 */
package com.fenberex.feature.anyteam.presentation.common

data class AnyteamButtonPreviewParam (
    val isEnabled: Boolean,
)
