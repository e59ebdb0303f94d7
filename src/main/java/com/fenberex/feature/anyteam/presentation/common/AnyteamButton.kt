/*
 * Draws a 48dp-high button whose label sits in a full-size Box with its own background: the active
 * color when enabled and light gray when disabled, so the Box covers the button's own container.
 * The preview wraps it in AnyteamTheme and renders it once per value from the preview parameter
 * provider.
 */
package com.fenberex.feature.anyteam.presentation.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

@Composable
fun AnyteamButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
) {
    // Width is 60% of the incoming max width, applied after the caller's modifier; for example, a
    // 360dp parent gives 216dp.
    Button(
        modifier = modifier
            .fillMaxWidth(0.6f)
            .height(48.dp),
        enabled = isEnabled,
        onClick = onClick,
        contentPadding = PaddingValues(0.dp, 0.dp),
    ) {
        val fillModifier = Modifier.fillMaxSize()
        val bgdModifier = if (isEnabled) {
            fillModifier.background(anyteamActiveColor)
        } else {
            fillModifier.background(Color.LightGray)
        }
        Box(
            contentAlignment = Alignment.Center,
            modifier = bgdModifier,
        ) {
            Text(
                text = text,
                fontSize = 14.atSp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Preview
@Composable
fun PreviewLoginButton(
    @PreviewParameter(AnyteamButtonPreviewParamProvider::class)
    param: AnyteamButtonPreviewParam,
) {
    AnyteamTheme {
        // Full width comes first in the chain and fixes the constraints, so the button's later 0.6
        // fraction is pushed back up to full width here.
        AnyteamButton(
            modifier = Modifier.fillMaxWidth(),
            text = "ログイン",
            isEnabled = param.isEnabled,
            onClick = {},
        )
    }
}
