/*
 * Packs the identifiers needed to open an archived video (day, game, optional index, optional
 * prioritized video, optional extra info) into an Android Parcel. It rebuilds them from that
 * Parcel as well. The reader must consume fields in the exact order the writer emits them. The
 * extra info is preceded by an int presence flag and stores its type as the enum name.
 */
package jp.co.vk.ui.video.archive

import android.os.Parcel
import android.os.Parcelable
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.national.VkDayGameIndex

/**
 * dayId and gameId must be present: createFromParcel applies !! to them, so a parcel where either
 * reads back null throws.
 */
data class ArchiveVideoInfo(
    val dayId:VkDayId,
    val gameId: VkGameId,
    val index: VkDayGameIndex? = null,
    val prioritizedVideoId: VkVideoId? = null,
    val additionalInfo: AdditionalInfo? = null
) : Parcelable {

    data class AdditionalInfo(val videoType:VideoType) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(videoType.name)
            }
        }

        companion object CREATOR : Parcelable.Creator<AdditionalInfo> {
            override fun createFromParcel(parcel: Parcel): AdditionalInfo {
                // Expects the name written by writeToParcel; an unknown or renamed constant makes
                // valueOf throw IllegalArgumentException.
                return AdditionalInfo(VideoType.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<AdditionalInfo?> {
                return arrayOfNulls(size)
            }
        }

    }

    enum class VideoType {
        NoCut,
        Highlight
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeParcelable(dayId, flags)
            writeParcelable(gameId, flags)
            writeParcelable(index, flags)
            writeParcelable(prioritizedVideoId, flags)
            // Presence flag for the optional additional info
            if (additionalInfo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // Written inline rather than through writeParcelable, so the reader must call
                // AdditionalInfo.createFromParcel directly instead of readParcelable.
                additionalInfo.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ArchiveVideoInfo> {
        override fun createFromParcel(parcel: Parcel): ArchiveVideoInfo {
            return ArchiveVideoInfo(
                parcel.readParcelable(ArchiveVideoInfo::class.java.classLoader)!!,
                parcel.readParcelable(ArchiveVideoInfo::class.java.classLoader)!!,
                parcel.readParcelable(ArchiveVideoInfo::class.java.classLoader),
                parcel.readParcelable(ArchiveVideoInfo::class.java.classLoader),
                if(parcel.readInt()!=0) AdditionalInfo.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<ArchiveVideoInfo?> {
            return arrayOfNulls(size)
        }
    }

}
