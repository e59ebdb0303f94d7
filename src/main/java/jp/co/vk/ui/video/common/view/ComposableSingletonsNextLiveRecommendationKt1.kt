/*
 * Shows NextLiveRecommendation filling the screen, with a toggle button overlaid at the top-start
 * corner whose icon follows a remembered on/off flag.
 */
package jp.co.vk.ui.video.common.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ToggleOff
import androidx.compose.material.icons.filled.ToggleOn
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal object ComposableSingletonsNextLiveRecommendationKt1 {
    @Composable
    fun invoke() {
        // remember keeps the flag across recompositions, so each tap toggles from the last value;
        // it starts true, so ToggleOn is shown first.
        var isVisible by remember { mutableStateOf(true) }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Drawn first, so the IconButton declared after it sits on top; the title repeats its
            // text ten times to give a long string.
            NextLiveRecommendation(
                modifier = Modifier.fillMaxSize(),
                title = "次のライブタイトル".repeat(10),
                period = 10L,
                onClick = { },
            )
            // トグルボタンで isVisible を切り替える
            IconButton(
                onClick = { isVisible = !isVisible }
            ) {
                Icon(imageVector = if (isVisible) Icons.Default.ToggleOn else Icons.Default.ToggleOff, contentDescription = null)
            }
        }
    }
}
