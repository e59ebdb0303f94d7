/*
 * Renders a pickup section: a bold header, one large card for the first item of the list, then a
 * compact row for every remaining item, with dividers between them, and nothing at all when the
 * list is empty. PickupScreen splits the list and passes the same click callback down to
 * MainPickupCard and PickupList; each card hands its own item back through that callback when
 * tapped. Both card kinds share PickupImageCard and PickupDescriptionText, and the active flag
 * decides whether the image fills the card or shrinks to a thumbnail.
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
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.service.remote.api.message.PickupResponseItem
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.VkImage
import jp.co.vk.ui.home.PickupItemList
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

@Composable
fun PickupScreen(modifier: Modifier = Modifier, pickupList: PickupItemList, onClickOpenWebView: (PickupResponseItem) -> Unit) {
    // The empty check guards first(), which would throw on an empty list; with no items the whole
    // section, header included, is left out.
    if (!pickupList.isEmpty()) {
        val mainPickupItem = pickupList.first()
        // Everything after the head becomes the compact list; a one-item list gives an empty
        // subList, so only the main card and closing divider show.
        val subPickupList = pickupList.subList(1, pickupList.size)
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Dark blue becomes the default content color for the header and the dividers drawn
            // inside this block, which set no color of their own.
            CompositionLocalProvider(
                LocalContentColor provides colorResource(id = R.color.vk_dark_blue)
            ) {
                Spacer(modifier = modifier.height(16.dp))
                Text(
                    modifier = modifier.padding(horizontal = 8.dp, vertical = 0.dp),
                    text = "ピックアップ",
                    fontSize = 20.vkSp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(modifier = modifier.height(4.dp))
                MainPickupCard(
                    item = mainPickupItem,
                    onClick = onClickOpenWebView
                )
                PickupList(list = subPickupList, onClick = onClickOpenWebView)
                // PickupList puts a divider above each row, so this one closes the section under
                // the last row, or under the main card when there are no rows.
                HorizontalDivider(
                    modifier = Modifier
                        .height(1.dp)
                        .padding(horizontal = 8.dp, vertical = 0.dp)
                )
            }
        }

    }
}

@Composable
private fun MainPickupCard(item: PickupResponseItem, modifier: Modifier = Modifier, onClick: (PickupResponseItem) -> Unit) {
    // clickable comes before padding, so the 8dp margin is part of the tap area, not just the
    // image and title.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                onClick.invoke(item)
            }
            .padding(8.dp),
    ) {
        PickupImageCard(
            active = true,
            imageUrl = item.imageUrl
        )
        Spacer(modifier = modifier.height(10.dp))
        PickupDescriptionText(
            modifier = Modifier.fillMaxWidth(),
            title = item.title
        )
    }
}

@Composable
private fun PickupList(list: List<PickupResponseItem>, modifier: Modifier = Modifier, onClick: (PickupResponseItem) -> Unit) {
    Column {
        // A divider is drawn before every row, which also separates the first row from the main
        // card above it.
        repeat(list.size) {
            HorizontalDivider()
            val item = list[it]
            VideoCard(onClick = onClick, item = item)
        }
    }
}


@Composable
private fun VideoCard(modifier: Modifier = Modifier, onClick: (PickupResponseItem) -> Unit, item: PickupResponseItem) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                onClick.invoke(item)
            }
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        PickupImageCard(
            active = false,
            imageUrl = item.imageUrl
        )
        Spacer(modifier = Modifier.width(8.dp))
        PickupDescriptionText(
            modifier = Modifier.fillMaxWidth(),
            title = item.title
        )
    }
}

@Composable
private fun PickupDescriptionText(modifier: Modifier = Modifier, title: String) {
    // Titles are cut after three lines with an ellipsis, so a long title cannot stretch a card
    // without limit.
    Text(
        modifier = modifier,
        text = title,
        color = colorResource(id = R.color.vk_dark_blue),
        fontSize = 16.vkSp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif,
        overflow = TextOverflow.Ellipsis,
        maxLines = 3
    )
}

@Composable
private fun PickupImageCard(active: Boolean, modifier: Modifier = Modifier, imageUrl: String) {
    // The alpha value is used as a width fraction, not as opacity. Example: on a 360dp screen
    // minus 16dp of padding, an inactive image is 344 × 0.35 ≈ 120dp wide and 120 × 9/16 ≈ 68dp
    // tall.
    val alpha = if (active) 1f else 0.35f
    VkImage(
        modifier = modifier
            .clip(
                shape = RoundedCornerShape(4.dp)
            )
            .background(Color.Black)
            .fillMaxWidth(fraction = alpha)
            .aspectRatio(16f / 9f),
        model = imageUrl,
        contentDescription = "pickupImage",
        contentScale = ContentScale.Fit,
        placeholderResId = R.drawable.vk_image_vk_placeholder
    )
}

@Preview
@Composable
fun PreviewPickupScreen() {
    VkTheme {
        // The empty trailing lambda is the click handler, so taps do nothing in the preview.
        PickupScreen(pickupList = PickupItemList()) {

        }
    }
}
