/*
 * Stacks a next video recommendation that fills the whole area under a toggle button in the
 * top-start corner. Each tap on the button flips a remembered flag, and the flag picks the on or
 * off toggle glyph.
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

@Composable
internal fun NextVideoRecommendationSection() {
    // The flag survives recomposition and starts true, so the first frame shows the on glyph; each
    // click inverts it, which recomposes the icon.
    var isVisible by remember { mutableStateOf(true) }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        NextVideoRecommendation(
            modifier = Modifier.fillMaxSize(),
            nextImageUrl = "",
            nextCaption = "",
            nextTitle = "次のライブタイトル",
            onGoToNext = {},
            onClose = {}
        )
        // The Box draws this button after the recommendation, so it sits on top at the top-start
        // corner and gets taps there.
        IconButton(
            onClick = { isVisible = !isVisible },
        ) {
            // The glyph choice matches NextVideoRecommendationToggleIcon; the null description
            // leaves the glyph itself unlabeled for accessibility.
            Icon(
                imageVector = if (isVisible) Icons.Default.ToggleOn else Icons.Default.ToggleOff,
                contentDescription = null
            )
        }
    }
}
