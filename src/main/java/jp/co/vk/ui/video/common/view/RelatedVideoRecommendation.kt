package jp.co.vk.ui.video.common.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem

@Composable
fun RelatedVideoRecommendation(
    modifier: Modifier = Modifier,
    item: NextRelatedVideoItem?,
    onGoToNext: () -> Unit,
    onClose: () -> Unit,
) {
    // Visibility depends only on whether item is null. The dim background sits on the
    // AnimatedVisibility itself, so it fades in and out with the card.
    AnimatedVisibility(
        visible = item != null,
        modifier = modifier.background(Color.Black.copy(alpha = 0.5f)),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        when (item) {
            is NextRelatedVideoItem.Live -> {
                NextLiveRecommendation(
                    modifier = Modifier.fillMaxSize(),
                    nextLiveTitle = item.title,
                    untilNextLiveInSeconds = item.untilNextLiveInSeconds,
                    onGoToNextLive = onGoToNext,
                    onDismiss = onClose
                )
            }

            // While fading out, item is already null, so nothing is drawn inside. This branch also
            // lets else treat item as non-null.
            null -> Unit
            else -> {
                // Every non-Live item is shown as a video card.
                NextVideoRecommendation(
                    modifier = Modifier.fillMaxSize(),
                    nextImageUrl = item.thumbnailUrl,
                    nextCaption = item.caption,
                    nextTitle = item.title,
                    onGoToNext = onGoToNext,
                    onClose = onClose
                )
            }
        }
    }
}
