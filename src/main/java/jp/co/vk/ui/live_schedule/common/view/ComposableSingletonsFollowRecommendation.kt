/*
 * Keeps two composable lambdas for FollowRecommendation: a bold 14-size text meant as row content,
 * and a sample that draws the component with a no-op click handler.
 */
package jp.co.vk.ui.live_schedule.common.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import jp.co.vk.ui.theme.vkSp

internal object `ComposableSingletons$FollowRecommendationKt` {
    /**
     * The RowScope receiver lets this lambda be passed where row content is expected.
     */
    internal val `lambda$-1316954850`: @Composable RowScope.() -> Unit = {
        Text(
            text = "地域・学校を登録",
            fontSize = 14.vkSp,
            fontWeight = FontWeight.Bold,
        )
    }
    /**
     * Background comes before padding, so the red fill covers the 24dp padding too; the remembered
     * empty handler stays the same instance across recompositions.
     */
    internal val `lambda$2137855072`: @Composable () -> Unit = {
        @Suppress("NAME_SHADOWING")
        val onClick = remember { {} }
        FollowRecommendation(
            Modifier
                .background(Color.Red)
                .padding(24.dp),
            onClick
        )
    }
}
