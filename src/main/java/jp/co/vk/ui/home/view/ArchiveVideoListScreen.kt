/*
 * Shows a home-screen section of archived videos built from a list of ArchiveVideoItem. The first
 * item gets a large full-width card, and up to maxDisplayCount minus one further items follow as
 * compact rows with dividers between them, then a show-more button. Both card styles reuse
 * VideoImageCard and VideoDescriptionText and hand the tapped item to the same onClick. The list
 * is read by index: MainVideoCard takes index 0 and VideoList starts at index 1, so no item is
 * drawn twice.
 */
package jp.co.vk.ui.home.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.home.item.ArchiveVideoItem
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

@Composable
fun ArchiveVideoListScreen(
    modifier: Modifier = Modifier,
    list: List<ArchiveVideoItem>,
    onClick: (ArchiveVideoItem) -> Unit,
    onShowMore: () -> Unit
) {
    // Nothing is drawn for an empty list; returning here also keeps list[0] below from throwing.
    if (list.isEmpty()) {
        return
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Sets dark blue as the default text color for the whole section, so Texts without their
        // own color, such as roundName and title in VideoDescriptionText, pick it up.
        CompositionLocalProvider(LocalContentColor provides colorResource(id = R.color.vk_dark_blue)) {
            Text(
                "見逃し動画",
                modifier = Modifier.padding(horizontal = 8.dp),
                color = colorResource(id = R.color.vk_dark_blue),
                fontSize = 16.vkSp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(4.dp))
            MainVideoCard(item = list[0], onClick = onClick)
            // The divider goes between the main card and the first compact row, so it is only
            // drawn when a second item exists.
            if (list.size > 1) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }

            // With 7 items, VideoList caps the count at 6 and draws indexes 1 to 5. That makes six
            // items on screen, counting the main card.
            VideoList(list = list, onClick = onClick)

            // The button is drawn for any non-empty list, even when every item already fits within
            // the cap.
            ShowMoreButton(
                onShowMore,
                "見逃し動画一覧を表示"
            )
        }
    }
}

@Composable
private fun MainVideoCard(modifier: Modifier = Modifier, item: ArchiveVideoItem, onClick: (ArchiveVideoItem) -> Unit) {
   Column(
       modifier = modifier
           .fillMaxWidth()
           .clickable { onClick(item) }
           .padding(8.dp),
       verticalArrangement = Arrangement.Top,
       horizontalAlignment = Alignment.Start) {
       // With active set to true the image spans the full card width, and its 16:9 ratio sets the
       // height.
       VideoImageCard(active = true)
       Spacer(modifier = modifier.height(8.dp))
       VideoDescriptionText(item = item)
   }
}

@Composable
private fun VideoList(list: List<ArchiveVideoItem>, onClick: (ArchiveVideoItem) -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The first item is shown by MainVideoCard, so this list starts at index 1
        val count = list.size.coerceAtMost(maxDisplayCount)
        // The upper bound is exclusive. For a one-item list count is 1, the range is empty and no
        // rows are drawn.
        for (index in 1 ..< count) {
            VideoCard(item = list[index], onClick = onClick)
            // Dividers go only between rows, never after the last one. With count 6, rows 1 to 4
            // each get a trailing divider and row 5 does not.
            if (index != count - 1) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
        }
    }
}

@Composable
private fun VideoCard(
    modifier: Modifier = Modifier,
    item: ArchiveVideoItem, onClick: (ArchiveVideoItem) -> Unit
) {
    Row(
        modifier
            .fillMaxWidth()
            .clickable { onClick(item) }
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The compact image takes 40% of the row width, and the description fills the rest beside
        // it.
        VideoImageCard(active = false)
        Spacer(modifier = Modifier.width(8.dp))
        VideoDescriptionText(item = item)
    }
}

@Composable
private fun VideoDescriptionText(modifier: Modifier = Modifier, item: ArchiveVideoItem) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The round name is clipped to one line with an ellipsis, while the title below may wrap
        // onto any number of lines.
        Text(
            item.roundName,
            fontSize = 11.vkSp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Text(
            item.title,
            fontSize = 16.vkSp,
            fontWeight = FontWeight.Bold,
        )

        Spacer(modifier = Modifier.height(4.dp))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A fixed label drawn as a dark blue rounded badge with white text, the same on every
            // item.
            Text(
                "見逃し動画",
                modifier = modifier
                    .background(
                        color = colorResource(id = R.color.vk_dark_blue),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(horizontal = 4.dp, vertical = 2.dp),
                color = colorResource(id = R.color.vk_white_1),
                fontSize = 10.vkSp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = modifier.width(8.dp))
            // The date and start time are joined with a space, for example "2023年8月15日 08:30" in
            // the preview.
            Text(
                item.gameDate + " " + item.gameStartTime,
                color = colorResource(id = R.color.vk_light_gray_color),
                fontSize = 10.vkSp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * Every item shows the same drawable, so active only picks the width fraction. aspectRatio then
 * derives the height from that width, and Crop fills the box without leaving gaps.
 */
@Composable
private fun VideoImageCard(active: Boolean) {
    Image(
        painter = painterResource(id = R.drawable.vk_img_bookmark_archive),
        contentDescription = "",
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .fillMaxWidth(if (active) 1.0f else 0.4f)
            .aspectRatio(16f / 9f),
        contentScale = ContentScale.Crop
    )
}

@Preview
@Composable
fun PreviewArchiveVideoListScreen() {
    // Long repeated strings in the preview item exercise ellipsis and wrapping in the description
    // text.
    val archiveVideoItem1 = ArchiveVideoItem(
        VkDayId(""),
        VkGameId("1"),
        GameStatus.DuringGame,
        "",
        "一回戦".repeat(10),
        "2023年8月15日",
        "08:30",
        ArchiveVideoItem.Team(VkSchoolId(1), "０".repeat(32), "1"),
        ArchiveVideoItem.Team(VkSchoolId(2), "チーム2".repeat(5), "2"),
        "",
        ArchiveVideoItem.TransitionType.Game,
    )

    VkTheme {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {
            // Seven copies are more than maxDisplayCount, so the preview shows the cap cutting the
            // list to six entries.
            val list = listOf(
                archiveVideoItem1, archiveVideoItem1, archiveVideoItem1,
                archiveVideoItem1, archiveVideoItem1, archiveVideoItem1,
                archiveVideoItem1
            )
            ArchiveVideoListScreen(
                list = list,
                onClick = { _ -> },
                onShowMore = {}
            )
        }
    }
}

/**
 * This limit includes the main card, so VideoList draws at most five compact rows.
 */
private const val maxDisplayCount = 6
