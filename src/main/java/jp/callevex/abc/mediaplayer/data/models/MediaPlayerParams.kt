/*
 * Carries the settings for one media player and moves them through an Android Parcel.
 * writeToParcel flattens every property in a fixed order, and CREATOR.createFromParcel reads them
 * back in exactly that order, so the two lists must change together. Booleans are sent as ints 1
 * or 0. The VideoMediaInfo is written inline by its own writeToParcel and rebuilt by its own
 * CREATOR.
 */
package jp.callevex.abc.mediaplayer.data.models

import android.os.Parcel
import android.os.Parcelable

data class MediaPlayerParams(

    var stillImageUrl : String? = null,
    var adCategory : String = "default",
    var isAd: Boolean = false,
    var isPostAd: Boolean = false,
    var pageCategory: String? = null,
    val videoMediaInfo: VideoMediaInfo,
    val playerInfoXmlUrl: String? = null,
    var autoPlay: Boolean = true,
    var muted: Boolean = false,
    //Countable angle change
    var angleChangeCount: Int = 0,

    var isDAI: Boolean = false,
    var enableZoomSeek: Boolean = true,
    var zoomSeekTriggerDelay: Float = 1.0f,
    var relatedVideoPlay: Boolean = false,
    var isMediaReload: Boolean = false,
    var daiAup: String? = null
    ) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaPlayerParams> = object : Parcelable.Creator<MediaPlayerParams> {
            override fun createFromParcel(parcel: Parcel): MediaPlayerParams {
                // Each read must match the type and position of its write in writeToParcel. Any
                // nonzero int becomes true, and a null adCategory string fails the non-null
                // assertion.
                return MediaPlayerParams(
                    stillImageUrl = parcel.readString(),
                    adCategory = parcel.readString()!!,
                    isAd = parcel.readInt() != 0,
                    isPostAd = parcel.readInt() != 0,
                    pageCategory = parcel.readString(),
                    videoMediaInfo = VideoMediaInfo.CREATOR.createFromParcel(parcel),
                    playerInfoXmlUrl = parcel.readString(),
                    autoPlay = parcel.readInt() != 0,
                    muted = parcel.readInt() != 0,
                    angleChangeCount = parcel.readInt(),
                    isDAI = parcel.readInt() != 0,
                    enableZoomSeek = parcel.readInt() != 0,
                    zoomSeekTriggerDelay = parcel.readFloat(),
                    relatedVideoPlay = parcel.readInt() != 0,
                    isMediaReload = parcel.readInt() != 0,
                    daiAup = parcel.readString()
                )
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<MediaPlayerParams?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stillImageUrl)
        parcel.writeString(adCategory)
        parcel.writeInt(if (isAd) 1 else 0)
        parcel.writeInt(if (isPostAd) 1 else 0)
        parcel.writeString(pageCategory)
        // No type marker is written here, so createFromParcel must call VideoMediaInfo.CREATOR at
        // this same point.
        videoMediaInfo.writeToParcel(parcel, flags)
        parcel.writeString(playerInfoXmlUrl)
        parcel.writeInt(if (autoPlay) 1 else 0)
        parcel.writeInt(if (muted) 1 else 0)
        parcel.writeInt(angleChangeCount)
        parcel.writeInt(if (isDAI) 1 else 0)
        parcel.writeInt(if (enableZoomSeek) 1 else 0)
        parcel.writeFloat(zoomSeekTriggerDelay)
        parcel.writeInt(if (relatedVideoPlay) 1 else 0)
        parcel.writeInt(if (isMediaReload) 1 else 0)
        parcel.writeString(daiAup)
    }
    /**
     * Zero reports no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
