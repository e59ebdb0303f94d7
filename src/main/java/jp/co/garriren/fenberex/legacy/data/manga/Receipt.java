/*
 * Carries a receipt string and a password, serialized under the keys "receipt" and "password".
 */
package jp.co.garriren.fenberex.legacy.data.manga;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Receipt {
    public Receipt(final String receipt, final String password) {
        this.receipt = receipt;
        this.password = password;
    }

    @SerializedName("receipt")
    private String receipt;

    @SerializedName("password")
    private String password;
}
