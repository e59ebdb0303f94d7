/*
 * Pairs a comic with its products, mapped from the JSON keys comic and comic_products.
 */
package jp.co.garriren.fenberex.legacy.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ComicAndComicProducts{

    @SerializedName("comic")
    private Comic comic;
    @SerializedName("comic_products")
    private ComicProducts comicProducts;

}
