/*
 * Callback interface through which the player UI reports fullscreen, picture-in-picture,
 * controller visibility, zoom-seek mode and related-video choices.
 */
package jp.callevex.abc.mediaplayer.listener

import jp.callevex.abc.mediaplayer.shared.models.RelatedVideoItem

interface PlayerEventListener {
    fun onFullscreenClick()
    fun stopPictureInPicture()
    fun showController()
    fun hideController()
    fun onZoomSeekModeEntered()
    fun onZoomSeekModeExited()

    fun onRelatedVideoSelected(videoItem: RelatedVideoItem)
}
