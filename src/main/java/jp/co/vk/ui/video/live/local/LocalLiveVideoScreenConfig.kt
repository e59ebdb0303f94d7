/*
 * Holds on/off flags for the buttons and multi-view on the local live video screen; every flag
 * defaults to true.
 */
package jp.co.vk.ui.video.live.local

data class LocalLiveVideoScreenConfig(
    val isCommentButtonVisible: Boolean = true,
    val isMultiViewVisible : Boolean = true,
    val isBookmarkButtonVisible : Boolean = true,
    val isFollowButtonVisible : Boolean = true,
    val isShareButtonVisible : Boolean = true
){
    companion object {

        /**
         * Returns a config with every flag false, the opposite of the default constructor.
         */
        fun disableAll(): LocalLiveVideoScreenConfig {
            return LocalLiveVideoScreenConfig(
                isCommentButtonVisible = false,
                isMultiViewVisible = false,
                isBookmarkButtonVisible = false,
                isFollowButtonVisible = false,
                isShareButtonVisible = false
            )
        }
    }
}
