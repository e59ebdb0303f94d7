/*
 * Pairs a receipt string with its password for Gson; the only declared constructor takes both
 * values, so no no-argument constructor exists.
 */
package jp.co.garriren.fenberex.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Receipt {
    @SerializedName("receipt")
    public String receipt;

    @SerializedName("password")
    public String password;

    public Receipt(String receipt, String password) {
        this.receipt = receipt;
        this.password = password;
    }
}
