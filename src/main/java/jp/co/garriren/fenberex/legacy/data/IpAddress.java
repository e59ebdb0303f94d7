/*
 * Gson target pairing an IP string with the "is_au" flag. The flag is a Boolean rather than a
 * boolean, so a missing key stays null.
 */
package jp.co.garriren.fenberex.legacy.data;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

public class IpAddress {

    @SerializedName("ip")
    @Setter
    @Getter
    private String ip;
    @SerializedName("is_au")
    @Setter
    @Getter
    private Boolean isAu;
}
