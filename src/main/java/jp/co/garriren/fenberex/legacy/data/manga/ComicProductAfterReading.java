/*
 * Links a comic id and a product id to an HTML body, which is read from the camel-case key
 * htmlBody, unlike the snake-case id keys.
 */
package jp.co.garriren.fenberex.legacy.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ComicProductAfterReading {

    @SerializedName("comic_id")
    private int comicId;
    @SerializedName("product_id")
    private int productId;
    @SerializedName("htmlBody")
    private String htmlBody;

}
