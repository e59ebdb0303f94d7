package jp.co.garriren.fenberex.legacy.data.manga

import com.android.billingclient.api.SkuDetails
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 漫画产品
 *
 * @param id ID
 * @param comicId 漫画ID
 * @param productCode 产品代号
 * @param thumbnail 封面图片
 * @param title 标题
 * @param subtitle 副标题
 * @param unitType 单位类型
 * @param booklistaBibliographyId Booklista书目ID
 * @param isFree 是否免费
 * @param jdcnCode JDCN代码
 * @param updateInfoText 更新消息
 * @param unitPrice 价格
 * @param tax 税金
 * @param description 描述
 * @param needPurchase 是否需要购买
 * @param skuDetails Google Play的SKU明细
 */
data class ComicProduct(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("comic_id")
    val comicId: Int = 0,
    @SerializedName("product_code")
    val productCode: String? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("unit_type")
    val unitType: String? = null,
    @SerializedName("booklista_bibliography_id")
    val booklistaBibliographyId: String? = null,
    @SerializedName("is_free")
    val isFree: Boolean = false,
    @SerializedName("jdcn_code")
    val jdcnCode: String? = null,
    @SerializedName("update_info_text")
    val updateInfoText: String? = null,
    @SerializedName("unit_price")
    val unitPrice: Int = 0,
    @SerializedName("tax")
    val tax: Int = 0,
    @SerializedName("description")
    val description: String? = null,
    @Transient
    var needPurchase: Boolean = false,
    @Transient
    var skuDetails: SkuDetails? = null
) : Serializable
