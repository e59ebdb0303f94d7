/*
 * Pairs a numeric member id with whether that member has an email; an absent "has_email" reads as
 * false.
 */
package jp.co.garriren.fenberex.legacy.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class MemberHasEmail {
    @SerializedName("member_id")
    private int memberId;

    @SerializedName("has_email")
    private boolean hasEmail;
}
