/*
 * Renders the pickup list as a list item and turns each tapped pickup into a call to the target
 * handler.
 */
package jp.co.vk.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import jp.co.vk.service.remote.api.message.PickupResponseItem
import jp.co.vk.ui.home.view.PickupScreen

internal class PickupItemContent(
    private val data: Home.Data,
    private val targetHandler: TargetHandler
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val pickupState = data.pickupState
        // Each tap forwards a fixed first argument, the item's link URL, an empty third argument,
        // the item's title and the Pickup origin.
        PickupScreen(pickupList = pickupState) { item: PickupResponseItem ->
            targetHandler("5", item.linkUrl, "", item.title, TargetHandler.From.Pickup)
        }
    }
}
