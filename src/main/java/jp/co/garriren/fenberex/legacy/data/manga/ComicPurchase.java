/*
 * Holds one JSON purchase record: the bought comic product and its purchase time as unparsed text.
 */
package jp.co.garriren.fenberex.legacy.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ComicPurchase {
    @SerializedName("comic_product")
    private ComicProduct comicProduct;

    @SerializedName("purchased_at")
    private String purchasedAt;
}
