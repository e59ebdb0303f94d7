/*
 * Holds one comic product that Gson fills from JSON, each field matched by its @SerializedName
 * key, with a nested Comic object when the "comic" key is present. Gson skips the two @Transient
 * fields by default, and so does Java serialization, so needPurchase and skuDetails are set
 * through their setters after parsing. They reset to false and null whenever the object is
 * deserialized again. The getters only return the fields, and Java callers can also reach every
 * field directly because each one is a @JvmField.
 */
package jp.co.garriren.fenberex.data.manga

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import k.c.a.a.n_2

class ComicProduct : Serializable {

    @JvmField
    @SerializedName("id")
    var id: Int = 0

    @JvmField
    @SerializedName("unit_type")
    var unitType: String? = null

    @JvmField
    @SerializedName("thumbnail")
    var thumbnail : String? = null

    @JvmField
    @SerializedName("is_new")
    var isNew: Boolean = false

    @JvmField
    @SerializedName("description")
    var description : String? = null

    @JvmField
    @SerializedName("subtitle")
    var subtitle : String? = null

    @JvmField
    @SerializedName("is_free")
    var isFree : Boolean = false

    @JvmField
    @SerializedName("comic_id")
    var comicId: Int = 0

    @JvmField
    @SerializedName("title")
    var title : String? = null

    @JvmField
    @SerializedName("update_info_text")
    var updateInfoText : String? = null

    @JvmField
    @SerializedName("booklista_bibliography_id")
    var booklistaBibliographyId : String? = null

    /**
     * Delivery times are kept as the raw JSON strings, and nothing in this class parses or
     * compares them.
     */
    @JvmField
    @SerializedName("delivery_start_datetime")
    var deliveryStartDatetime : String? = null

    @JvmField
    @SerializedName("delivery_end_datetime")
    var deliveryEndDatetime : String? = null

    @JvmField
    @SerializedName("product_code")
    var productCode : String? = null

    @JvmField
    @SerializedName("comic")
    var comic : Comic? = null

    /**
     * Not part of the JSON. It is false after any Gson parse or Java deserialization until
     * setNeedPurchase is called.
     */
    @Transient
    @JvmField
    var needPurchase = false

    /**
     * Holds an n_2 value attached after parsing. It is null after any deserialization until
     * setSkuDetails is called.
     */
    @Transient
    @JvmField
    var skuDetails: n_2? = null

    fun getBooklistaBibliographyId(): String? {
        return booklistaBibliographyId
    }

    fun getComic(): Comic? {
        return comic
    }

    fun getComicId(): Int {
        return comicId
    }

    fun getDeliveryEndDatetime(): String? {
        return deliveryEndDatetime
    }

    fun getDeliveryStartDatetime(): String? {
        return deliveryStartDatetime
    }

    fun getDescription(): String? {
        return description
    }

    fun getId(): Int {
        return id
    }

    fun getProductCode(): String? {
        return productCode
    }

    fun getSkuDetails(): n_2? {
        return skuDetails
    }

    fun getSubtitle(): String? {
        return subtitle
    }

    fun getThumbnail(): String? {
        return thumbnail
    }

    fun getTitle(): String? {
        return title
    }

    fun getUnitType(): String? {
        return unitType
    }

    fun getUpdateInfoText(): String? {
        return updateInfoText
    }

    fun isFree(): Boolean {
        return isFree
    }

    fun isNeedPurchase(): Boolean {
        return needPurchase
    }

    fun isNew(): Boolean {
        return isNew
    }

    fun setNeedPurchase(needPurchase: Boolean) {
        this.needPurchase = needPurchase
    }

    fun setSkuDetails(skuDetails: n_2?) {
        this.skuDetails = skuDetails
    }
}
