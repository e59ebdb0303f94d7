/*
 * Holds up to ten optional search filter strings and flattens them into an Android Parcel so the
 * query can travel through a Bundle or Intent. Writing and reading use one fixed field order, and
 * null fields come back as null.
 */
package jp.co.garriren.fenberex.feature.premium.data

import android.os.Parcel
import android.os.Parcelable

data class SearchFilterQuery(
    var productGroupId: String? = null,
    var fiscalYearId: String? = null,
    var text: String? = null,
    var videoPassId: String? = null,
    var videoProductMeetingId: String? = null,
    var sexId: String? = null,
    var videoProductGameTypeId: String? = null,
    var videoCompetitionId: String? = null,
    var videoProductGameRoundId: String? = null,
    var prefectureId: String? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes every field as a string in constructor order; that order is the parcel format, so
     * changing it here without changing createFromParcel puts values into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(productGroupId)
        dest.writeString(fiscalYearId)
        dest.writeString(text)
        dest.writeString(videoPassId)
        dest.writeString(videoProductMeetingId)
        dest.writeString(sexId)
        dest.writeString(videoProductGameTypeId)
        dest.writeString(videoCompetitionId)
        dest.writeString(videoProductGameRoundId)
        dest.writeString(prefectureId)
    }

    companion object CREATOR : Parcelable.Creator<SearchFilterQuery> {
        override fun createFromParcel(parcel: Parcel): SearchFilterQuery {
            // Reads the strings back by position into the constructor, so the tenth string read
            // becomes prefectureId.
            return SearchFilterQuery(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SearchFilterQuery?> {
            return arrayOfNulls(size)
        }
    }
}
