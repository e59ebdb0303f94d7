/*
 * Holds composable lambdas as fields of a single object, so each is created once and reused. The
 * two icon lambdas draw the same check drawable and differ only in tint. buttonColumn passes them
 * to CustomButton to show an enabled and a disabled button stacked in one centered column.
 */
package jp.co.vk.ui.video.common.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.VkColor

/**
 * composable をシングルトンにする
 */
internal object ComposableSingletonsCustomButtonKt {
    /**
     * Check icon tinted with the vk_white_1 color resource, given to the enabled button below.
     */
    val `whiteCheckIcon`: @Composable (Boolean) -> Unit = { selected: Boolean ->
        Icon(
            painter = painterResource(id = R.drawable.vk_ic_white_check),
            contentDescription = "",
            tint = colorResource(id = R.color.vk_white_1),
        )
    }

    /**
     * Same drawable as whiteCheckIcon but tinted with VkColor.active, and given to the disabled
     * button.
     */
    val `activeCheckIcon`: @Composable (Boolean) -> Unit = { selected: Boolean ->
        Icon(
            painter = painterResource(id = R.drawable.vk_ic_white_check),
            contentDescription = "",
            tint = VkColor.active,
        )
    }

    val `buttonColumn`: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 通常のボタン
            CustomButton(
                text = "あああああ",
                icon = whiteCheckIcon,
                onClick = { },
                enabled = true
            )

            // Puts 8 dp between the two buttons, the same as the column's padding.
            Spacer(modifier = Modifier.height(8.dp))

            // 不活性のボタン
            CustomButton(
                text = "あああああ",
                icon = activeCheckIcon,
                onClick = { },
                enabled = false
            )
        }
    }
}
