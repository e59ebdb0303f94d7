/*
 * Paged comic product list that Gson maps through the SerializedName keys and that can be passed
 * between components as a Parcelable. writeToParcel and ComicProductsCreator share one field
 * order: hasNext, totalCount, a null flag for products, then the list size and each element.
 */
package jp.co.garriren.fenberex.feature.comic.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ComicProducts (
    // 次のページの有無
    @SerializedName("has_next")
    var      hasNext:           Boolean = false,

    // 商品の総数
    @SerializedName("total_count")
    var      totalCount:        Int = 0,

    @SerializedName("products")
    val products:           List<Serializable?>? = null

):Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ComicProducts> = ComicProductsCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The boolean is written as 1 or 0, and the reader treats any non-zero value as true.
        out.writeInt(if (hasNext) 1 else 0)
        out.writeInt(totalCount)
        val list = products
        if (list == null) {
            // A 0 flag marks a null list, which is kept distinct from an empty list; an empty list
            // writes 1 followed by size 0.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(list.size)
            list.forEach {
                // Each element is written with Java serialization, so every element must be
                // Serializable at runtime.
                out.writeSerializable(it)
            }
        }
    }

    class ComicProductsCreator : Parcelable.Creator<ComicProducts> {
        override fun createFromParcel(parcel: Parcel): ComicProducts {

            val hasNext = parcel.readInt() != 0

            val totalCount = parcel.readInt()

            // Reading mirrors writeToParcel: flag 0 gives null, while for example 1 followed by 3
            // reads three serialized elements.
            val products: List<Serializable?>? = if (parcel.readInt() == 0) {
                null
            } else {
                // List size
                val size = parcel.readInt()

                val list = mutableListOf<Serializable?>()
                repeat (size) {
                    list.add(parcel.readSerializable())
                }
                list
            }
            return ComicProducts(hasNext, totalCount, products)
        }

        override fun newArray(size: Int): Array<ComicProducts?> {
            return arrayOfNulls(size)
        }
    }
}
