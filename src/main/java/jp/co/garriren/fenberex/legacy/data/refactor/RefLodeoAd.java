/*
 * Holds the two Lodeo ad URLs, which Gson maps from the JSON keys header and article_list.
 */
package jp.co.garriren.fenberex.legacy.data.refactor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class RefLodeoAd implements Serializable {

    @SerializedName("header") private String headerUrl;
    @SerializedName("article_list") private String bodyUrl;
}
