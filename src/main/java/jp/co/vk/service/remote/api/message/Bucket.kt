package jp.co.vk.service.remote.api.message

import kotlinx.serialization.Serializable

/**
 * Both keys are required; a payload missing either fails to decode.
 */
@Serializable
data class Bucket(
    // android bucket name
    val android: String,
    // ios bucket name
    val ios: String
)
