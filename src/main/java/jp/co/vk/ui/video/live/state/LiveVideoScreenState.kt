/*
 * Wraps the screen data with loading and error flags, all unset by default.
 */
package jp.co.vk.ui.video.live.state

data class LiveVideoScreenState(
    val data: LiveVideoScreenData? = null,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
)
