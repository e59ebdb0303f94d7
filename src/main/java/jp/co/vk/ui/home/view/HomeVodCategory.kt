/*
 * Renders one VOD category of the home screen as a vertical list: the first entry of item.group is
 * drawn large, with a full-width 16:9 thumbnail above its title, and later entries are drawn as
 * compact rows with the thumbnail beside the title. At most six entries appear in total. Every
 * entry, large or small, reports a tap by passing Home.Event.Tap.VodPlayList with its own
 * VodGroupItem to the event callback that HomeVodCategory hands down, and no state is kept here.
 * The preview at the end feeds in more items than the cap so that the cut-off shows.
 */
package jp.co.vk.ui.home.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.VkImage
import jp.co.vk.ui.home.Home
import jp.co.vk.ui.home.item.VodCategoryItem
import jp.co.vk.ui.home.item.VodGroupItem
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import kotlin.math.min

/**
 * The cap counts the large lead entry as well, so at most five small rows follow it and entries
 * from index 6 on are never drawn.
 */
private const val maxDisplayItemCount = 6

/**
 * An empty group leaves only an empty Column, and a one-item group shows just the large entry and
 * its divider.
 */
@Composable
fun HomeVodCategory(item: VodCategoryItem, event: (event: Home.Event) -> Unit) {
    // ----------------------------------------------------------------
    // VOD リストエリア
    // ----------------------------------------------------------------
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ----------------------------------------------------------------
        // 一覧の先頭を大きく表示
        // ----------------------------------------------------------------
        if (item.group.isNotEmpty()) {
            // The key is the lead VodGroupItem itself, so a different item moving into first place
            // is composed afresh instead of reusing the previous lead's slot.
            key(item.group[0]) {
                MainVodItem(item = item.group[0], event = event)
            }
            // This divider is drawn under the lead entry even when no small rows follow it.
            HorizontalDivider(modifier = Modifier.padding(horizontal = 8.dp))
        }

        // ----------------------------------------------------------------
        // 先頭以外は小さく、最大件数以下のみ表示
        // ----------------------------------------------------------------
        if (item.group.size > 1) {
            // The range below starts at 1 because index 0 is already drawn large. For example, a
            // group of 9 gives displayCount 6, so indices 1 to 5 are drawn, while a group of 3
            // gives displayCount 3, so indices 1 and 2 are drawn.
            val displayCount = min(item.group.size, maxDisplayItemCount)
            (1..<displayCount).forEach { index ->
                VodItem(item = item.group[index], event = event)

                // ----------------------------------------------------------------
                // 最後以外に区切り線を表示
                // ----------------------------------------------------------------
                if (index < (displayCount - 1)) {
                    // Dividers go only between small rows: with displayCount 6 they follow indices
                    // 1 to 4 but not 5, so the list ends without a trailing line.
                    HorizontalDivider(modifier = Modifier.padding(horizontal = 8.dp))
                }
            }
        }
    }
}

/**
 * clickable comes before padding in the modifier chain, so the 8dp padded border also responds to
 * taps.
 */
@Composable
private fun MainVodItem(item: VodGroupItem, event: (event: Home.Event) -> Unit) {
    Column(
        modifier = Modifier
            .clickable {
                // This sends the same event type as VodItem, so a tap on the large entry is
                // handled like a tap on a small row.
                event(Home.Event.Tap.VodPlayList(item = item))
            }
            .fillMaxWidth()
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ----------------------------------------------------------------
        // サムネイル
        // 16:9 として表示
        // ----------------------------------------------------------------
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9)
                .clip(RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // ----------------------------------------------------------------
            // VOD に表示するサムネイル：全体を見せるため Fit を指定
            // また比率関係なく黒背景を表示
            // ----------------------------------------------------------------
            VkImage(
                model = item.imageUrl,
                contentDescription = item.title,
                contentScale = ContentScale.Fit,
                placeholderResId = R.drawable.vk_image_vk_placeholder,
                modifier = Modifier
                    .background(Color.Black)
                    .fillMaxSize()
            )
        }
        // The fixed gap separates the thumbnail from the title.
        Spacer(Modifier.height(8.dp))
        // The title wraps to at most three lines and is cut with an ellipsis beyond that.
        Text(
            text = item.title,
            color = VkColor.mainText,
            fontWeight = FontWeight.Bold,
            fontSize = 14.vkSp,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Builds one compact row with the thumbnail on the left and the title on the right.
 */
@Composable
private fun VodItem(item: VodGroupItem, event: (event: Home.Event) -> Unit) {
    // As in MainVodItem, clickable comes before padding, so the whole padded row is the tap
    // target.
    Row(
        modifier = Modifier
            .clickable {
                event(Home.Event.Tap.VodPlayList(item = item))
            }
            .fillMaxWidth()
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // ----------------------------------------------------------------
        // サムネイル
        // 16:9 として表示
        // ----------------------------------------------------------------
        Box(
            modifier = Modifier
                .fillMaxWidth(0.35f)
                .aspectRatio(16f / 9),
            contentAlignment = Alignment.TopStart
        ) {
            // ----------------------------------------------------------------
            // VOD に表示するサムネイル：全体を見せるため Fit を指定
            // また比率関係なく黒背景を表示
            // ----------------------------------------------------------------
            VkImage(
                model = item.imageUrl,
                contentDescription = item.title,
                contentScale = ContentScale.Fit,
                placeholderResId = R.drawable.vk_image_vk_placeholder,
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color.Black)
                    .fillMaxSize()
            )
        }
        // The fixed gap separates the thumbnail from the title column.
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives this column whatever width remains after the 35% thumbnail and the
        // spacer, so long titles wrap inside it rather than pushing the row wider.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.title,
                color = VkColor.mainText,
                fontWeight = FontWeight.Bold,
                fontSize = 14.vkSp,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Uses nine items numbered 0 to 8, which is more than the cap, so the preview shows the lead entry
 * plus five rows in both light and dark themes.
 */
@Composable
@PreviewLightDark
fun PreviewHomeVodList() {
    VkTheme {
        // The empty callback means taps in the preview do nothing.
        HomeVodCategory(
            item = VodCategoryItem(
                id = "9999",
                title = "VOD",
                group = (0..8).map { VodGroupItem("$it", "動画$it", "", "", "0") }
            ),
            event = {}
        )
    }
}
