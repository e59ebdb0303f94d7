/*
 * Carries a member id as a string, unlike the int ids in the other member types.
 */
package jp.co.garriren.fenberex.legacy.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class MemberId {
    @SerializedName("member_id")
    private String memberId;
}
