/*
 * Pairs one comic with its product list, read from the JSON keys "comic" and "comic_products".
 * Lombok @Data generates the accessors.
 */
package jp.co.garriren.fenberex.data.manga;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class ComicAndComicProducts {
    @SerializedName("comic")
    public Comic comic;

    @SerializedName("comic_products")
    public List<ComicProduct> comicProducts;
}
