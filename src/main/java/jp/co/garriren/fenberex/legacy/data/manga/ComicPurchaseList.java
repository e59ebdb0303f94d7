/*
 * Wraps the JSON "comic_purchases" array; the list stays null when that key is absent.
 */
package jp.co.garriren.fenberex.legacy.data.manga;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class ComicPurchaseList {
    @SerializedName("comic_purchases")
    private List<ComicPurchase> comicPurchases;
}
