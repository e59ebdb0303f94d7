/*
 * Stores a composable lambda that renders VideoBookmarkButton with its single argument fixed to
 * true, so it can be reused as slot content.
 */
package jp.co.vk.ui.video.common.view

import androidx.compose.runtime.Composable
import jp.co.vk.ui.video.common.view.user_action.VideoBookmarkButton

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsVideoDetailAreaKt3 {
    val lambda217909756: @Composable () -> Unit = {
        VideoBookmarkButton(true)
    }
}
