/*
 * Shows up to four live players in a two-column grid that fades in and out, and reports which
 * stream was tapped. MultiStreamViewComponent gets a Hilt view model, passes the environment into
 * it and collects its state. The state's player list goes to PlayerItemList, which splits the
 * width into two columns and places items by index. Each Item draws one player, or a black
 * placeholder, with a caption and title below it. A tap goes first to the view model and then to
 * the caller's onSelectLive with the stream's live id.
 */
package jp.co.vk.ui.multi_view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.co.vk.model.VkGameId
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import jp.co.vk.ui.multi_view.item.PlayerItem
import jp.co.vk.ui.multi_view.item.VideoStreamItem
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

@Composable
fun MultiStreamViewComponent(
    modifier: Modifier = Modifier,
    visible: Boolean,
    env: MultiStreamViewEnvironment,
    onSelectLive: (liveId: VkGameId) -> Unit,
) {
    // hiltViewModel scopes the view model to the current owner, so recompositions reuse the same
    // instance and its state.
    val viewModel: MultiStreamViewViewModel = hiltViewModel()
    // Collection pauses while the lifecycle is below started, so the state shown may lag until it
    // resumes.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on env, so the environment is handed over again only when a different env value
    // arrives, not on every recomposition.
    LaunchedEffect(env) {
        viewModel.setEnvironment(env)
    }

    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // An empty list draws nothing inside the animated area, even while visible is true.
        if (state.playerList.isNotEmpty()) {
            // On a tap the view model is told before onSelectLive runs, so the caller acts after
            // the view model has seen the tap.
            PlayerItemList(
                modifier = modifier,
                playerList = state.playerList,
                onClick = { item ->
                    viewModel.tapVideoStream(item)
                    onSelectLive(item.liveId)
                }
            )
        }
    }
}

@Composable
private fun PlayerItemList(
    modifier: Modifier = Modifier,
    playerList: List<PlayerItem>,
    onClick: (VideoStreamItem) -> Unit,
) {
    val horizontalSpacing = 8.dp
    val verticalSpacing = 8.dp
    BoxWithConstraints(modifier.fillMaxWidth()) {
        // The two columns share the width minus one gap. With a 360dp max width, each slot is (360
        // - 8) * 0.5 = 176dp.
        val itemWidth = (this@BoxWithConstraints.maxWidth - horizontalSpacing) * 0.5f
        Column(Modifier.fillMaxWidth()) {
            // The first row always has two slots. With a single item, the right slot becomes an
            // empty spacer of the same width.
            Row {
                Item(
                    modifier = Modifier.width(itemWidth),
                    item = playerList.getOrNull(0),
                    onClick = onClick
                )
                Spacer(modifier = Modifier.width(horizontalSpacing))
                Item(
                    modifier = Modifier.width(itemWidth),
                    item = playerList.getOrNull(1),
                    onClick = onClick
                )
            }
            // The second row appears only for three or more items, and entries past index 3 are
            // never drawn.
            if (playerList.size > 2) {
                Spacer(Modifier.height(height = verticalSpacing))
                Row {
                    Item(
                        modifier = Modifier.width(itemWidth),
                        item = playerList.getOrNull(2),
                        onClick = onClick
                    )
                    Spacer(modifier = Modifier.width(horizontalSpacing))
                    Item(
                        modifier = Modifier.width(itemWidth),
                        item = playerList.getOrNull(3),
                        onClick = onClick
                    )
                }
            }
        }
    }
}

@Composable
private fun Item(
    modifier: Modifier = Modifier,
    item: PlayerItem?,
    onClick: (VideoStreamItem) -> Unit
) {
    // A missing entry still takes its column's width, so the row stays aligned.
    if (item == null) {
        Spacer(modifier = modifier)
    } else {
        Column(
            modifier = modifier.clickable {
                onClick(item.videoStream)
            }
        ) {
            // Without a player, a black 16:9 box takes the video's place, so the text below starts
            // at the same height as in slots with video.
            item.player?.let {
                StreamVideo(
                    modifier = Modifier.fillMaxWidth(),
                    player = it
                )
            } ?: run {
                Spacer(
                    modifier = modifier
                        .background(Color.Black)
                        .aspectRatio(16f / 9f)
                )
            }

            Spacer(modifier = Modifier.height(4.dp))

            // The caption is kept to one unwrapped line and cut with an ellipsis.
            Text(
                text = item.videoStream.caption,
                color = VkColor.mainText,
                fontSize = 10.vkSp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
            // minLines = 2 reserves two lines for every title, so slots in one row stay the same
            // height even when a title is short.
            Text(
                text = item.videoStream.title,
                color = VkColor.mainText,
                fontSize = 14.vkSp,
                fontWeight = FontWeight.Bold,
                lineHeight = 17.vkSp,
                overflow = TextOverflow.Ellipsis,
                softWrap = true,
                maxLines = 2,
                minLines = 2
            )
        }
    }
}

/**
 * Builds the grid from the provider's count with no players, so every filled slot shows the black
 * placeholder.
 */
@Preview(showSystemUi = true)
@Composable
fun PreviewVideoStreamItem(
    @PreviewParameter(MultiStreamViewPreviewParamProvider::class)
    params: MultiStreamViewPreviewParam,
) {
    VkTheme {
        PlayerItemList(
            modifier = Modifier.padding(8.dp),
            playerList = List(params.count) {
                // Title and caption are repeated count times, so larger counts give longer strings
                // that exercise the line limits and ellipsis.
                PlayerItem(
                    player = null,
                    videoStream = VideoStreamItem(
                        videoId = it.toString(),
                        liveId = VkGameId(it.toString()),
                        title = "タイトル$it".repeat(params.count),
                        caption = "キャプション$it".repeat(params.count),
                        streamUrl = ""
                    )
                )
            }
        ) {

        }
    }
}
