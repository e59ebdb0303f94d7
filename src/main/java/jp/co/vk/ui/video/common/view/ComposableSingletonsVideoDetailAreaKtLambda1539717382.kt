/*
 * Keeps a composable lambda that calls VideoShareButton with no arguments, so one instance can be
 * handed around as slot content.
 */
package jp.co.vk.ui.video.common.view

import androidx.compose.runtime.Composable
import jp.co.vk.ui.video.common.view.user_action.VideoShareButton

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsVideoDetailAreaKtLambda1539717382 {
    val lambda1539717382: @Composable () -> Unit = {
        VideoShareButton()
    }
}
