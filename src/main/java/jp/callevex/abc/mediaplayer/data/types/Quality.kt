/*
 * Controller event that wraps one VideoQualityRendition from settings.
 */
package jp.callevex.abc.mediaplayer.data.types

import jp.callevex.abc.mediaplayer.settings.VideoQualityRendition

class Quality(val rendition: VideoQualityRendition) : PlayerControllerEvent()
