/*
 * Draws a small rounded pill button whose colors flip with isChecked: the background is blue when
 * checked and light sky otherwise, and the title takes the light sky color when checked and the
 * theme's active color otherwise. The caller supplies the icon as a composable that gets the same
 * flag, so it can restyle itself to match.
 */
package jp.co.vk.ui.video.common.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

/**
 * Read through a composable getter because colorResource needs a composition; the color is
 * resolved on each read.
 */
private val customButtonUnCheckedBackgroundColor: Color
    @Composable
    get() = colorResource(id = R.color.vk_light_sky_color)

@Composable
fun CustomButton(
    modifier: Modifier = Modifier,
    title: String,
    Icon: @Composable (Boolean) -> Unit,
    onClick: (() -> Unit),
    isChecked: Boolean = false
) {
    // Clip comes before background so the fill follows the 4 dp rounded corners, and clickable
    // comes after clip so its touch feedback is clipped to that shape too.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(color = colorResource(id = if (isChecked) R.color.vk_blue else R.color.vk_light_sky_color))
            .wrapContentWidth()
            .height(28.dp)
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(8.dp))
        // Passes the checked flag so the icon can match the current state.
        Icon(isChecked)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = title,
            color = if (isChecked) customButtonUnCheckedBackgroundColor else VkColor.active,
            fontSize = 10.vkSp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.width(8.dp))
    }
}

/**
 * Shows only the unchecked look, since isChecked falls back to false, with an empty icon.
 */
@Composable
fun PreviewCustomButton() {
    VkTheme {
        CustomButton(
            title = "Button",
            Icon = {},
            onClick = {}
        )
    }
}
