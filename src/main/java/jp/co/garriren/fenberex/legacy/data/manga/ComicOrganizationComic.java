/*
 * Holds one comic entry with its thumbnail path, thumbnail link and new flag. Lombok generates
 * accessors and a constructor taking all four fields in declared order.
 */
package jp.co.garriren.fenberex.legacy.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ComicOrganizationComic {

    @SerializedName("comic")
    private Comic comic;

    @SerializedName("thumbnail_path")
    private String thumbnailPath;

    @SerializedName("thumbnail_link")
    private String thumbnailLink;

    @SerializedName("is_new")
    private boolean isNew;



}
