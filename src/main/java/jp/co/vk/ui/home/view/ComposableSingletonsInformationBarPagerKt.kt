/*
 * Stacks two InformationBar rows in a Column with 8.dp padding. Each row is built from an
 * InformationResponse whose arguments match except the second: blank in the first row, "#FF888888"
 * in the second.
 */
package jp.co.vk.ui.home.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.co.vk.service.remote.api.message.InformationResponse

object `ComposableSingletons$InformationBarPagerKt` {
    // Preview content: an information bar with the default colour and one with a custom colour
    internal val `lambda$_1588468139`: @Composable () -> Unit = {
        Column(modifier = Modifier.padding(8.dp)) {
            // Both bars get an empty trailing lambda, so tapping them does nothing here.
            InformationBar(
                info = InformationResponse("テーマ", "", "ラベル", "タイプ", "ターゲット"),
                { }
            )

            // Puts an 8.dp vertical gap between the two bars.
            Spacer(Modifier.height(8.dp))

            InformationBar(
                info = InformationResponse("テーマ", "#FF888888", "ラベル", "タイプ", "ターゲット"),
                { }
            )
        }
    }
}
