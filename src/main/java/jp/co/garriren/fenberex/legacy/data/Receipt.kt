/*
 * Holds a receipt string and password that Gson maps to the JSON keys "receipt" and "password".
 */
package jp.co.garriren.fenberex.legacy.data

import com.google.gson.annotations.SerializedName

class Receipt(
    @field:SerializedName("receipt")
    val receipt: String,
    @field:SerializedName("password")
    val password: String
)
