/*
 * Holds one page of comic products, with a has-next flag and a total count, and passes it between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must keep the
 * same field order: has-next as 0 or 1, the total, a presence flag for the list, then its size and
 * each product.
 */
package jp.co.garriren.fenberex.legacy.data.manga

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ComicProducts(
    @SerializedName("has_next")
    var hasNext: Boolean = false,
    @SerializedName("total_count")
    var totalCount: Int = 0,
    @SerializedName("products")
    val products: List<ComicProduct>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (hasNext) 1 else 0);
        out.writeInt(totalCount);
        val products = this.products
        // The 0 marker keeps a null list apart from an empty one, which is written as 1 then size
        // 0.
        if (products == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(products.size);
            for (serializable in products) {
                // Each product goes through Java serialization, so its transient needPurchase and
                // skuDetails are not carried and read back as false and null.
                out.writeSerializable(serializable);
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ComicProducts> = object : Parcelable.Creator<ComicProducts> {
            override fun createFromParcel(parcel: Parcel): ComicProducts {
                val hasNext = parcel.readInt() != 0;
                val total = parcel.readInt();

                var products: ArrayList<ComicProduct>? = null;
                if (parcel.readInt() != 0) {
                    val count = parcel.readInt();
                    products = ArrayList(count);
                    for (i in 0 until count) {
                        val comicProduct = parcel.readSerializable() as ComicProduct;
                        products.add(comicProduct);
                    }
                }

                return ComicProducts(hasNext, total, products);
            }

            override fun newArray(size: Int): Array<ComicProducts?> {
                return arrayOfNulls(size);
            }
        }
    }
}
