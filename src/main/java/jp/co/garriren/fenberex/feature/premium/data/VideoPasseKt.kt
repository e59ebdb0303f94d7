/*
 * Maps a VideoPasse onto a LineUpVideo field by field, with productId becoming id and
 * productGroupName becoming productName.
 */
@file:JvmName("VideoPasseKt")

package jp.co.garriren.fenberex.feature.premium.data

fun VideoPasse.toLineUpVideo():LineUpVideo{
    return LineUpVideo(
        id =  this.productId,
        thumbnail = this.thumbnail,
        productName = this.productGroupName,
        name = this.name,
        productGroupId = this.productGroupId,
        duration = this.duration
    )
}
