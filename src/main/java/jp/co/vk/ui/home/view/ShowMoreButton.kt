/*
 * Draws a full-width tappable row with a divider above and below, a bold label centred across the
 * row and an arrow icon pinned to the end edge. The preview shows it inside the app theme.
 */
package jp.co.vk.ui.home.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

@Composable
fun ShowMoreButton(onClick: () -> Unit, contentDescription: String) {
    // The click modifier sits on the whole column, so taps on the dividers and spacers also call
    // onClick, not just taps on the label.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalDivider()
        // This gap and the one after the box are both 12dp, so the content sits centred between
        // the two dividers.
        Spacer(modifier = Modifier.height(12.dp))
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            val fontSize = 14.vkSp
            // Its own Center alignment overrides the box's TopStart default. The label is centred
            // on the full row width, not on the space left of the icon.
            Text(
                text = "すべて見る",
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(id = R.color.vk_blue),
                fontSize = fontSize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // The auto-mirrored arrow flips in right-to-left layouts. The 16dp padding keeps it
            // off the end edge.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = contentDescription,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(horizontal = 16.dp)
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        HorizontalDivider()
    }
}

@Preview
@Composable
fun PreviewShowMoreButton() {
    VkTheme {
        // The preview uses a no-op click and an empty description.
        ShowMoreButton(
            onClick = {},
            contentDescription = ""
        )
    }
}
