/*
 * One purchase record holding the bought ComicProduct and its purchase time, kept as the raw
 * string from purchased_at.
 */
package jp.co.garriren.fenberex.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ComicPurchase {

    @SerializedName("comic_product")
    public ComicProduct comicProduct;

    @SerializedName("purchased_at")
    public String purchasedAt;

}
