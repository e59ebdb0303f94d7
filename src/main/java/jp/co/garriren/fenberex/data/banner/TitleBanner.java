/*
 * Banner variant that takes its image and link from the JSON key "sp". Unlike Banner, it is not
 * Serializable.
 */
package jp.co.garriren.fenberex.data.banner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TitleBanner extends AbsBanner{
    @SerializedName("sp")
    @Expose
    public Struct struct;

    @Override
    public Struct getStruct() {
        return struct;
    }
}
