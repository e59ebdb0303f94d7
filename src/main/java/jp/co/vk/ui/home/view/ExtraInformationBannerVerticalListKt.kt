/*
 * Adds a vertical run of banner images to a lazy list. Each banner is clickable and sends its
 * type, target and label to the handler, marked as coming from a banner. A non-empty list gets 20
 * dp of space before the banners and 20 dp after them, split into 2 dp and 18 dp items. An empty
 * list adds no items at all.
 */
package jp.co.vk.ui.home.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.common_compose.VkImage
import jp.co.vk.ui.home.BannerItemList
import jp.co.vk.ui.home.TargetHandler
import jp.co.vk.ui.home.item.BannerItem

/**
 * Display Banner Data
 *
 * @param items Banner Data
 * @param onClick Banner Event
 */
fun LazyListScope.extraInformationBannerVerticalList(
    items: BannerItemList,
    onClick: TargetHandler,
    modifier: Modifier = Modifier
) {
    // The leading spacer is added only when there are banners, so an empty list leaves no gap.
    if (items.isNotEmpty()) {
        item {
            Spacer(modifier = Modifier.height(20.dp))
        }
    }

    itemsIndexed(
        items = items,
    ) { index, item ->
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // For banners, the third handler argument is always an empty string.
            Banner(
                item = item,
                onClick = {
                    onClick(item.type, item.target, "", item.label, TargetHandler.From.Banner)
                },
                modifier = modifier
            )
            // Banners are 4 dp apart, with no gap after the last one because the trailing spacers
            // below handle that space.
            if (index != items.lastIndex) {
                Spacer(modifier = Modifier.height(4.dp))
            }
        }
    }

    // The two trailing items add up to 20 dp, matching the leading spacer.
    if (items.isNotEmpty()) {
        item {
            Spacer(modifier = Modifier.height(2.dp))
        }
        item {
            Spacer(modifier = Modifier.height(18.dp))
        }
    }
}


@Composable
private fun Banner(
    item: BannerItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The image fills the row width, and its height is the width divided by 5.421875, so 347 dp
    // wide gives 64 dp tall.
    VkImage(
        model = item.image.url,
        contentDescription = item.label,
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(5.421875f)
            .clip(RoundedCornerShape(4.dp))
            .clickable { onClick() }
    )
}
