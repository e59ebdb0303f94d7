/*
 * Converts a watched-video record into the LineUpVideo shape, turning time strings into seconds.
 */
package jp.co.garriren.fenberex.feature.premium.data

import jp.co.garriren.fenberex.feature.premium.extensions.toSeconds

/**
 * A null playPosition or duration stays null instead of going through toSeconds, while durationStr
 * keeps the unconverted duration text.
 */
fun Watching.toLineUpVideo(): LineUpVideo {
    return LineUpVideo(
        productId = productId,
        thumbnail = thumbnail,
        productGroupName = productGroupName,
        name = name,
        playPosition = this.playPosition?.let { toSeconds(it) },
        duration = this.duration?.let { toSeconds(it) },
        productGroupId = this.productGroupId,
        durationStr = duration
    )
}
