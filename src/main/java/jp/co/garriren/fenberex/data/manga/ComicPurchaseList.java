/*
 * Wraps the comic_purchases JSON array so Gson can parse a purchase history into ComicPurchase
 * entries.
 */
package jp.co.garriren.fenberex.data.manga;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class ComicPurchaseList {

    @SerializedName("comic_purchases")
    public List<ComicPurchase> comicPurchases;

}
