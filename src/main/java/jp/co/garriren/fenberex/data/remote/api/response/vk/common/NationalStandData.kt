/*
 * Pairs the two stands of one game, read from JSON keys named 1 and 2.
 */
package jp.co.garriren.fenberex.data.remote.api.response.vk.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both keys are required, so a one-sided stand object fails decoding.
 */
@Serializable
data class NationalStandData(
    @SerialName("1")
    val standLhs: NationalStand,
    @SerialName("2")
    val standRhs: NationalStand,
)
