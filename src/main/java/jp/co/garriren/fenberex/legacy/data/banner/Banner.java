/*
 * Banner whose image and link come from the "android" object of its JSON; it is Java-serializable
 * together with its Struct.
 */
package jp.co.garriren.fenberex.legacy.data.banner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banner extends AbsBanner implements Serializable {

    private static final long serialVersionUID = 7992941954411204317L;

    @Expose
    @SerializedName("android")
    private Struct struct;

    @Override
    public Struct getStruct() {
        return this.struct;
    }

}
