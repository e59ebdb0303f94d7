/*
 * Maps a Video onto a LineUpVideo field by field, with productId becoming id and productGroupName
 * becoming productName.
 */
@file:JvmName("VideoKt")

package jp.co.garriren.fenberex.feature.premium.data

fun Video.toLineUpVideo(): LineUpVideo {
    return LineUpVideo(
        id = this.productId,
        thumbnail = this.thumbnail,
        productName = this.productGroupName,
        name = this.name,
        productGroupId = this.productGroupId,
        duration = this.duration
    )
}
