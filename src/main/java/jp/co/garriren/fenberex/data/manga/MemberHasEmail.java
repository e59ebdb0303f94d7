/*
 * Gson data holder pairing a numeric member id with the flag read from the has_email key.
 */
package jp.co.garriren.fenberex.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class MemberHasEmail {
    @SerializedName("member_id")
    public int memberId;

    @SerializedName("has_email")
    public boolean hasEmail;
}
