/*
 * Serializable banner whose image and link come from the JSON object under the key "android",
 * through the shared AbsBanner accessors.
 */
package jp.co.garriren.fenberex.data.banner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banner extends AbsBanner implements Serializable {
    public static final long serialVersionUID = 7992941954411204317L;

    @SerializedName("android")
    @Expose
    public Struct struct;

    @Override
    public Struct getStruct() {
        return struct;
    }
}
