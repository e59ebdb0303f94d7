/*
 * Holds one ad URL that Gson reads from the "android" key; there is no setter, so only
 * deserialization fills it.
 */
package jp.co.garriren.fenberex.legacy.data.banner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdUrl implements Serializable {

    private static final long serialVersionUID = 5150862888914185245L;

    @SerializedName("android")
    private String url;

    public String getUrl() {
        return this.url;
    }
}
