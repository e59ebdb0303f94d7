package jp.co.vk.ui.common_compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId

/**
 * Checks that a slot's content is only the part that carries [layoutId] (its outermost layout),
 * failing with [message] otherwise. It measures the content without placing or drawing it.
 */
@Composable
fun RequireLayoutId(
    layoutId: Any,
    message: String,
    content: @Composable () -> Unit,
) {
    Layout(content) { measurables, _ ->
        require(measurables.all { it.layoutId == layoutId }) { message }
        layout(0, 0) {}
    }
}
