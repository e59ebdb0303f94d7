/*
 * Pickup entry read from JSON, with an all-arguments constructor from Lombok for building entries
 * in code.
 */
package jp.co.garriren.fenberex.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ComicOrganizationPickup {

    /**
     * The JSON key id lands in thumbnailId, so the field name can change without breaking the
     * mapping.
     */
    @SerializedName("id")
    public String thumbnailId;

    @SerializedName("title")
    public String thumbnailTitle;

    /**
     * Read from the key thumbnail_sp, which is separate from the plain thumbnail key below.
     */
    @SerializedName("thumbnail_sp")
    public String thumbnailImagePath;

    @SerializedName("thumbnail_link")
    public String thumbnailLink;

    @SerializedName("is_new")
    public boolean isNew;

    @SerializedName("thumbnail")
    public String thumbnail;

}
