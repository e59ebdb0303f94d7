/*
 * Draws the filter screen's header: a black row at least 48 dp tall holding a close icon, the bold
 * white title and a tappable clear label. Taps go straight to the caller's onClose and
 * onClearAllCheck lambdas, and the header keeps no state of its own.
 */
@file:JvmName("FilterHeaderKt")

package jp.co.vk.ui.filter_chooser.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

/**
 * 閉じるボタン、タイトル、クリアボタンを横に並べたヘッダー
 */
@Composable
fun FilterHeader(
    title: String,
    onClose: () -> Unit,
    onClearAllCheck: () -> Unit
) {
    // With three children, SpaceBetween pins the close button to the left edge and the clear label
    // to the right, leaving the title between them.
    Row(
        Modifier
            .background(Color.Black)
            .fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        IconButton(onClick = onClose) {
            // The content description is built from the title, so screen readers announce which
            // filter is being closed.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "${title}を閉じる",
                tint = Color.White
            )
        }
        Text(
            text = title,
            color = Color.White,
            fontSize = 14.vkSp,
            fontWeight = FontWeight.Bold
        )
        // Padding comes after clickable in the chain, so the 4 dp all round plus the extra 8 dp at
        // the end also widen the touch area, not just the visible spacing.
        Text(
            text = "クリア",
            Modifier
                .clickable(onClick = onClearAllCheck)
                .padding(4.dp)
                .padding(end = 8.dp),
            color = VkColor.active,
            fontSize = 14.vkSp,
            fontWeight = FontWeight.Medium
        )
    }
}

@Preview
@Composable
fun PreviewFilterHeader() {
    VkTheme {
    }
}
