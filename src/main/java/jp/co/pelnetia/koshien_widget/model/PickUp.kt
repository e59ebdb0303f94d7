/*
 * Models one recommended-movie item that Gson reads from JSON and that Android passes between
 * components as a Parcelable. The raw nullable fields hold exactly what the JSON gave, and the
 * plain-named getters turn a missing value into an empty string. The nested Title, Category and
 * Thumbnail are Serializable, so the parcel stores them whole with writeSerializable.
 * writeToParcel and Creator.createFromParcel must use the same field order for a round trip to
 * rebuild the same object.
 */
package jp.co.pelnetia.koshien_widget.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PickUp(
    @SerializedName("caption") val _caption: String?,
    @SerializedName("sub_caption") val _subCaption: String?,
    @SerializedName("movie_id") val _movieId: String?,
    @SerializedName("thumbnailurl") val _thumbnailUrl: String?,
    @SerializedName("title") val title: Title?,
    @SerializedName("category") val category: Category?,
    @SerializedName("thumbnail") val thumbnail: Thumbnail?
) : Parcelable {

    /**
     * The getters never return null: a field that is absent or null in the JSON reads as "" here.
     */
    val caption: String get() = _caption ?: ""
    val movieId: String get() = _movieId ?: ""
    val subCaption: String get() = _subCaption ?: ""
    val thumbnailUrl: String get() = _thumbnailUrl ?: ""

    class Creator : Parcelable.Creator<PickUp> {
        /**
         * Reads the four strings and then the three serializables in the order writeToParcel wrote
         * them, so reordering either side would swap the values.
         */
        override fun createFromParcel(parcel: Parcel) = PickUp(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as Title?,
            parcel.readSerializable() as Category?,
            parcel.readSerializable() as Thumbnail?
        )

        /**
         * Makes an array of the given size with every slot null.
         */
        override fun newArray(size: Int) = arrayOfNulls<PickUp>(size)
    }

    override fun describeContents() = 0

    /**
     * Writes the raw fields rather than the getters, so a null caption stays null after
     * unparceling instead of turning into "".
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(_caption)
        out.writeString(_subCaption)
        out.writeString(_movieId)
        out.writeString(_thumbnailUrl)
        out.writeSerializable(title)
        out.writeSerializable(category)
        out.writeSerializable(thumbnail)
    }

    class Title(
        @SerializedName("label") val _label: String?,
        @SerializedName("type") val _type: String? = null,
        @SerializedName("target") val _target: String?
    ) : Serializable {

        val label: String get() = _label ?: ""
        val target: String get() = _target ?: ""

        // -1 when the type is missing or not numeric
        val type: Int get() = _type?.toIntOrNull() ?: -1
    }

    class Category(
        @SerializedName("label") val _label: String?,
        @SerializedName("type") val _type: String? = null,
        @SerializedName("target") val _target: String?
    ) : Serializable {

        val label: String get() = _label ?: ""
        val target: String get() = _target ?: ""

        /**
         * Follows the same rule as Title.type: "3" gives 3, while "abc" or null gives -1.
         */
        val type: Int get() = _type?.toIntOrNull() ?: -1
    }

    class Thumbnail(
        @SerializedName("url") val _url: String?,
        @SerializedName("type") val _type: String? = null,
        @SerializedName("target") val _target: String?
    ) : Serializable {

        val target: String get() = _target ?: ""
        val type: Int get() = _type?.toIntOrNull() ?: -1
        val url: String get() = _url ?: ""
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PickUp> = Creator()
    }
}
