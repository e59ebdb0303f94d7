/*
 * Gson target for two string lists read from "include" and "exclude"; either is null when its key
 * is absent.
 */
package jp.co.garriren.fenberex.legacy.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

public class IpList {

    @SerializedName("include")
    @Getter
    private List<String> include;
    @SerializedName("exclude")
    @Getter
    private List<String> exclude;
}
