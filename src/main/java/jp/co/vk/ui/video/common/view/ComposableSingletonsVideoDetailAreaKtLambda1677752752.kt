/*
 * Holds a composable lambda that takes a TextStyle and draws a fixed title label with it. The
 * caller decides how the label is styled.
 */
package jp.co.vk.ui.video.common.view

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

internal object ComposableSingletonsVideoDetailAreaKtLambda1677752752 {
    val lambda1677752752: @Composable (TextStyle) -> Unit = {
        Text(
            text = "タイトル",
            style = it,
        )
    }
}
