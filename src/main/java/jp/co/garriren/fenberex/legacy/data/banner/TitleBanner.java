/*
 * Banner variant that reads its image and link from the "sp" object instead of "android".
 */
package jp.co.garriren.fenberex.legacy.data.banner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TitleBanner extends AbsBanner {

    @Expose
    @SerializedName("sp")
    private Struct struct;

    @Override
    public Struct getStruct() {
        return this.struct;
    }
}
