/*
 * Shows a centered error message with an optional retry button. VkErrorScreen fills the available
 * space with 16dp horizontal padding and centers VkErrorLayout inside it. VkErrorLayout stacks the
 * bold centered text, spacing, the button (only when a handler is given) and trailing spacing.
 * Both previews wrap their composable in VkTheme and pass an empty handler so the button is drawn.
 */
package jp.co.vk.ui.common_compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

/**
 * Passing onRetry as null, the default, leaves the screen with only the message and no way to
 * retry from it.
 */
@Composable
fun VkErrorScreen(
    message: String = "通信環境をご確認の上、\n再度お試しください",
    color: Color = colorResource(R.color.vk_dark_blue),
    onRetry: (() -> Unit)? = null
) {
    Box(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp), contentAlignment = Alignment.Center) {
        VkErrorLayout(message = message, color = color, onClick = onRetry)
    }
}

/**
 * Takes a modifier so callers can embed the message and button in their own layout without the
 * full-screen Box.
 */
@Composable
fun VkErrorLayout(
    modifier: Modifier = Modifier,
    message: String = "通信環境をご確認の上、\n再度お試しください",
    color: Color = colorResource(R.color.vk_dark_blue),
    onClick: (() -> Unit)? = null
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VkErrorText(text = message, color = color)
        Spacer(Modifier.height(12.dp))
        // The retry button is only shown when a click handler is supplied
        onClick?.let {
            Button(
                onClick = it,
                modifier = Modifier.height(44.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.vk_blue),
                    contentColor = colorResource(R.color.vk_white_1)
                )
            ) {
                Text("再試行")
            }
        }
        // This spacer is always added, so without a button the text is followed by 28dp of
        // spacers, and the centered Column sits the text slightly above true center.
        Spacer(Modifier.height(16.dp))
    }
}

@Composable
private fun VkErrorText(text: String, color: Color) {
    Text(
        text = text,
        color = color,
        fontSize = 14.vkSp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
    )
}

@Preview
@Composable
fun PreviewVkErrorScreen() {
    VkTheme {
        // An empty lambda is enough to make the retry button appear in the preview.
        VkErrorScreen(onRetry = {})
    }
}

@Preview
@Composable
fun PreviewVkErrorLayout() {
    VkTheme {
        VkErrorLayout(onClick = {})
    }
}
