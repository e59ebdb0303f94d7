/*
 * Gson data holder for a member id, typed here as a string rather than an int.
 */
package jp.co.garriren.fenberex.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class MemberId {
    @SerializedName("member_id")
    public String memberId;
}
