/*
 * Links a comic id to a product id with an HTML body; htmlBody keeps its camelCase name in the
 * JSON.
 */
package jp.co.garriren.fenberex.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ComicProductAfterReading {

    @SerializedName("comic_id")
    public int comicId;

    @SerializedName("product_id")
    public int productId;

    @SerializedName("htmlBody")
    public String htmlBody;

}
