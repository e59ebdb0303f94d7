/*
 * Callback that opens the live video screen with a LiveVideoInfo.
 */
package jp.co.vk.ui.navigation

import jp.co.vk.ui.video.live.LiveVideoInfo

fun interface LiveVideoScreenNavigator {
    operator fun invoke(info: LiveVideoInfo)
}
