/*
 * Records a member's smart pass type code and membership flag under a numeric member id.
 */
package jp.co.garriren.fenberex.legacy.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class SmartPassMember {
    @SerializedName("member_id")
    private int memberId;

    @SerializedName("smart_pass_member_type")
    private int smartPassMemberType;

    /**
     * Lombok names this boolean's accessors isSmartpassMember and setSmartpassMember, dropping the
     * "is" prefix for the setter.
     */
    @SerializedName("is_smartpass_member")
    private boolean isSmartpassMember;
}
