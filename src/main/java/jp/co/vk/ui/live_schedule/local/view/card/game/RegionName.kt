/*
 * Shows a region name as a short bold label in the theme's primary colour, centred in a box whose
 * size and placement come from the caller's modifier.
 */
package jp.co.vk.ui.live_schedule.local.view.card.game

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.vkSp

@Composable
fun RegionName(modifier: Modifier, name: String) {
    // The caller's modifier goes on the Box rather than the Text, so the centre alignment places
    // the label in whatever area the caller gives it.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // 8dp padding on every side keeps the label off the box edges.
        Text(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
            text = name,
            color = VkColor.primary,
            fontSize = 12.vkSp,
            fontWeight = FontWeight.Bold,
            lineHeight = 15.vkSp
        )
    }
}

/**
 * 各文字の間に改行を挿入した文字列を返す
 */
private fun String.addLineBreakEachChar(): String {
    return buildString {
        this@addLineBreakEachChar.forEachIndexed { index, char -> // インデックスを取得
            append(char) // 各文字をStringBuilderに追加
            if (index != this@addLineBreakEachChar.lastIndex) append("\n") // 最後の文字でなければ改行を追加
        }
    }
}
