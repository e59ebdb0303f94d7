/*
 * Gson data holder for one member record; each field is bound to a snake_case JSON key, and Lombok
 * generates the accessors, equals and hashCode.
 */
package jp.co.garriren.fenberex.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Member {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("email")
    public String email;

    @SerializedName("avator")
    public String avator;

    @SerializedName("system_auid")
    public String systemAuid;
}
