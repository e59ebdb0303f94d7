/*
 * Shows a prefecture name as text in a row. It is white when selected and dark blue otherwise,
 * with a medium weight, a 12 font size and a 15 line height in vkSp units. The selected flag and
 * the name are fixed when the object is built.
 */
package jp.co.vk.ui.live_schedule

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.vkSp

internal class RegionSelectorLabel(
    private val selected: Boolean,
    private val prefecture: String
) {
    @Composable
    fun RowScope.Content() {
        Text(
            text = prefecture,
            color = colorResource(if (selected) R.color.vk_white_1 else R.color.vk_dark_blue),
            fontSize = 12.vkSp,
            fontWeight = FontWeight.Medium,
            lineHeight = 15.0.vkSp
        )
    }
}
