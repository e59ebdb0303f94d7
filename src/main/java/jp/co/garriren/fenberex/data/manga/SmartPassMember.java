/*
 * Gson data holder for a member's smart pass state: a numeric member id, a numeric type code and a
 * membership flag.
 */
package jp.co.garriren.fenberex.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class SmartPassMember {
    @SerializedName("member_id")
    public int memberId;

    @SerializedName("smart_pass_member_type")
    public int smartPassMemberType;

    @SerializedName("is_smartpass_member")
    public boolean isSmartpassMember;
}
