/*
 * Jumps the pager without animation to the index carried by a SetTabIndex effect.
 */
package jp.co.vk.ui

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToTab(pagerState: PagerState, effect: VkTopViewModel.Effect) {
    // Any other effect type throws ClassCastException here.
    val index = (effect as VkTopViewModel.Effect.SetTabIndex).index
    pagerState.scrollToPage(index)
}
