/*
 * Gson request body that sends product_id and platform, with platform set to 2 unless the caller
 * passes another value.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

class AcquisitionRQ(
    @field:SerializedName("product_id")
    var productId: Int,
    @field:SerializedName("platform")
    var platform: Int = 2
)
