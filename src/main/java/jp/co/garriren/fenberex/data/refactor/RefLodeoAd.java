/*
 * Serializable pair of ad URLs; Gson maps the JSON keys header and article_list onto the renamed
 * fields.
 */
package jp.co.garriren.fenberex.data.refactor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class RefLodeoAd implements Serializable {
    @SerializedName("header")
    public String headerUrl;

    @SerializedName("article_list")
    public String bodyUrl;
}
