/*
 * Holds one banner entry filled by Gson, where the JSON key "img" fills the image field.
 */
package jp.co.garriren.fenberex.legacy.data.refactor;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class RefBanner {

    @SerializedName("img") private String image;
    private String alt;
    private String label;
    private String link;
}
