/*
 * Shows a full-screen error state: a centered message with an optional retry button below it. The
 * public composable stacks the private text composable, a 16dp gap and, only when a retry callback
 * is passed, a button drawn in anyteamActiveColor1 with white content. Two previews render it
 * inside AnyteamTheme, one with the callback and one without.
 */
package com.fenberex.feature.anyteam.presentation.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun AnyteamErrorPage(
    onRetry: (() -> Unit)? = null,
    message: String = "データの読み込みに失敗しました",
    color: Color = anyteamTextColor,
    retryText: String = "再読み込み",
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        AnyteamErrorText(message = message, color = color)
        Spacer(modifier = Modifier.height(16.dp))
        // The spacer is drawn even when onRetry is null, so with no button the centered column
        // pushes the message 8dp above true center.
        onRetry?.let {
            Button(
                onClick = onRetry,
                colors = ButtonDefaults.buttonColors(
                    containerColor = anyteamActiveColor1,
                    contentColor = Color.White,
                ),
            ) {
                Text(text = retryText)
            }
        }
    }
}

@Composable
private fun AnyteamErrorText(
    message: String,
    color: Color
) {
    // Centered text alignment keeps long, wrapped messages symmetric, matching the column's
    // horizontal centering.
    Text(
        text = message,
        color = color,
        fontSize = 18.atSp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center,
    )
}

@Preview
@Composable
fun PreviewAnyteamDefaultErrorPage() {
    AnyteamTheme {
        // All defaults apply here, so onRetry is null and only the message and spacer appear, with
        // no button.
        AnyteamErrorPage()
    }
}

@Preview
@Composable
fun PreviewAnyteamErrorPage() {
    AnyteamTheme {
        // An empty lambda is enough to make the retry button appear.
        AnyteamErrorPage(onRetry = { })
    }
}
