/*
 * Draws a home-screen news section from a NewsItemList. The first entry is shown as a large card
 * with a full-width image, and up to five more entries follow as compact rows with the image on
 * the left. Both layouts pass taps back to the caller by sending Home.Event.ShowNews with the
 * tapped item through the same event callback. Dividers sit between the main card and the rows,
 * and between rows, but never after the last row.
 */
package jp.co.vk.ui.home.view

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.VkImage
import jp.co.vk.ui.home.Home
import jp.co.vk.ui.home.item.NewsItem
import jp.co.vk.ui.home.item.NewsItemList
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

/**
 * Caps the total number of entries shown, main card included. With ten entries, only indices 0
 * through 5 are drawn.
 */
private const val maxDisplayItemCount = 6

@Composable
fun HomeNewsList(list: NewsItemList, event: (Home.Event) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // メインのnews item
        if (list.isNotEmpty()) {
            // Keys the main card on list[0], so a different first item gets a fresh composition
            // instead of reusing the previous card's state.
            key(list[0]) {
                MainNewsItem(list[0], event)
            }

            // This divider is drawn only when a main card exists, so an empty list renders an
            // empty column.
            HorizontalDivider(modifier = Modifier.padding(horizontal = 8.dp))
        }

        // その他のnews item
        if (list.size > 1) {
            // maxCount is an exclusive upper index. With four entries it is 4 and rows 1..3 are
            // drawn; with nine entries it is 6 and rows 1..5 are drawn.
            val maxCount = minOf(list.size, maxDisplayItemCount)
            for (i in 1 until maxCount) {
                NewsItem(list[i], event)

                // Suppresses the trailing divider. With maxCount 4, dividers follow rows 1 and 2
                // but not row 3.
                if (i < maxCount - 1) {
                    HorizontalDivider(modifier = Modifier.padding(horizontal = 8.dp))
                }
            }
        }
    }
}

/**
 * インデックス 0 のメインとなるnews item
 */
@Composable
private fun MainNewsItem(item: NewsItem, event: (Home.Event) -> Unit) {
    // clickable comes before padding, so the 8dp padding is part of the tap area. The black
    // background behind the Fit-scaled image fills any space the image leaves inside its
    // fixed-ratio box.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { event(Home.Event.ShowNews(item)) }
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 16:9
        VkImage(
            model = item.imageUrl,
            contentDescription = item.title,
            placeholderResId = R.drawable.vk_image_vk_placeholder,
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(Color.Black)
                .fillMaxWidth()
                .aspectRatio(1.7777778f),
            contentScale = ContentScale.Fit,
        )

        Spacer(modifier = Modifier.height(8.dp))

        // The title is limited to three lines and ends in an ellipsis, which keeps the card height
        // bounded for long headlines.
        Text(
            text = item.title,
            fontSize = 14.vkSp,
            color = VkColor.mainText,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )

        Spacer(modifier = Modifier.height(4.dp))

        Text(
            text = item.date,
            fontSize = 10.vkSp,
            color = VkColor.subText,
            fontWeight = FontWeight.Medium,
        )
    }
}

@Composable
private fun NewsItem(item: NewsItem, event: (Home.Event) -> Unit) {
    // Compact row for entries after the first. Tapping it sends the same ShowNews event as the
    // main card.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { event(Home.Event.ShowNews(item)) }
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 16:9
        VkImage(
            model = item.imageUrl,
            contentDescription = item.title,
            placeholderResId = R.drawable.vk_image_vk_placeholder,
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(Color.Black)
                .fillMaxWidth(0.35f)
                .aspectRatio(1.7777778f),
            contentScale = ContentScale.Fit,
        )

        Spacer(modifier = Modifier.width(8.dp))

        // weight(1f) gives the text column the width left over after the 35% image and the 8dp
        // spacer, so long titles wrap inside that space.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.title,
                fontSize = 14.vkSp,
                color = VkColor.mainText,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )

            Spacer(modifier = Modifier.height(4.dp))

            Text(
                text = item.date,
                fontSize = 10.vkSp,
                color = VkColor.subText,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

@Preview
@Composable
fun PreviewHomeNewsList() {
    VkTheme {

    }
}
