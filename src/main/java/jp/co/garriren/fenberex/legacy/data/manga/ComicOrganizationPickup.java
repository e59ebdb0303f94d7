/*
 * Holds one pickup entry whose JSON keys differ from its field names, for example id maps to
 * thumbnailId and thumbnail_sp to thumbnailImagePath. Lombok generates accessors and an all-fields
 * constructor in declared order.
 */
package jp.co.garriren.fenberex.legacy.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ComicOrganizationPickup {

    @SerializedName("id")
    private String thumbnailId;

    @SerializedName("title")
    private String thumbnailTitle;

    @SerializedName("thumbnail_sp")
    private String thumbnailImagePath;

    @SerializedName("thumbnail_link")
    private String thumbnailLink;

    @SerializedName("is_new")
    private boolean isNew;

    @SerializedName("thumbnail")
    private String thumbnail;
}
