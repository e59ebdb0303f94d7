/*
 * Holds three stored composable lambdas used to show NextVideoRecommendation with filler content.
 * The second lambda stacks the recommendation and an IconButton in a Box aligned to the top-start
 * corner. The button's content calls the first lambda, so the close icon comes from one shared
 * lambda instance. The third lambda only points to a value held in
 * ComposableSingletonsNextVideoRecommendationKt1.
 */
package jp.co.vk.ui.video.common.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsNextVideoRecommendationKt {
    /**
     * Draws the close icon tinted with the vk_white_1 color resource, and its content description
     * gives it an accessible label.
     */
    val lambda1037293475: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "次の動画を閉じる",
            tint = colorResource(jp.co.vk.ui.R.color.vk_white_1),
        )
    }

    val lambda1871642043: @Composable () -> Unit = {
        var isVisibleClosedButton by remember {
            // remember keeps the flag across recompositions. Without it, each recomposition would
            // reset the flag to true, and the icon could never stay hidden.
            mutableStateOf(true)
        }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Repeating the text ten times gives long title and category strings. Both callbacks
            // are empty, so those clicks have no effect here.
            NextVideoRecommendation(
                modifier = Modifier.fillMaxSize(),
                url = "",
                title = "キャプション".repeat(10),
                categoryName = "次のライブタイトル".repeat(10),
                onClickCloseRecommendation = { },
                onClickStartNextVideo = { },
            )
            // It is declared after the recommendation, so it is drawn on top of it. Each click
            // flips the flag, which adds or removes the icon.
            IconButton(
                onClick = { isVisibleClosedButton = !isVisibleClosedButton },
            ) {
                // Shows the close icon only while the toggled state is on
                if (isVisibleClosedButton) {
                    lambda1037293475()
                }
            }
        }
    }

    /**
     * Reuses the lambda from the other holder object instead of defining a new one.
     */
    val lambda1553710109: @Composable () -> Unit = ComposableSingletonsNextVideoRecommendationKt1.lambda1553710109
}
