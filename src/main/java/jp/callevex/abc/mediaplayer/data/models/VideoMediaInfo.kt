/*
 * Carries one video's id, name, project id, API key and host, and makes them Parcelable so Android
 * components can pass them along. writeToParcel and Creator.createFromParcel have to keep the same
 * five-string order.
 */
package jp.callevex.abc.mediaplayer.data.models

import android.os.Parcel
import android.os.Parcelable

data class VideoMediaInfo(
        val mediaId: String,
        val name: String,
        val projectId: String,
        val apiKey: String,
        val host: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mediaId)
        dest.writeString(name)
        dest.writeString(projectId)
        dest.writeString(apiKey)
        dest.writeString(host)
    }

    class Creator : Parcelable.Creator<VideoMediaInfo> {

        /**
         * Reads the strings back in the order writeToParcel wrote them. The !! throws if a slot
         * holds null, which the non-null properties do not allow on the write side.
         */
        override fun createFromParcel(parcel: Parcel): VideoMediaInfo {
            return VideoMediaInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<VideoMediaInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoMediaInfo> = Creator()
    }
}
