/*
 * Pairs a Comic with a thumbnail path, a thumbnail link and a new flag; Gson reads it from JSON,
 * and Lombok adds an all-arguments constructor for building it in code.
 */
package jp.co.garriren.fenberex.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ComicOrganizationComic {

    @SerializedName("comic")
    public Comic comic;

    @SerializedName("thumbnail_path")
    public String thumbnailPath;

    @SerializedName("thumbnail_link")
    public String thumbnailLink;

    @SerializedName("is_new")
    public boolean isNew;

}
