/*
 * Shows a half-transparent black overlay that recommends what plays next, fading in when an item
 * arrives and fading out when the item becomes null. The last non-null item is kept in remembered
 * state, so the fade-out can keep drawing the previous card. A Live item goes to
 * NextLiveRecommendation and any other item goes to NextVideoRecommendation, and both receive the
 * same go-to-next and close callbacks.
 */
package jp.co.vk.ui.video.common.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
    // Keeps the last non-null item so the card can still be drawn while it fades out.
    val lastItem = remember { mutableStateOf(item) }
    // The cache is updated during composition only for a non-null item, so a null item leaves the
    // old card in place for the exit animation.
    if (item != null) lastItem.value = item
    // Visibility follows the incoming item, not the cached one, so passing null starts the
    // fade-out at once.
    AnimatedVisibility(
        visible = item != null,
        modifier = modifier.background(Color.Black.copy(alpha = 0.5f)),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        when (val shownItem = lastItem.value) {
            is NextRelatedVideoItem.Live -> {
                NextLiveRecommendation(
                    modifier = Modifier.fillMaxSize(),
                    nextLiveTitle = shownItem.title,
                    untilNextLiveInSeconds = shownItem.untilNextLiveInSeconds,
                    onGoToNextLive = onGoToNext,
                    onDismiss = onClose
                )
            }

            // Nothing is drawn until an item has been shown. This branch also
            // lets else treat shownItem as non-null.
            null -> Unit
            else -> {
                NextVideoRecommendation(
                    modifier = Modifier.fillMaxSize(),
                    nextImageUrl = shownItem.thumbnailUrl,
                    nextCaption = shownItem.caption,
                    nextTitle = shownItem.title,
                    onGoToNext = onGoToNext,
                    onClose = onClose
                )
            }
        }
    }
}
