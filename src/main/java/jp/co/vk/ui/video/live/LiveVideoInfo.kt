/*
 * Carries an optional game id, an optional day id and a fallback flag between Android components
 * by writing them to a Parcel and rebuilding them through CREATOR.
 */
package jp.co.vk.ui.video.live

import android.os.Parcel
import android.os.Parcelable
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId

data class LiveVideoInfo(
    val gameId: VkGameId? = null,
    val dayId: VkDayId? = null,
    val showTopLiveIfParametersAreInvalid: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the same order createFromParcel reads them, so reordering either side
     * misreads the data; the Boolean goes out as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(gameId, flags)
        dest.writeParcelable(dayId, flags)
        dest.writeInt(if (showTopLiveIfParametersAreInvalid) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveVideoInfo> {
            override fun createFromParcel(p: Parcel): LiveVideoInfo {
                // Any nonzero int reads back as true.
                return LiveVideoInfo(
                    gameId = p.readParcelable(LiveVideoInfo::class.java.classLoader),
                    dayId = p.readParcelable(LiveVideoInfo::class.java.classLoader),
                    showTopLiveIfParametersAreInvalid = (p.readInt() != 0),
                )
            }

            override fun newArray(size: Int): Array<LiveVideoInfo?> = arrayOfNulls(size)
        }
    }
}
