/*
 * Member profile mapped from JSON, with Lombok-generated accessors, equals, hashCode and toString.
 */
package jp.co.garriren.fenberex.legacy.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Member {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("email")
    private String email;

    /**
     * The JSON key is spelled "avator"; a differently spelled key would leave this field null.
     */
    @SerializedName("avator")
    private String avator;

    @SerializedName("system_auid")
    private String systemAuid;
}
