/*
 * Supplies one composable with a ColumnScope receiver that shows a fixed provider label at 12 vkSp
 * on a green background. Because of the receiver type, it must be invoked inside a column's
 * content lambda.
 */
package jp.co.vk.ui.video.common.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import jp.co.vk.ui.theme.vkSp

internal object ComposableSingletonsVideoDetailAreaKt1 {
    val lambda1279278675: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "プロバイダー",
            modifier = Modifier
                .background(Color.Green),
            fontSize = 12.vkSp,
        )
    }
}
