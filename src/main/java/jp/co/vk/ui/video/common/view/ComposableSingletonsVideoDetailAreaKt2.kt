/*
 * Wraps a call to VideoFollowButton with no arguments in a stored composable lambda, so one
 * instance can be passed as slot content.
 */
package jp.co.vk.ui.video.common.view

import androidx.compose.runtime.Composable
import jp.co.vk.ui.video.common.view.user_action.VideoFollowButton

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsVideoDetailAreaKt2 {
    val lambda1486579835: @Composable () -> Unit = {
        VideoFollowButton()
    }
}
